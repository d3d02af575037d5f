/*
 * Loan application entry screen whose title bar has a back item, the "apply loan" title and a
 * "next" action that opens `ProjectDetailsActivity`. `titleManager` is inherited from
 * `BaseActivity`.
 */
package com.renrerio.jsh.ui.loan;

import android.os.Bundle;
import android.view.View;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.manager.TitleManager;
import com.renrerio.jsh.manager.UiManager;

public class ApplyLoanActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_apply);
        setupView();
    }

    private void setupView() {

        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.apply_loan);
        // No icon resource is passed for the right button, which is why the argument is 0; tapping
        // it moves on to project details.
        titleManager.setRightLayout(R.string.next, 0, new TitleManager.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                UiManager.switcher(ApplyLoanActivity.this, ProjectDetailsActivity.class);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }




}
