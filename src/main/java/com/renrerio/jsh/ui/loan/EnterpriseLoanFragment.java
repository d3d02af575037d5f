/*
 * Loan-card fragment for the enterprise loan, showing the base fragment's card with its own name
 * and picture.
 */
package com.renrerio.jsh.ui.loan;

import android.widget.ImageView;
import android.widget.TextView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseLoanFragment;

public class EnterpriseLoanFragment extends BaseLoanFragment {

    private ImageView mEnterpriseLoanImg;
    private TextView mLoanTypeTxt;
    private TextView mLoanDescriptionTxt;

    @Override
    protected void setupView() {
        // The base setup runs first, and only then are the inherited fields read into the
        // same-named local ones.
        super.setupView();
        mEnterpriseLoanImg = super.mLoanImg;
        mLoanTypeTxt = super.mLoanTypeTxt;
        // `mLoanDescriptionTxt` is copied but never set here, so the description keeps whatever
        // the base setup left.
        mLoanDescriptionTxt = super.mLoanDescriptionTxt;

        mLoanTypeTxt.setText("名企贷");
        mEnterpriseLoanImg.setBackgroundResource(R.drawable.enterprise_loan_img);
    }
}
