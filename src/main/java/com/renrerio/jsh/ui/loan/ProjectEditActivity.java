/*
 * Single-field text editor opened from the project details screen. On save, the same text is put
 * under both the "project_name" and "project_describe" extras, so the caller can read whichever
 * key matches its request code. A delete icon clears the field.
 */
package com.renrerio.jsh.ui.loan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.manager.TitleManager;

public class ProjectEditActivity extends BaseActivity implements View.OnClickListener {

    private ImageView deleteImg;
    private EditText projectEdt;

    private int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_project_edit);
        setupView();
    }

    private void setupView() {
        titleManager.setLeftLayout(R.string.cancel, R.drawable.back);
        titleManager.setTitleTxt(R.string.bid_setting);
        titleManager.setRightLayout(R.string.save, 0, new TitleManager.RightLayoutListener() {
            @Override
            public void rightOnListener() {

                Intent intent = new Intent();
                // Both extras get the same text because this screen does not check which row
                // opened it. The caller picks the key that matches its request code.
                intent.putExtra("project_name",projectEdt.getText().toString());
                intent.putExtra("project_describe",projectEdt.getText().toString());
                // The caller ignores the result code, so 0 does not stop the text from being
                // applied.
                setResult(0,intent);
                finish();
            }
        });

        // The views are looked up after the title listener is registered. That works because the
        // listener only reads `projectEdt` when tapped, after `setupView` has returned.
        projectEdt = (EditText) find(R.id.project_content_edt);
        deleteImg = (ImageView) find(R.id.delete);
        deleteImg.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete:
                // Clears the field with an empty string, so saving now returns an empty value,
                // which the caller ignores.
                projectEdt.setText("");
                break;
        }

    }
}
