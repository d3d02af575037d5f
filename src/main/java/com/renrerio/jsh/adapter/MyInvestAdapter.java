/*
 * Lists the user's investments as rows, and each row can expand to show that investment's
 * repayment bills. openMap records which rows are expanded, and billMap caches the bills fetched
 * for each row; both are keyed by list position. Tapping a row's header flips its entry in
 * openMap. The first time, it also requests the bills from the server; the callback caches them
 * and redraws. getView rebuilds each row from both maps, so a recycled view shows the right state.
 * Tapping a bill opens its details, and the contract link opens a web page for the investment's
 * bid.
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
import com.renrerio.jsh.entites.InvestBillInfo;
import com.renrerio.jsh.entites.MyInvestInfo;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.ui.WebView2Activity;
import com.renrerio.jsh.ui.mywealth.InvestBillDetailsActivity;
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

public class MyInvestAdapter extends BaseP2pAdapter {

    /**
     * Holds the expanded state per list position; getView adds a false entry the first time it
     * sees a position.
     */
    private Map<Integer,Boolean> openMap = new HashMap<>();
    /**
     * Holds the bills per list position. An entry exists only after a fetch succeeded, so a
     * missing key means "not loaded yet".
     */
    private Map<Integer,List<InvestBillInfo>> billMap = new HashMap<>();

    public MyInvestAdapter(Context ct, List<?> list) {
        super(ct, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every element of the base list must be a MyInvestInfo, or this cast throws.
        final MyInvestInfo myInvestInfo = (MyInvestInfo) list.get(position);
        convertView = convertView == null ? inflater
                .inflate(R.layout.item_assert_management, null) : convertView;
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

        titleTxt.setText(myInvestInfo.getBidNo() + " " + myInvestInfo.getTitle());
        amountTxt.setText(StringUtils.setAmount(myInvestInfo.getAmount()));
        aprTxt.setText(StringUtils.formatDouble2(myInvestInfo.getApr()) + "%");
        periodTxt.setText(myInvestInfo.getPeriod() + myInvestInfo.getPeriodUnit());
        repaymentTypeTxt.setText(myInvestInfo.getRepaymentType());
        // A time of 0 means no date yet and shows a dash placeholder.
        timeTxt.setText(myInvestInfo.getTime() == 0 ? "- - - -" : TimeUtils.getTime(myInvestInfo.getTime()));
        statusTxt.setText(myInvestInfo.getStatusStr());
        // The contract link is enabled only for status 4 or 5.
        contractTxt.setEnabled(myInvestInfo.getStatus() == 4 ? true : myInvestInfo.getStatus() == 5 ? true : false);

        // Adding the default before reading openMap is needed, because the get calls below unbox
        // the value and would fail on a missing key.
        if (!openMap.containsKey(position)){
            openMap.put(position,false);
        }
        // Row views are recycled, so the nested list must be reset every time: cached bills are
        // shown for this position, or the adapter is cleared so another row's bills don't stay
        // visible.
        if (billMap.containsKey(position)){
            InvestBillAdapter adapter = new InvestBillAdapter(ct,billMap.get(position));
            list.setAdapter(adapter);
        } else {
            list.setAdapter(null);
        }
        list.setVisibility(openMap.get(position) ? View.VISIBLE : View.GONE);
        openBillImg.setBackgroundResource(openMap.get(position) ? R.drawable.up_arrow : R.drawable.down_arrow);
        // The listener captures this position and this row's views, so a recycled view always
        // toggles the row it is currently showing.
        expandTheBillLayout.setOnClickListener(new LayoutOnClickListener(position,openBillImg,list));

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                // Items can only come from the adapter built out of billMap for this position, so
                // the outer position finds the same bill list that was tapped.
                InvestBillInfo obj = billMap.get(position).get(position2);
                Map<String, Object> param = new HashMap<>();
                param.put("billInvestId", obj.getBillInvestId());
                param.put("bidId", obj.getBidId());
                UiManager.switcher(ct, param, InvestBillDetailsActivity.class);
            }
        });

        // Opens the contract page for this investment's bid, titled with the contract string.
        contractTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> param = new HashMap<>();
                param.put("title", BaseApplication.getInstance().getString(R.string.contract));
                param.put("bidId", myInvestInfo.getBidId());
                UiManager.switcher(ct, param, WebView2Activity.class);
            }
        });
        return convertView;
    }

    /**
     * Toggles one row's bill list and arrow icon and starts the first fetch of that row's bills.
     */
    class LayoutOnClickListener implements View.OnClickListener{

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
            // Both lines read the state before it is flipped. A row that is open gets hidden with
            // a down arrow, and a closed row gets shown with an up arrow.
            myListView.setVisibility(openMap.get(id) ? View.GONE : View.VISIBLE);
            myImageView.setBackgroundResource(openMap.get(id) ? R.drawable.down_arrow : R.drawable.up_arrow);
            openMap.put(id,!openMap.get(id));
            // Bills are requested only while nothing is cached. A failed or empty reply leaves no
            // entry, so the next tap asks again.
            if (!billMap.containsKey(id)){
                loadingBill(id,myListView);
            }
        }
    }

    /**
     * Requests operation 232 with this investment's id and the logged-in user's id.
     */
    private void loadingBill(final int id, final MyListView list){
        MyInvestInfo myInvest = (MyInvestInfo) this.list.get(id);
        LoginManager.isLogin(ct);
        Map<String, String> p = new HashMap<String, String>();
        p.put("OPT", "232");
        p.put("investId", myInvest.getInvestId());
        p.put("userId", BaseApplication.getInstance().getLoginUserId());
        NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject response) {
                try {
                    // A reply without "billList" leaves the cache and the views as they were.
                    JSONArray array = response.optJSONArray("billList");
                    if (array != null){
                        List<InvestBillInfo> billInfos = FastJsonUtils.getBeans(array.toString(),InvestBillInfo.class);
                        if (billInfos != null){
                            // The bills are cached before the adapter is set. notifyDataSetChanged
                            // then re-runs getView, which rebuilds the nested list from billMap
                            // and keeps it after recycling.
                            billMap.put(id,billInfos);
                            InvestBillAdapter adapter = new InvestBillAdapter(ct,billMap.get(id));
                            list.setAdapter(adapter);
                            notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        NetWorkUtil.volleyHttpGet(ct, p, callBack, null);
    }
}
