/*
 * Shows the receiving plan of an investment, one row per bill, with the bill number, the principal
 * plus interest as an amount, and the receive date.
 */
package com.renrerio.jsh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseP2pAdapter;
import com.renrerio.jsh.entites.InvestBillInfo;
import com.renrerio.jsh.entites.InvestDetailsInfo;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.TimeUtils;
import com.renrerio.jsh.utils.ViewHolderUtil;

import java.util.List;

public class PaymentPlanAdapter extends BaseP2pAdapter {
    public PaymentPlanAdapter(Context ct, List<InvestDetailsInfo> list) {
        super(ct, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires each element to be an InvestBillInfo at runtime, whatever the
        // constructor's declared element type.
        InvestBillInfo investBillInfo = (InvestBillInfo) list.get(position);
        convertView = convertView == null ? inflater
                .inflate(R.layout.item_invest_info, null) : convertView;
        TextView numberTxt = ViewHolderUtil.get(convertView, R.id.number_txt);
        TextView amountTxt = ViewHolderUtil.get(convertView, R.id.amount_txt);
        TextView timeTxt = ViewHolderUtil.get(convertView,R.id.time_txt);

        numberTxt.setText(investBillInfo.getBillInvestNo());
        // The principal-plus-interest value goes through Double.valueOf before it is formatted as
        // an amount.
        amountTxt.setText(StringUtils.setAmount(Double.valueOf(investBillInfo.getPrincipalInterest())));
        // The receive time is formatted with the shared time helper.
        timeTxt.setText(TimeUtils.getTime(investBillInfo.getReceiveTime()));
        return convertView;
    }
}
