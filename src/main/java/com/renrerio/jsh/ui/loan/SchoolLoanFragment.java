/*
 * Loan-card fragment for the school loan: it takes the base fragment's views, sets the loan name
 * and uses the youth-loan image as the picture.
 */
package com.renrerio.jsh.ui.loan;

import android.widget.ImageView;
import android.widget.TextView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseLoanFragment;

public class SchoolLoanFragment extends BaseLoanFragment {

    private ImageView mSchoolLoanImg;
    private TextView mLoanTypeTxt;
    private TextView mLoanDescriptionTxt;

    @Override
    protected void setupView() {
        // The base setup runs first, and the inherited views are read from `super` afterwards.
        super.setupView();
        mSchoolLoanImg = super.mLoanImg;
        mLoanTypeTxt = super.mLoanTypeTxt;
        // The local fields hide the base ones of the same name, and the description is copied but
        // left as the base set it.
        mLoanDescriptionTxt = super.mLoanDescriptionTxt;

        mLoanTypeTxt.setText("名校贷");
        mSchoolLoanImg.setBackgroundResource(R.drawable.youth_loan_img);
    }


}
