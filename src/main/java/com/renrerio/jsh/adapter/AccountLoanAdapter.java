/*
 * Renders each of the user's loans as a collapsible row with two sections: tapping the title
 * toggles the detail block, and tapping the bill count toggles a nested repayment list. The expand
 * flags live on the MyLoanInfo entities, so each getView rebuilds visibility from them. Either tap
 * collapses all other rows and calls notifyDataSetChanged to redraw everything. Repayment bills
 * are fetched once per position through loadingBill and cached in sparseArray until clearAdapter.
 * A prepayment button appears only for loans that allow it and have status 4.
 */
package com.renrerio.jsh.adapter;

import android.content.Context;
import android.util.SparseArray;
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
import com.renrerio.jsh.ui.mywealth.PrePaymentActivity;
import com.renrerio.jsh.utils.FastJsonUtils;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.TimeUtils;
import com.renrerio.jsh.utils.ViewHolderUtil;
import com.renrerio.jsh.widget.ListViewForScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的理财 - 贷款详情
 */

public class AccountLoanAdapter extends BaseP2pAdapter<MyLoanInfo> {

    /**
     * One-shot flag set by setInitStatus; the first bind of row 0 consumes it and opens that row's
     * details.
     */
    private boolean isInit;

    /**
     * Repayment bills per row position; a null entry means not loaded, which makes a bill-count
     * tap call loadingBill.
     */
    SparseArray<List<LoanBillInfo>> sparseArray = new SparseArray<>();

    public AccountLoanAdapter(Context context, List<MyLoanInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given; everything below is set again on each bind so no state
        // carries over from the row the view showed before.
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.item_assert_bids, parent, false);
        }

        // Final so the listeners created below capture this position's loan.
        final MyLoanInfo entity = list.get(position);

        final LinearLayout lyDetail = ViewHolderUtil.get(view, R.id.lyDetail);
        final ImageView arrowTopImg = ViewHolderUtil.get(view, R.id.arrowTopImg);
        final ImageView arrowBottomImg = ViewHolderUtil.get(view, R.id.arrowBottomImg);
        final ListViewForScrollView expandList = ViewHolderUtil.get(view, R.id.bill_list);
        final TextView titleView = ViewHolderUtil.get(view, R.id.tvTitle);
        final TextView qtyView = ViewHolderUtil.get(view, R.id.tvBillCount);

        TextView amountView = ViewHolderUtil.get(view, R.id.amount_txt);
        TextView aprView = ViewHolderUtil.get(view, R.id.apr_txt);
        TextView periodView = ViewHolderUtil.get(view, R.id.period_txt);
        TextView repaymentTypeView = ViewHolderUtil.get(view, R.id.repayment_type_txt);
        TextView timeView = ViewHolderUtil.get(view, R.id.time_txt);
        TextView statusView = ViewHolderUtil.get(view, R.id.status_txt);
        TextView contractView = ViewHolderUtil.get(view, R.id.contract_txt);

        //借款列表不显示转让
        ViewHolderUtil.get(view, R.id.tvTransfer).setVisibility(View.GONE);
        // Prepayment shows only when the loan allows it and its status is 4, e.g. is_prepayment
        // true with status 5 stays hidden.
        TextView preMentView = ViewHolderUtil.get(view, R.id.tvPrePayment);
        LinearLayout annualInterestLayout = ViewHolderUtil.get(view, R.id.addtionalInterestLayout);
        // The shared row layout has an additional-interest block that only investments fill; loans
        // hide it.
        annualInterestLayout.setVisibility(View.GONE);

        if (entity.is_prepayment() && entity.getStatus() == 4) {
            preMentView.setVisibility(View.VISIBLE);
        } else {
            preMentView.setVisibility(View.GONE);
        }

        titleView.setText(entity.getBidNo() + " " + entity.getTitle());
        amountView.setText(StringUtils.setAmount(entity.getAmount()));
        aprView.setText(StringUtils.formatDouble2(entity.getApr()) + "%");
        periodView.setText(entity.getPeriod() + entity.getPeriodUnit());
        repaymentTypeView.setText(entity.getRepaymentType());
        // A release time of 0 means not released yet and shows a dashed placeholder.
        timeView.setText(entity.getReleaseTime() == 0 ? "- - - -" : TimeUtils.getTime(entity.getReleaseTime()));
        statusView.setText(entity.getStatusStr());

        //状态为4或5时合同才可点击
        contractView.setEnabled(entity.getStatus() == 4 || entity.getStatus() == 5);

        // Bill label followed by repaid/total bills, e.g. "…2/6".
        qtyView.setText(ct.getString(R.string.bill) + entity.has_repayment_bill + "/" + entity.total_repayment_bill);

        //首次进入第一个自动展开
        if (isInit && position == 0) {
            // Clearing isInit here means only the very first bind of row 0 forces it open.
            entity.isTopExpand = true;
            isInit = false;
        }

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses both sections of every other row, giving accordion behaviour once
                // notifyDataSetChanged redraws.
                for (MyLoanInfo entity : list) {
                    if (list.indexOf(entity) != position) {
                        entity.isTopExpand = false;
                        entity.isBottomExpand = false;
                    }
                }
                // Updates this view right away; the redraw then makes every row match its entity
                // flags.
                entity.isTopExpand = !entity.isTopExpand;
                lyDetail.setVisibility(entity.isTopExpand ? View.VISIBLE : View.GONE);
                arrowTopImg.setBackgroundResource(entity.isTopExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
                notifyDataSetChanged();
            }
        });

        // Set on every bind because recycled views keep the last row's visibility.
        lyDetail.setVisibility(entity.isTopExpand ? View.VISIBLE : View.GONE);
        arrowTopImg.setBackgroundResource(entity.isTopExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);


        // Attaches cached bills if present; otherwise the adapter is cleared so another row's
        // bills do not appear.
        if (sparseArray.get(position) != null) {
            LoanBillAdapter loanBillAdapter = new LoanBillAdapter(ct, sparseArray.get(position));
            expandList.setAdapter(loanBillAdapter);
        } else {
            expandList.setAdapter(null);
        }

        qtyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (MyLoanInfo entity : list) {
                    if (list.indexOf(entity) != position) {
                        entity.isTopExpand = false;
                        entity.isBottomExpand = false;
                    }
                }
                // Toggles the repayment section and fetches bills only if this position has none
                // cached.
                entity.isBottomExpand = !entity.isBottomExpand;
                expandList.setVisibility(entity.isTopExpand ? View.VISIBLE : View.GONE);
                arrowBottomImg.setBackgroundResource(entity.isTopExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
                if (sparseArray.get(position) == null) {
                    loadingBill(position, expandList);
                }
                notifyDataSetChanged();
            }
        });
        // After a redraw the bill arrow and list follow isBottomExpand.
        arrowBottomImg.setBackgroundResource(entity.isBottomExpand ? R.drawable.up_arrow : R.drawable.down_arrow);
        expandList.setVisibility(entity.isBottomExpand ? View.VISIBLE : View.GONE);
        expandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int idx, long id) {
                // The nested list only has rows when built from this cached list, so idx maps
                // straight into it; a null element is skipped.
                LoanBillInfo entity = sparseArray.get(position).get(idx);
                if (entity != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("billIdSign", entity.getBillIdSign());
                    map.put("bidId", entity.getBidId());
                    UiManager.switcher(ct, map, LoanBillDetailsActivity.class);
                }
            }
        });

        contractView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contract page gets pactType 0 for loans, with no invest id; investments use
                // pactType 1.
                Map<String, Object> map = new HashMap<>();
                map.put("title", BaseApplication.getInstance().getString(R.string.contract));
                map.put("bidId", entity.getBidId());
                map.put("pactType", 0);
                UiManager.switcher(ct, map, WebView2Activity.class);
            }
        });

        preMentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prepayment needs only the bid id; the button is hidden above unless the loan
                // qualifies.
                Map<String, Object> map = new HashMap<>();
                map.put("bidId", entity.getBidId());
                UiManager.switcher(ct, map, PrePaymentActivity.class);
            }
        });

        return view;
    }

    @Override
    public void clearAdapter() {
        // The cache is keyed by position, so it must be cleared with the rows or new data would
        // show old bills.
        sparseArray.clear();
        super.clearAdapter();
    }

    /**
     * Call before the first bind so row 0 starts expanded.
     */
    public void setInitStatus(boolean isInit) {
        this.isInit = isInit;
    }

    /**
     * Requests the repayment bills of one loan with OPT 234, the plain bid id and the logged-in
     * user id.
     */
    private void loadingBill(final int position, final ListViewForScrollView expandList) {
        MyLoanInfo entity = list.get(position);
        LoginManager.isLogin(ct);
        Map<String, String> params = new HashMap<>();
        params.put("OPT", "234");
        params.put("bidId", entity.getBidId());
        params.put("userId", BaseApplication.getInstance().getLoginUserId());

        NetWorkUtil.volleyHttpGet(ct, params, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject response) {
                // Bills come under "records"; if it is absent or fails to parse, nothing is cached
                // and a later tap retries.
                JSONArray jBillList = response.optJSONArray("records");

                if (jBillList != null) {
                    List<LoanBillInfo> list = FastJsonUtils.getBeans(jBillList.toString(), LoanBillInfo.class);
                    if (list != null) {
                        // Stores before redrawing so the rebind at the cache check attaches these
                        // bills to the view currently at this position.
                        sparseArray.put(position, list);
                        LoanBillAdapter loanBillAdapter = new LoanBillAdapter(ct, list);
                        expandList.setAdapter(loanBillAdapter);
                        notifyDataSetChanged();
                    }
                }

            }
        }, null);
    }
}
