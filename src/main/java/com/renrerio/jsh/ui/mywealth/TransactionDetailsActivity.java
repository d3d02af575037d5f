/*
 * Shows one transaction that the caller passes under the transactionInfo extra. onCreate sets the
 * layout and title, then initData copies each field into its text view.
 */
package com.renrerio.jsh.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.entites.TransactionInfo;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.TimeUtils;

/**
 * 交易详情页
 */
public class TransactionDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wealth_transaction_details);
        setupView();
        initData();
    }


    private void setupView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.transaction_details);
    }

    private void initData() {
        Intent intent = getIntent();
        // The cast throws ClassCastException if the extra holds a different Serializable type.
        TransactionInfo transactionInfo = (TransactionInfo) intent.getSerializableExtra("transactionInfo");
        // Without the extra, the views keep the layout's own text and nothing is reported.
        if (transactionInfo != null) {
            setText(R.id.summary_txt, transactionInfo.getSummary());
            setText(R.id.deal_type_txt, transactionInfo.getDealType());
            setText(R.id.amount_txt, StringUtils.setAmount(transactionInfo.getAmount()));
            setText(R.id.time_txt, TimeUtils.getTime(transactionInfo.getTime(), TimeUtils.DATE_FORMAT_DATE));
            setText(R.id.order_no_txt, transactionInfo.getOrderNo());
            setText(R.id.account_balance_txt, StringUtils.setAmount(transactionInfo.getBalance()));
            double amountFrozen = transactionInfo.getFreeze();
            // A frozen amount of exactly 0 shows the blank string resource instead of a formatted
            // zero. Any other value, including a negative one, is formatted.
            setText(R.id.amount_frozen_txt, amountFrozen == 0 ? rs.getString(R.string.blank) : StringUtils.setAmount(amountFrozen));
        }
    }

}
