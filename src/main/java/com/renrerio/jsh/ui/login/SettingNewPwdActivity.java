/*
 * Lets the user set a new password for the number given in the "mobile" extra. The button is
 * enabled only while the trimmed password is 6 to 15 characters long, and a checkbox switches the
 * field between masked and visible input. The click sends the mobile, scene and smsCodeSign extras
 * with the password, passed through Encrypt.encrypt3DES, in one GET request. Its callback opens
 * MainActivity and finishes this screen.
 */
package com.renrerio.jsh.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.ui.MainActivity;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.allator.security.Encrypt;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingNewPwdActivity extends BaseActivity implements OnClickListener, OnCheckedChangeListener {
	private TextView mPhoneTxt;
	private EditText mNewPwdEdt;
	private Button mIntoMainBtn;

	private String phoneTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_setting_new_password);
		setupView();
		initData();
	}

	private void setupView() {
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setTitleTxt(R.string.setting_pwd);
		mPhoneTxt = (TextView) find(R.id.phone_txt);
		mNewPwdEdt = (EditText) find(R.id.new_pwd_edt);
		mIntoMainBtn = (Button) find(R.id.into_main_btn);
		mIntoMainBtn.setOnClickListener(this);
		
		mNewPwdEdt.addTextChangedListener(new NewPwdListener());
		((CheckBox) find(R.id.show_pwd_box)).setOnCheckedChangeListener(this);
	}

	private void initData() {
		// Kept in a field because modifyPwd reuses it to build the request.
		phoneTxt = getIntent().getStringExtra("mobile");
		if(!TextUtils.isEmpty(phoneTxt)){
			mPhoneTxt.setText(phoneTxt);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		mNewPwdEdt.setInputType(isChecked ? (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD| InputType.TYPE_CLASS_TEXT) : (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT));
		// Moves the cursor back to the end of the text after the input type changes.
		mNewPwdEdt.setSelection(mNewPwdEdt.getText().toString().length());
	}
	
	private boolean isPwd(String pwd) {
		// Length is counted after trimming, so "  abcd  " (8 characters) counts as 4 and fails.
		int len = pwd.trim().length();
		return len >= 6 && len <= 15;
	}
	


	private void modifyPwd() {
		String phone = phoneTxt.replace(" ", "");
		// Every space is removed here, not only the outer ones. "abc def" passes isPwd with length
		// 7 and is sent as "abcdef".
		String pwd = mNewPwdEdt.getText().toString().replace(" ", "");

		Map<String, String> param = new HashMap<String, String>();
		param.put("mobile", phone);
		param.put("scene", getIntent().getStringExtra("scene"));
		param.put("smsCodeSign", getIntent().getStringExtra("smsCodeSign"));
		param.put("newPassword", Encrypt.encrypt3DES(pwd, "YOUR_3DES_KEY"));
		param.put("OPT", "122");

		NetWorkUtil.volleyHttpGet(this, param, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject res) {
				// The callback does not inspect res; any response it receives moves on to
				// MainActivity.
				UiManager.switcher(context, MainActivity.class);
				context.finish();
			}
		}, null);
	}
	
	@Override
	public void onClick(View v) {
		// Compares the view reference, so only the into-main button triggers the request.
		if (v == mIntoMainBtn) {
			modifyPwd();
		}
	}

	
	class NewPwdListener implements TextWatcher{

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Re-evaluated after each edit, so the button tracks the current text; before the
			// first edit it keeps whatever state the layout gives it.
			mIntoMainBtn.setEnabled(isPwd(s.toString()));
		}
	}
	
}
