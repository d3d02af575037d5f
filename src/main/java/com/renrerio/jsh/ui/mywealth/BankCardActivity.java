/*
 * Shows the logged-in user's bank cards in a list, and fetches them again from the server every
 * time the screen resumes. setupView builds the list and a footer whose tap starts the add-card
 * flow through WebDataManager. loadingData sends the user id and replaces the card list with the
 * parsed "records". It then decides whether the footer should show and installs a new adapter.
 * onActivityResult reloads the list after a card has been bound.
 */
package com.renrerio.jsh.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.adapter.BankCardAdapter;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.common.ServiceConfig;
import com.renrerio.jsh.entites.BankCardInfo;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.manager.WebDataManager;
import com.renrerio.jsh.utils.FastJsonUtils;
import com.renrerio.jsh.utils.ListUtils;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankCardActivity extends BaseActivity {

    private ListView mBankCardListView;
    /**
     * Footer inflated once and reused; each reload removes it and may add it again rather than
     * creating a new one.
     */
    private View mListFootView;
    /**
     * Replaced by a newly parsed list on each response, so a reference to an older list is not
     * kept up to date.
     */
    private List<BankCardInfo> bankCardInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wealth_bank_card);
        setupView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first load happens here and returning
        // from another screen refreshes the cards.
        loadingData();
    }

    private void setupView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.bank_card);
        mBankCardListView = (ListView) find(R.id.bank_card_listview);
        // Starts empty so that the first response's clear() has a list to act on.
        bankCardInfoList = new ArrayList<>();
        mListFootView = inflater.inflate(R.layout.bank_card_listview_foot_view, null);
        mListFootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加新卡
                WebDataManager.bidBankCard(context);
            }
        });
    }

    private void loadingData() {
        LoginManager.isLogin(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("OPT", "221");
        params.put("userId", app.getLoginUserId());
        NetWorkUtil.volleyHttpGet(this, params, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject response) {
                JSONArray jsonArray = response.optJSONArray("records");
                // If the response has no "records" array, the cleared list stays empty and the
                // footer logic below treats the user as having no cards.
                bankCardInfoList.clear();
                if (jsonArray != null) {
                    bankCardInfoList = FastJsonUtils.getBeans(jsonArray.toString(), BankCardInfo.class);
                }
                // The footer (add card) shows when there are no cards, or on the BAOFU platform
                // whatever the count; otherwise it is hidden. For example, two cards on another
                // platform removes the footer.
                if (ListUtils.isEmpty(bankCardInfoList)) {
                    // Removing before adding keeps repeated reloads from stacking a second copy of
                    // the footer.
                    mBankCardListView.removeFooterView(mListFootView);
                    mBankCardListView.addFooterView(mListFootView);
                } else if(ServiceConfig.platform.equals(ServiceConfig.PayPlatform.BAOFU)) {
                    mBankCardListView.removeFooterView(mListFootView);
                    mBankCardListView.addFooterView(mListFootView);
                } else {
                    mBankCardListView.removeFooterView(mListFootView);
                }

                // A new adapter is built on every response instead of updating the old one.
                if(bankCardInfoList != null) {
                    mBankCardListView.setAdapter(new BankCardAdapter(context, bankCardInfoList));
                }
            }
        },null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that carry data and have result code 1 are handled; anything else is
        // ignored.
        if (data == null || resultCode != 1){
            return;
        }
        switch (requestCode) {
            case 102:
                T.showToast(context,"开户成功");
                break;
            // Only this result reloads the list; 102 shows a toast and nothing else.
            case 104:
                T.showToast(context,"绑卡成功");
                loadingData();
                break;
        }
    }
}
