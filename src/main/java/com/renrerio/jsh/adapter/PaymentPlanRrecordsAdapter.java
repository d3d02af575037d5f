/*
 * Shows the repayment plan of a loan, one row per installment, with the period over the total
 * periods, the principal plus interest as an amount, and the repayment date.
 */
package com.renrerio.jsh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseP2pAdapter;
import com.renrerio.jsh.entites.PaymentPlayInfo;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.TimeUtils;
import com.renrerio.jsh.utils.ViewHolderUtil;

import java.util.List;

public class PaymentPlanRrecordsAdapter extends BaseP2pAdapter {
    public PaymentPlanRrecordsAdapter(Context ct, List<PaymentPlayInfo> list) {
        super(ct, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each element must be a PaymentPlayInfo, or this cast throws.
        PaymentPlayInfo paymentPlayInfo = (PaymentPlayInfo) list.get(position);
        convertView = convertView == null ? inflater
                .inflate(R.layout.item_payment_plan_info, null) : convertView;
        TextView numberTxt = ViewHolderUtil.get(convertView, R.id.number_txt);
        TextView amountTxt = ViewHolderUtil.get(convertView, R.id.amount_txt);
        TextView timeTxt = ViewHolderUtil.get(convertView,R.id.time_txt);

        // The number column reads "period/total"; for example, period 3 of 12 shows "3/12".
        numberTxt.setText(paymentPlayInfo.getPeriod() + "/" + paymentPlayInfo.getTotalPeriod());
        amountTxt.setText(StringUtils.setAmount(paymentPlayInfo.getPrincipalInterest()));
        // The repayment time is formatted with the shared time helper.
        timeTxt.setText(TimeUtils.getTime(paymentPlayInfo.getRepaymentTime()));
        return convertView;
    }
}
