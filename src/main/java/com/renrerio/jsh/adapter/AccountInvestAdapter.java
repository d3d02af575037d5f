/*
 * Renders each investment as a collapsible row with two sections: tapping the title toggles the
 * detail block, and tapping the bill count toggles a nested bill list. The expand state lives on
 * the MyInvestInfo entities (isTopExpand, isBottomExpand), not on the views, so each getView
 * rebuilds visibility from the entity. Either tap collapses every other row, flips its own flag
 * and calls notifyDataSetChanged, which redraws all rows from that state. Bills are fetched once
 * per position by loadingBill and cached in sparseArray. Calling setInitStatus(true) before the
 * first render makes row 0 open its details once.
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
import com.renrerio.jsh.entites.InvestBillInfo;
import com.renrerio.jsh.entites.MyInvestInfo;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.ui.WebView2Activity;
import com.renrerio.jsh.ui.mywealth.InvestBillDetailsActivity;
import com.renrerio.jsh.ui.mywealth.PubTransferActivity;
import com.renrerio.jsh.utils.EncryptUtil;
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
 * 我的理财 - 投资详情
 */
public class AccountInvestAdapter extends BaseP2pAdapter<MyInvestInfo> {

    /**
     * One-shot flag: the first bind of position 0 consumes it and clears it, so later redraws
     * never force row 0 open again.
     */
    private boolean isInit;

    /**
     * Bill lists keyed by row position; a missing entry means not fetched yet, which is what
     * triggers loadingBill on a bill-count tap.
     */
    SparseArray<List<InvestBillInfo>> sparseArray = new SparseArray<>();

    public AccountInvestAdapter(Context context, List<MyInvestInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is given, so every text, visibility and listener
        // below must be set again on each call or the previous row's state would show.
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.item_assert_bids, parent, false);
        }

        // Final so the click listeners below act on this row's entity even after the view is
        // recycled.
        final MyInvestInfo entity = list.get(position);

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
        final TextView transferView = ViewHolderUtil.get(view, R.id.tvTransfer);

        TextView prepayment = ViewHolderUtil.get(view, R.id.tvPrePayment);
        // The row layout is shared with the loan list, which uses this prepayment button;
        // investments never show it.
        prepayment.setVisibility(View.GONE);

        TextView additionalView = ViewHolderUtil.get(view, R.id.additional_interest_txt);
        titleView.setText(entity.getBidNo() + " " + entity.getTitle());
        additionalView.setText(StringUtils.setAmount(Double.valueOf(entity.getAdd_amount())));
        amountView.setText(StringUtils.setAmount(entity.getAmount()));
        aprView.setText(StringUtils.formatDouble2(entity.getApr()) + "%");
        periodView.setText(entity.getPeriod() + entity.getPeriodUnit());
        repaymentTypeView.setText(entity.getRepaymentType());
        // A time of 0 means not set and is shown as a dashed placeholder instead of being
        // formatted.
        timeView.setText(entity.getTime() == 0 ? "- - - -" : TimeUtils.getTime(entity.getTime()));
        statusView.setText(entity.getStatusStr());

        //状态为4或5时合同才可点击
        contractView.setEnabled(entity.getStatus() == 4 || entity.getStatus() == 5);

        // Shows the bill label followed by repaid/total, e.g. 3 of 12 bills repaid gives "…3/12".
        qtyView.setText(ct.getString(R.string.bill) + entity.alreadRepay + "/" + entity.totalPay);

        //首次进入第一个自动展开
        if (isInit && position == 0) {
            entity.isTopExpand = true;
            isInit = false;
        }

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accordion behaviour: every row at another index loses both expansions, so after
                // the redraw at most this row stays open.
                for (MyInvestInfo entity : list) {
                    if (list.indexOf(entity) != position) {
                        entity.isTopExpand = false;
                        entity.isBottomExpand = false;
                    }
                }
                // Applies the toggle to this view at once; notifyDataSetChanged then rebinds the
                // other rows so their collapse shows.
                entity.isTopExpand = !entity.isTopExpand;
                lyDetail.setVisibility(entity.isTopExpand ? View.VISIBLE : View.GONE);
                arrowTopImg.setBackgroundResource(entity.isTopExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
                notifyDataSetChanged();
            }
        });

        // Re-applied on every bind because a recycled view may still show another row's expansion.
        lyDetail.setVisibility(entity.isTopExpand ? View.VISIBLE : View.GONE);
        arrowTopImg.setBackgroundResource(entity.isTopExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);


        // A new bill adapter is built from the cache on each bind; with no cache the adapter is
        // cleared so a recycled view does not show bills that belong to another position.
        if (sparseArray.get(position) != null) {
            InvestBillAdapter investBillAdapter = new InvestBillAdapter(ct, sparseArray.get(position));
            expandList.setAdapter(investBillAdapter);
        } else {
            expandList.setAdapter(null);
        }

        qtyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (MyInvestInfo entity : list) {
                    if (list.indexOf(entity) != position) {
                        entity.isTopExpand = false;
                        entity.isBottomExpand = false;
                    }
                }
                // Flips the bill section; the fetch runs only while this position has no cached
                // bills, and its answer arrives later through the callback in loadingBill.
                entity.isBottomExpand = !entity.isBottomExpand;
                expandList.setVisibility(entity.isTopExpand ? View.VISIBLE : View.GONE);
                arrowBottomImg.setBackgroundResource(entity.isTopExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
                if (sparseArray.get(position) == null) {
                    loadingBill(position, expandList);
                }
                notifyDataSetChanged();
            }
        });
        // After any redraw the bill arrow and list visibility follow isBottomExpand alone.
        arrowBottomImg.setBackgroundResource(entity.isBottomExpand ? R.drawable.up_arrow : R.drawable.down_arrow);
        expandList.setVisibility(entity.isBottomExpand ? View.VISIBLE : View.GONE);
        expandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int idx, long id) {
                // The nested list only has items when its adapter came from this same cached list,
                // so idx indexes the cache directly.
                InvestBillInfo entity = sparseArray.get(position).get(idx);
                Map<String, Object> map = new HashMap<>();
                map.put("billInvestId", entity.getBillInvestId());
                map.put("bidId", entity.getBidId());
                UiManager.switcher(ct, map, InvestBillDetailsActivity.class);
            }
        });

        contractView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contract page gets pactType 1 and the signed invest id; the loan list opens
                // the same page with pactType 0 and no invest id.
                Map<String, Object> map = new HashMap<>();
                map.put("title", BaseApplication.getInstance().getString(R.string.contract));
                map.put("bidId", entity.getBidId());
                map.put("investId", entity.investIdSign);
                map.put("pactType", 1);
                UiManager.switcher(ct, map, WebView2Activity.class);
            }
        });

        transferView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("investId", entity.getInvestId());
                UiManager.switcher(ct, map, PubTransferActivity.class);
            }
        });

        // Gates transfer per row; a disabled view does not deliver the click above.
        transferView.setEnabled(entity.canBeTransed);

        return view;
    }

    @Override
    public void clearAdapter() {
        // Cached bills are keyed by position, so they are dropped with the rows; otherwise new
        // data at the same positions would show old bills.
        sparseArray.clear();
        super.clearAdapter();
    }

    /**
     * Must be set before the list is first bound for the auto-expansion of row 0 to happen.
     */
    public void setInitStatus(boolean isInit) {
        this.isInit = isInit;
    }

    /**
     * Requests the bills of one investment with OPT 232, the invest id signed by
     * EncryptUtil.addSign with the "invest" tag, and the logged-in user id.
     */
    private void loadingBill(final int position, final ListViewForScrollView expandList) {
        MyInvestInfo entity = list.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("OPT", "232");
        params.put("investId", EncryptUtil.addSign(Long.valueOf(entity.getInvestId()), "invest"));
        params.put("userId", BaseApplication.getInstance().getLoginUserId());

        NetWorkUtil.volleyHttpGet(ct, params, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject response) {
                // If "billList" is absent or parsing yields null, nothing is cached, so the next
                // bill-count tap sends the request again.
                JSONArray jBillList = response.optJSONArray("billList");

                if (jBillList != null) {
                    List<InvestBillInfo> list = FastJsonUtils.getBeans(jBillList.toString(), InvestBillInfo.class);
                    if (list != null) {
                        // Cache first, then redraw: the rebind reads sparseArray and attaches the
                        // bills to whichever view now shows this position.
                        sparseArray.put(position, list);
                        InvestBillAdapter investBillAdapter = new InvestBillAdapter(ct, list);
                        expandList.setAdapter(investBillAdapter);
                        notifyDataSetChanged();
                    }
                }

            }
        }, null);
    }
}
