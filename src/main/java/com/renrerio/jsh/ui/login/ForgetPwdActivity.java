/*
 * Collects a phone number for password recovery and requests an SMS code for it under the
 * "forgetPwd" scene. When the request's callback fires, it opens FileInVerificationCodeActivity
 * with the number. The activity is its own TextWatcher. Each edit toggles the clear icon and
 * enables the request button only for a valid mobile number.
 */
package com.renrerio.jsh.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.widget.PhoneEditText;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private PhoneEditText mPhoneNumEdt;
    private ImageView     mDeletePhoneNumImg;
    private Button        mGetVerificationCodeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_forget_password);
        setupView();
    }

    private void setupView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.forget_pwd);
        mPhoneNumEdt = (PhoneEditText) find(R.id.phone_edt);
        mDeletePhoneNumImg = (ImageView) find(R.id.phone_delete_img);
        mGetVerificationCodeBtn = (Button) find(R.id.get_verification_code_btn);
        mPhoneNumEdt.addTextChangedListener(this);
        mGetVerificationCodeBtn.setOnClickListener(this);
        mDeletePhoneNumImg.setOnClickListener(this);
    }

    private boolean isPhone() {
        // Spaces are removed first, so a number formatted with spaces is validated by its digits
        // alone.
        return LoginManager.isMobiPhoneNum(mPhoneNumEdt.getText().toString().replace(" ", ""));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String phoneNum = s.toString().replace(" ", "");
        // The clear icon shows for any non-space text, even when the number is not yet valid.
        mDeletePhoneNumImg.setVisibility(!TextUtils.isEmpty(phoneNum) ? View.VISIBLE : View.INVISIBLE);
        mGetVerificationCodeBtn.setEnabled(isPhone());
    }

    @Override
    public void onClick(View v) {
        // Read before the switch so the callback below captures the space-free number.
        final String phoneNum = mPhoneNumEdt.getText().toString().replace(" ","");
        switch (v.getId()) {
            case R.id.get_verification_code_btn:
                LoginManager.getVerficationCode(this, phoneNum, "forgetPwd", new LoginManager.GetVerficationCodeListener() {
                    @Override
                    public void callBack() {
                        Map<String, Object> params = new HashMap<>();
                        params.put("mobile", phoneNum);
                        // Passes the number under "mobile", the key FileInVerificationCodeActivity
                        // reads. This activity is not finished, so back returns here.
                        UiManager.switcher(ForgetPwdActivity.this, params, FileInVerificationCodeActivity.class);

                    }
                });

                break;
            case R.id.phone_delete_img:
                if(mPhoneNumEdt != null){
                    // Clearing the text triggers afterTextChanged, which hides the clear icon and
                    // disables the request button.
                    mPhoneNumEdt.setText("");
                }
                break;
        }
    }



}
