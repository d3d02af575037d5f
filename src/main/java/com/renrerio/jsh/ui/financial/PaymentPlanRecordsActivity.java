/*
 * Shows the payment plan records for one id passed in the launching Intent, in a pull-to-refresh
 * list. onCreate builds the list and starts the first load, and a pull from the top clears the
 * cached list and loads again. loadingData sends a signed GET request. Its callback stops the
 * refresh indicator and passes the response to updateView, which shows either a blank layout or an
 * adapter built from the "records" array. The cached list also acts as a flag: an adapter is only
 * built while it is null.
 */
package com.renrerio.jsh.ui.financial;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.renrerio.jsh.R;
import com.renrerio.jsh.adapter.PaymentPlanRrecordsAdapter;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.entites.PaymentPlayInfo;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.utils.EncryptUtil;
import com.renrerio.jsh.utils.FastJsonUtils;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.T;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshBase;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentPlanRecordsActivity extends BaseActivity {
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Null means nothing has been loaded yet. updateView parses the response and sets an adapter
     * only in that state, so a reload must reset this field first.
     */
    private List<PaymentPlayInfo> paymentPlayInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_pulltorefreshlistview);
        setupView();
        loadingData();
    }

    private void setupView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.payment_plan);
        pullToRefreshListView = (PullToRefreshListView) find(R.id.app_pulltorefreshlistView);
        // Only pulling down from the start of the list is enabled, so a refresh always reloads the
        // whole list rather than fetching another page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing the list lets updateView rebuild the adapter. If it were left set, the
                // refreshed response would be ignored.
                paymentPlayInfoList = null;
                loadingData();
            }
        });
    }

    private void loadingData() {
        LoginManager.isLogin(this);//进入时判断是否登录
        String signId = getIntent().getStringExtra("signId");
        // signId must also be a decimal long, because Long.valueOf below throws
        // NumberFormatException for any other text.
        if (StringUtils.isEmpty(signId)) {
            T.showToast(this, "请求参数错误，无法获取数据");
            return;
        }
        boolean isTransfer = getIntent().getBooleanExtra("isTransfer", false);
        Map<String, String> params = new HashMap<>();
        // isTransfer selects which of the two OPT codes is sent. The same id is then signed twice,
        // with the "invest" and "b" tags, under two keys.
        params.put("OPT", isTransfer ? "333" : "323");
        params.put("investId", EncryptUtil.addSign(Long.valueOf(signId), "invest"));
        params.put("bidIdSign", EncryptUtil.addSign(Long.valueOf(signId), "b"));

        NetWorkUtil.volleyHttpGet(this, params, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // The refresh is completed before parsing, so the pull indicator stops even when
                // updateView throws.
                pullToRefreshListView.onRefreshComplete();
                try {
                    updateView(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    private void updateView(JSONObject obj) throws JSONException {
        JSONArray jsonArray = obj.optJSONArray("records");
        RelativeLayout blank = (RelativeLayout) find(R.id.blank_layout);
        // The blank layout appears only when the response has no records and no list was loaded
        // before. If a list already exists, an empty response keeps it on screen.
        if ((jsonArray == null || jsonArray.length() == 0) && paymentPlayInfoList == null) {
            blank.setVisibility(View.VISIBLE);
            pullToRefreshListView.setVisibility(View.GONE);
        } else {
            blank.setVisibility(View.GONE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
            if (paymentPlayInfoList == null) {
                // If getBeans returns null, no adapter is set and the list stays null, so the next
                // pull parses again.
                paymentPlayInfoList = FastJsonUtils.getBeans(jsonArray.toString(),PaymentPlayInfo.class);
                if (paymentPlayInfoList != null) {
                    PaymentPlanRrecordsAdapter adapter = new PaymentPlanRrecordsAdapter(context, paymentPlayInfoList);
                    pullToRefreshListView.setAdapter(adapter);
                }

            }
        }
    }
}
