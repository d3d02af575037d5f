/*
 * Lists the user's loans as rows, and each row can expand to show that loan's repayment bills.
 * openMap records which rows are expanded, and billMap caches the bills fetched for each row; both
 * are keyed by list position. Tapping a row's header flips its entry in openMap. The first time,
 * it also requests the loan's bills; the callback caches them and redraws. getView rebuilds every
 * row from both maps, so recycled views show the right state. A tapped bill opens its details, and
 * the contract link opens a web page for the bid. Rows reuse the investment row layout with the
 * amount label switched to the loan wording.
 */
package com.renrerio.jsh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseP2pAdapter;
import com.renrerio.jsh.entites.LoanBillInfo;
import com.renrerio.jsh.entites.MyLoanInfo;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.ui.WebView2Activity;
import com.renrerio.jsh.ui.mywealth.LoanBillDetailsActivity;
import com.renrerio.jsh.utils.FastJsonUtils;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.TimeUtils;
import com.renrerio.jsh.utils.ViewHolderUtil;
import com.renrerio.jsh.widget.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyLoanAdapter extends BaseP2pAdapter {

    /**
     * Holds the expanded state per list position; getView adds a false entry the first time it
     * sees a position.
     */
    private Map<Integer,Boolean> openMap = new HashMap<>();
    /**
     * Holds the bills per list position. An entry exists only after a fetch returned a bill list,
     * so a missing key means "not loaded yet".
     */
    private Map<Integer,List<LoanBillInfo>> billMap = new HashMap<>();

    public MyLoanAdapter(Context ct, List<?> list) {
        super(ct, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every element of the base list must be a MyLoanInfo, or this cast throws.
        final MyLoanInfo myLoanInfo = (MyLoanInfo) list.get(position);
        convertView = convertView == null ? inflater
                .inflate(R.layout.item_assert_management, null) : convertView;

        TextView amountTypeTxt = ViewHolderUtil.get(convertView,R.id.amount_type_txt);
        TextView titleTxt = ViewHolderUtil.get(convertView, R.id.title_txt);
        TextView amountTxt = ViewHolderUtil.get(convertView,R.id.amount_txt);
        TextView aprTxt = ViewHolderUtil.get(convertView,R.id.apr_txt);
        TextView periodTxt = ViewHolderUtil.get(convertView,R.id.period_txt);
        TextView repaymentTypeTxt = ViewHolderUtil.get(convertView,R.id.repayment_type_txt);
        TextView timeTxt = ViewHolderUtil.get(convertView,R.id.time_txt);
        TextView statusTxt = ViewHolderUtil.get(convertView,R.id.status_txt);
        TextView contractTxt = ViewHolderUtil.get(convertView,R.id.contract_txt);
        MyListView list = ViewHolderUtil.get(convertView,R.id.bill_list);
        LinearLayout expandTheBillLayout = ViewHolderUtil.get(convertView,R.id.expand_the_bill_layout);
        ImageView openBillImg = ViewHolderUtil.get(convertView,R.id.open_bill_img);

        // The shared layout's amount label is replaced with the loan wording.
        amountTypeTxt.setText(ct.getResources().getString(R.string.loan_amount));
        titleTxt.setText(myLoanInfo.getBidNo() + " " + myLoanInfo.getTitle());
        amountTxt.setText(StringUtils.setAmount(myLoanInfo.getAmount()));
        aprTxt.setText(StringUtils.formatDouble2(myLoanInfo.getApr()) + "%");
        periodTxt.setText(myLoanInfo.getPeriod() + myLoanInfo.getPeriodUnit());
        repaymentTypeTxt.setText(myLoanInfo.getRepaymentType());
        // A release time of 0 means no date yet and shows a dash placeholder.
        timeTxt.setText(myLoanInfo.getReleaseTime() == 0 ? "- - - -" : TimeUtils.getTime(myLoanInfo.getReleaseTime()));
        statusTxt.setText(myLoanInfo.getStatusStr());
        // The contract link is enabled only for status 4 or 5.
        contractTxt.setEnabled(myLoanInfo.getStatus() == 4 ? true : myLoanInfo.getStatus() == 5 ? true : false);

        // Adding the default before reading openMap is needed, because the get calls below unbox
        // the value and would fail on a missing key.
        if (!openMap.containsKey(position)){
            openMap.put(position,false);
        }
        // Row views are recycled, so the nested list is reset each time: cached bills are shown
        // for this position, or the adapter is cleared so another loan's bills don't stay visible.
        if (billMap.containsKey(position)){
            LoanBillAdapter adapter = new LoanBillAdapter(ct,billMap.get(position));
            list.setAdapter(adapter);
        } else {
            list.setAdapter(null);
        }
        list.setVisibility(openMap.get(position) ? View.VISIBLE : View.GONE);
        openBillImg.setBackgroundResource(openMap.get(position) ? R.drawable.up_arrow : R.drawable.down_arrow);

        // The listener captures this position and this row's views, so a recycled view always
        // toggles the row it currently shows.
        expandTheBillLayout.setOnClickListener(new LayoutOnClickListener(position,openBillImg,list));
        // Opens the contract page for this loan's bid, titled with the contract string.
        contractTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> param = new HashMap<>();
                param.put("title", BaseApplication.getInstance().getResources().getString(R.string.contract));
                param.put("bidId", myLoanInfo.getBidId());
                UiManager.switcher(ct, param, WebView2Activity.class);
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                // Items come only from the adapter built out of billMap for this position. A null
                // bill is skipped rather than opened.
                LoanBillInfo loanBillInfo = billMap.get(position).get(position2);
                if(loanBillInfo == null){
                    return;
                }
                Map<String, Object> param = new HashMap<>();
                param.put("billIdSign", loanBillInfo.getBillIdSign());
                param.put("bidId", loanBillInfo.getBidId());
                UiManager.switcher(ct, param, LoanBillDetailsActivity.class);
            }
        });
        return convertView;
    }

    /**
     * Toggles one row's bill list and arrow icon and starts the first fetch of that loan's bills.
     */
    class LayoutOnClickListener implements View.OnClickListener {

        int id;
        ImageView myImageView;
        MyListView myListView;

        private LayoutOnClickListener(int id,ImageView myImageView,MyListView myListView){
            this.myListView = myListView;
            this.myImageView = myImageView;
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            // Both lines read the state before it is flipped. An open row is hidden with a down
            // arrow, and a closed row is shown with an up arrow.
            myListView.setVisibility(openMap.get(id) ? View.GONE : View.VISIBLE);
            myImageView.setBackgroundResource(openMap.get(id) ? R.drawable.down_arrow : R.drawable.up_arrow);
            openMap.put(id,!openMap.get(id));
            // Bills are requested only while nothing is cached. A reply with no usable list leaves
            // no entry, so the next tap asks again.
            if (!billMap.containsKey(id)){
                loadingLoanBill(id,myListView);
            }
        }
    }

    /**
     * Requests operation 234 with this loan's bid id and the logged-in user's id.
     */
    private void loadingLoanBill(final int id, final MyListView list){
        MyLoanInfo myLoanInfo = (MyLoanInfo) this.list.get(id);
        LoginManager.isLogin(ct);
        Map<String, String> p = new HashMap<String, String>();
        p.put("OPT", "234");
        p.put("bidId", myLoanInfo.getBidId());
        p.put("userId", BaseApplication.getInstance().getLoginUserId());
        NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject response) {
                // The loan bills come under "records". Without that array, the cache and the views
                // stay unchanged.
                JSONArray array = response.optJSONArray("records");
                if (array != null){
                    List<LoanBillInfo> loanBillInfos = FastJsonUtils.getBeans(array.toString(),LoanBillInfo.class);
                    if (loanBillInfos != null){
                        // The bills are cached before the adapter is set. notifyDataSetChanged
                        // then re-runs getView, which rebuilds the nested list from billMap and
                        // keeps it after recycling.
                        billMap.put(id,loanBillInfos);
                        LoanBillAdapter adapter = new LoanBillAdapter(ct,billMap.get(id));
                        list.setAdapter(adapter);
                        notifyDataSetChanged();
                    }
                }
            }
        };
        NetWorkUtil.volleyHttpGet(ct, p, callBack, null);
    }
}
