/*
 * Shows one loan bill per row: the bill number, the repayment amount and the repayment time from
 * LoanBillInfo. It uses the same item_invest_info layout and view ids as InvestBillAdapter.
 */
package com.renrerio.jsh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseP2pAdapter;
import com.renrerio.jsh.entites.LoanBillInfo;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.TimeUtils;
import com.renrerio.jsh.utils.ViewHolderUtil;

import java.util.List;

public class LoanBillAdapter extends BaseP2pAdapter {

    /**
     * The constructor accepts any list, but getView casts each element to LoanBillInfo, so any
     * other element type fails only when its row is bound.
     */
    public LoanBillAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoanBillInfo info = (LoanBillInfo) list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_invest_info, null);
        }
        TextView number_txt = ViewHolderUtil.get(convertView, R.id.number_txt);
        TextView amount_txt = ViewHolderUtil.get(convertView, R.id.amount_txt);
        TextView time_txt = ViewHolderUtil.get(convertView, R.id.time_txt);

        number_txt.setText(info.getBillNo());
        // The repayment amount is corpus plus interest only, with no extra added amount as in the
        // investment bill rows.
        amount_txt.setText(StringUtils.setAmount(info.getRepaymentCorpus() + info.getRepaymentInterest()));
        time_txt.setText(TimeUtils.getTime(info.getRepaymentTime()));
        return convertView;
    }

}
