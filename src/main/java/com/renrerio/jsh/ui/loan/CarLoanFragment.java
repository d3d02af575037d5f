/*
 * Loan-card fragment for the car loan: it reuses the base fragment's views and fills in the loan
 * name and picture.
 */
package com.renrerio.jsh.ui.loan;

import android.widget.ImageView;
import android.widget.TextView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseLoanFragment;

public class CarLoanFragment extends BaseLoanFragment {

    private ImageView mCarLoanImg;
    private TextView mLoanTypeTxt;
    private TextView mLoanDescriptionTxt;

    @Override
    protected void setupView() {
        // The base setup runs before the inherited view fields are read and copied.
        super.setupView();
        mCarLoanImg = super.mLoanImg;
        // These fields have the same names as the base class's fields and hide them, so `super.`
        // is needed to read the base class values.
        mLoanTypeTxt = super.mLoanTypeTxt;
        mLoanDescriptionTxt = super.mLoanDescriptionTxt;

        mLoanTypeTxt.setText("好车贷");
        mCarLoanImg.setBackgroundResource(R.drawable.car_loan_img);
    }


}
