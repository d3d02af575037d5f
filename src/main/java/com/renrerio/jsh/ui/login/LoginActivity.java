/*
 * Shows the login form, prefilled with the last account from SpUtils. The login button is enabled
 * only for a mobile-number account and a password of 6 to 15 characters. On login, the password is
 * encrypted with 3DES and passed with the account to LoginManager.login. A layout listener on the
 * root view swaps out the logo when the root shrinks by more than a third of the screen height. A
 * BusRegister event triggers a login with the stored account and password.
 */
package com.renrerio.jsh.ui.login;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.bus.BusRegister;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.ui.MainActivity;
import com.renrerio.jsh.utils.ScreenUtil;
import com.renrerio.jsh.utils.SpUtils;
import com.renrerio.jsh.widget.AccountEditText;
import com.renrerio.jsh.widget.PwdEditText;
import com.allator.security.Encrypt;

@TargetApi(11)
public class LoginActivity extends BaseActivity implements View.OnLayoutChangeListener, View.OnClickListener {

    private TextView            mForgetPwdTxt;
    private AccountEditText mAccountEdt;
    private PwdEditText     mPwdEdt;
    private Button          mLoginBtn;
    private ViewGroup       mLogoLayout;
    private ViewGroup       mViewLayout;
    private int             keyHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate, so anything the base class does with it there already
        // sees false.
        isSetStatusBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setupView();


        // Defaults to an empty string, so a first launch shows an empty account field.
        String account = (String) SpUtils.get(this, "account","");
        mAccountEdt.setText(account);
    }

    private void setupView() {

        View closeView = find(R.id.close);
        closeView.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(this);
        // One third of the screen height is the threshold onLayoutChange uses to decide that the
        // keyboard opened or closed.
        keyHeight = ScreenUtil.getScreenHeight(this)/3;
        mLogoLayout = (ViewGroup) find(R.id.include_layout);
        mViewLayout = (ViewGroup) find(R.id.view_layout);
        mForgetPwdTxt = (TextView) find(R.id.forget_pwd_text);
        mForgetPwdTxt.setOnClickListener(this);
        mLoginBtn = (Button) find(R.id.login_btn);
        mLoginBtn.setOnClickListener(this);
        find(R.id.register_txt).setOnClickListener(this);
        mAccountEdt = (AccountEditText) find(R.id.account_layout);
        mAccountEdt.setHint(rs.getString(R.string.login_account_hint));
        mPwdEdt = (PwdEditText) find(R.id.pwd_layout);
        mPwdEdt.setHint(rs.getString(R.string.login_pwd_hint));

        mAccountEdt.addEdtTextChangeListener(new AccountEditText.EdtListener() {
            @Override
            public void onTxtChangeListener(String txt) {
                loginRead();
            }
        });
        mPwdEdt.addEdtTextChangeListener(new PwdEditText.EdtListener() {
            @Override
            public void onTxtChangeListener(String txt) {
                loginRead();

            }
        });

    }

    private void loginRead() {

        boolean isPhone = LoginManager.isMobiPhoneNum(mAccountEdt.getText());
        // Bounds are inclusive: 5 characters disables the button, while 6 and 15 enable it.
        boolean isPwdValid = mPwdEdt.getText().length() >= 6 && mPwdEdt.getText().length() <=15;
        mLoginBtn.setEnabled(isPhone&&isPwdValid);

    }

    private void login() {

        // Only the password is encrypted here; the account is sent as typed.
        LoginManager.login(this, mAccountEdt.getText(), Encrypt.encrypt3DES(mPwdEdt.getText(), "YOUR_3DES_KEY"),null,null);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // Closing goes to the main screen on tab 0 and removes the login screen from the
                // back stack.
                MainActivity.startMainWithTab(this,0);
                finish();
                break;
            case R.id.register_txt:
                UiManager.switcher(this, RegisterActivity.class);
                break;
            case R.id.forget_pwd_text:
                UiManager.switcher(this, ForgetPwdActivity.class);
                break;
            case R.id.login_btn:
                // Any saved lock pattern is cleared before a login attempt starts.
                if (app.getLockPatternUtils().savedPatternExists()) {
                    app.getLockPatternUtils().clearLock();
                }
                login();
                break;
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // Zero bottoms are skipped so a first layout is not taken for a keyboard change. With a
        // 1920 px screen, keyHeight is 640, so a bottom going from 1920 to 1100 (drop 820) hides
        // the logo and shows the forgot-password text.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            mLogoLayout.setVisibility(View.GONE);
            mForgetPwdTxt.setVisibility(View.VISIBLE);
            mForgetPwdTxt.setText(rs.getString(R.string.miss_pwd));
            mViewLayout.setVisibility(View.INVISIBLE);

        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            mForgetPwdTxt.setVisibility(View.GONE);
            mViewLayout.setVisibility(View.VISIBLE);
            mLogoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean enableEventBus() {
        // Returning true opts this activity into the base class's event-bus handling, on which
        // onEventMainThread below relies.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is attached in onResume, so layout changes are tracked while the screen is
        // in front.
        find(R.id.root_layout).addOnLayoutChangeListener(this);
    }

    public void onEventMainThread(BusRegister event){
        // Both stored values must be non-empty for a login. The stored password is passed as read,
        // with no encrypt3DES call here.
        String account = (String) SpUtils.get(this, "account","");
        String pwd = (String) SpUtils.get(this, "password","");
        if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)){
            LoginManager.login(this, account, pwd,null,null);
        }
    }
}
