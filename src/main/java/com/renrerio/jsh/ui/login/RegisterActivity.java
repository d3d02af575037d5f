/*
 * Runs the sign-up screen. Each change to the account, password or verification-code field
 * recomputes whether the register button is enabled, and the button passes all four inputs,
 * including the invitation code, to WebDataManager.register. onCreate also requests an agreement
 * title, which is shown on the agreement link and passed to the page it opens. A BusOpenAccount
 * event, or an activity result with resultCode 1 and non-null data, switches to
 * CreateGesturePasswordActivity and finishes this screen. A layout-change listener hides part of
 * the layout while the root layout is shrunk by the soft keyboard.
 */
package com.renrerio.jsh.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.widget.Button;
import android.widget.TextView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.bus.BusOpenAccount;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.manager.WebDataManager;
import com.renrerio.jsh.ui.WebView2Activity;
import com.renrerio.jsh.ui.gesture.CreateGesturePasswordActivity;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.ScreenUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.widget.AccountEditText;
import com.renrerio.jsh.widget.PwdEditText;
import com.renrerio.jsh.widget.VerificationEdt;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements
		OnClickListener, OnLayoutChangeListener {
	private AccountEditText mAccountEdt;
	private PwdEditText mPwdEditText;
	private VerificationEdt mVerificationEdt;
	private VerificationEdt mInvitationEdt;
	private Button mRegisterBtn;
	/**
	 * Stays 0 until setupView sets it to a third of the screen height. A change in the root
	 * layout's bottom edge larger than this counts as the keyboard opening or closing.
	 */
	private int keyHeight = 0;//键盘弹出判定高度
	private String title;
	boolean isFromAppStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so anything BaseActivity reads from this flag during its own
		// onCreate already sees false.
		isSetStatusBar = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setupView();
		// Runs after setupView because the response callback writes into the agreement TextView.
		registerAgreementTitle();
	}


	private void setupView() {
		// Example: on a 1920 px tall screen the threshold is 640 px.
		keyHeight = ScreenUtil.getScreenHeight(this)/3;
		mAccountEdt = (AccountEditText) find(R.id.account_layout);
		mPwdEditText = (PwdEditText) find(R.id.pwd_layout);
		mPwdEditText.setCheckBoxVisibily();
		mVerificationEdt = (VerificationEdt) find(R.id.verification_code_layout);
		mInvitationEdt = (VerificationEdt) find(R.id.invitation_code_layout);
		mInvitationEdt.setBtnVisibily();
		mInvitationEdt.setHintText(rs.getString(R.string.register_invitation_code_hint));
		mInvitationEdt.setIcon(R.drawable.invitation_code_click);
		// The invitation field accepts up to 20 characters of plain text, unlike the
		// numeric-looking verification field it shares a widget class with.
		mInvitationEdt.setMaxLength(20);
		mInvitationEdt.getInputEdt().setInputType(InputType.TYPE_CLASS_TEXT);
		mRegisterBtn = (Button) find(R.id.register_btn);
		mRegisterBtn.setOnClickListener(this);
	    find(R.id.agreement).setOnClickListener(this);
	    find(R.id.login_txt).setOnClickListener(this);
	    
	    mAccountEdt.addEdtTextChangeListener(new AccountEditText.EdtListener() {

			@Override
			public void onTxtChangeListener(String text) {
				// The get-code button is enabled only while the account text passes
				// isMobiPhoneNum. The register button state is re-evaluated on every keystroke.
				mVerificationEdt.mGetVerificationBtn.setEnabled(LoginManager
						.isMobiPhoneNum(text));
				registerContent();
			}
		});

	    mPwdEditText.addEdtTextChangeListener(new PwdEditText.EdtListener() {
			
			@Override
			public void onTxtChangeListener(String text) {
				registerContent();
			}
		});

	    mVerificationEdt.addEdtTextChangeListener(new VerificationEdt.EdtListener() {
			
			@Override
			public void onTxtChangeListener(String text) {
				// The highlighted icon is shown only while the input has focus and holds at least
				// one character.
				mVerificationEdt.setIcon((mVerificationEdt.getInputEdt().isFocused() && text.length() > 0) ?
						R.drawable.verification_code_click : R.drawable.verification_code);
				registerContent();
			}
		});
	    
	    mVerificationEdt.getCodeClickListener(new VerificationEdt.BtnOnClickListener() {
			
			@Override
			public void OnClickListener() {
				// Sends whatever the account field holds. The account listener enables this button
				// only while that text is a valid mobile number.
				mVerificationEdt.getVerification(context, mAccountEdt.getText());
			}
		});
	    
	    // isFromAppStore stays false unless the launching intent carries that extra.
	    if(getIntent() != null && getIntent().hasExtra("isFromAppStore")){
	    	isFromAppStore = getIntent().getBooleanExtra("isFromAppStore", false);
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		find(R.id.root_layout).addOnLayoutChangeListener(this);
	}
	
	private void registerAgreementTitle(){
		 Map<String, String> param = new HashMap<String, String>();
		param.put("OPT", "115");
		NetWorkUtil.volleyHttpGet(context, param, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject res) {
				// optString yields an empty string when the key is missing, so the layout's
				// default text stays. title is also what the agreement click sends to
				// WebView2Activity, so it is null until this response arrives.
				title = res.optString("title");
				if(!StringUtils.isEmpty(title)){
					((TextView)find(R.id.agreement)).setText(title);
				}
			}
		}, null);
	}
	/**
	 * <p>注册按钮状态
	 */
	private void registerContent(){
		boolean isPhoneLegal;
		boolean isPwdValid;
		boolean isVerificationValid;
		
		isPhoneLegal = LoginManager.isMobiPhoneNum(mAccountEdt.getText());
		int pwdLenth = mPwdEditText.getText().length();
		// All three checks must pass: a mobile number, a password of 6 to 15 characters inclusive,
		// and a code of exactly 6 characters. A 5- or 16-character password keeps the button
		// disabled.
		isPwdValid = (pwdLenth >= 6 && pwdLenth <=15);
		isVerificationValid = (mVerificationEdt.getText().length() == 6);
		
		mRegisterBtn.setEnabled(isPhoneLegal && isPwdValid && isVerificationValid);
	}
	
	private void register(){
		WebDataManager.register(this, mAccountEdt.getText(), mPwdEditText.getText(), mVerificationEdt.getText().toString(), mInvitationEdt.getText().toString());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 1 with a non-null Intent leads on to gesture-password creation; other
		// results leave this screen open.
		if(data != null && resultCode == 1){
			UiManager.switcher(context, CreateGesturePasswordActivity.class);
			context.finish();
		}
	}

	@Override
	protected boolean enableEventBus() {
		// Turns on BaseActivity's event-bus handling for this activity; onEventMainThread below
		// depends on it.
		return true;
	}
	/**
	 * By the EventBus naming convention, this handler is delivered on the main thread, so it can
	 * start activities directly.
	 */
	public void onEventMainThread(BusOpenAccount bus) {
		UiManager.switcher(context, CreateGesturePasswordActivity.class);
		context.finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.register_btn://注册
			register();
			break;
		case R.id.agreement://协议
            HashMap<String,Object> map = new HashMap<String,Object>();
            map.put("title", title);
            UiManager.switcher(context, map, WebView2Activity.class);
			break;
		case R.id.login_txt://返回登录
			// When opened with isFromAppStore, this screen starts LoginActivity and stays open
			// itself. Otherwise finishing returns to whatever launched it.
			if(isFromAppStore){
				UiManager.switcher(context, LoginActivity.class);
			}else{
				finish();
			}
			break;
		default:
			break;
		}
	}


	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// The zero checks skip the first layout pass. Example with keyHeight 640: oldBottom 1920
		// and bottom 1100 differ by 820, so the view is hidden; the reverse change shows it again.
		// Changes of 640 or less do nothing.
		if(oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)){
			find(R.id.view_layout).setVisibility(View.INVISIBLE);
		}else if(oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)){
			find(R.id.view_layout).setVisibility(View.VISIBLE);
		}
		
	}
	
}
