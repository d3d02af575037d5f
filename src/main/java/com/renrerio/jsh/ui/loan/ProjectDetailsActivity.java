/*
 * Loan project form with two rows, project name and description. Each row opens
 * `ProjectEditActivity` with request code 0 or 1. `onActivityResult` uses that code to choose
 * which extra to read and which row to fill. The submit action in the title bar moves on to
 * `LoanResultDetailsActivity`.
 */
package com.renrerio.jsh.ui.loan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.manager.TitleManager;
import com.renrerio.jsh.manager.UiManager;

public class ProjectDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout projectLayout;
    private RelativeLayout projectDescribeLayout;

    private TextView projectDescribeTxt;
    private TextView projectTxt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_project_details);
        setupView();
    }

    private void setupView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.project_details);
        titleManager.setRightLayout(R.string.submit_applications, 0, new TitleManager.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                // TODO: 提交 申请
                UiManager.switcher(ProjectDetailsActivity.this, LoanResultDetailsActivity.class);
            }
        });

        projectLayout = (RelativeLayout) find(R.id.project_name_layout);
        projectDescribeLayout = (RelativeLayout) find(R.id.project_describe_layout);
        projectDescribeTxt = (TextView) find(R.id.project_describe_txt);
        projectTxt = (TextView) find(R.id.project_name_txt);
        projectLayout.setOnClickListener(this);
        projectDescribeLayout.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked: any returned Intent is read, and the request code alone
        // decides which field it fills.
        if (data != null) {
            if (requestCode == 0) {
                String str = data.getStringExtra("project_name");
                // An empty or missing extra leaves the row's current text and colour unchanged.
                if (!TextUtils.isEmpty(str)) {
                    projectTxt.setText(str);
                    // Black text marks the row as filled in, as opposed to its initial appearance
                    // from the layout.
                    projectTxt.setTextColor(Color.BLACK);
                }
            } else if (requestCode == 1) {
                String str = data.getStringExtra("project_describe");
                if (!TextUtils.isEmpty(str)) {
                    projectDescribeTxt.setText(str);
                    projectDescribeTxt.setTextColor(Color.BLACK);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.project_name_layout:
                // Request code 0 links this launch to the name branch in `onActivityResult`.
                UiManager.switcher(ProjectDetailsActivity.this, ProjectEditActivity.class,0);
                break;
            case R.id.project_describe_layout:
                // Request code 1 routes the returned text into the description row.
                UiManager.switcher(ProjectDetailsActivity.this, ProjectEditActivity.class,1);
                break;
        }
    }

}
