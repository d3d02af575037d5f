/*
 * Base for loan-type pages. onCreateView inflates the shared loan layout and calls setupView,
 * which finds the image, type and description views. Subclasses override setupView and fill those
 * views after calling super.setupView.
 */
package com.renrerio.jsh.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerio.jsh.R;

/**
 * 借款类型页的基类：图片、类型与说明，子类在 setupView 中填写
 */
public class BaseLoanFragment extends BaseFragment {

    protected View rootView;
    protected ImageView mLoanImg;
    protected TextView mLoanTypeTxt;
    protected TextView mLoanDescriptionTxt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call refreshes ac; the view it returns is ignored.
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_loan, container, false);
        // setupView runs only after rootView exists, because every find call searches inside
        // rootView.
        setupView();
        return rootView;
    }

    protected void setupView() {
        mLoanImg = (ImageView) find(R.id.loan_img, rootView);
        mLoanTypeTxt = (TextView) find(R.id.loan_type_txt, rootView);
        mLoanDescriptionTxt = (TextView) find(R.id.loan_description_txt, rootView);
    }
}
