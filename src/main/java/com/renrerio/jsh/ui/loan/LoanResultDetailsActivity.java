/*
 * Last screen of the loan flow: it shows the result details, and its right-hand "finish" action
 * closes only this activity.
 */
package com.renrerio.jsh.ui.loan;

import android.os.Bundle;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.manager.TitleManager;

public class LoanResultDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_result_details);
        setupView();
    }

    private void setupView() {
        titleManager.setTitleTxt(R.string.result_details);
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setRightLayout(R.string.finish, 0, new TitleManager.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                // Closes only this activity, so the back stack returns to the screen that launched
                // it.
                finish();
            }
        });
    }


}
