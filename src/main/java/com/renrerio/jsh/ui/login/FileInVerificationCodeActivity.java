/*
 * Runs the verification-code step of password recovery: the user types a six-character code, the
 * code is checked with the server, and the reply is handed to SettingNewPwdActivity. A hidden
 * EditText holds the real input, and a TextWatcher copies each character into six display boxes
 * and enables the next button. Tapping any box or their layout toggles the soft keyboard. A
 * countdown built on the inherited timer and time fields disables the resend link. The link
 * becomes usable again only once the countdown reaches zero and clears the timer.
 */
package com.renrerio.jsh.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.utils.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FileInVerificationCodeActivity extends BaseActivity implements View.OnClickListener {

    private TextView mPhoneNumTxt;
    /**
     * Display-only boxes; updateUi writes character i of mPayPwd into box i+1.
     */
    private TextView mPayBox1, mPayBox2, mPayBox3, mPayBox4, mPayBox5, mPayBox6;
    /**
     * The field actually typed into; its text is the code sent in cofirmVerificationCode.
     */
    private EditText mPayPwd;
    private Button mNxtBtn;
    private TextView getVerificationTxt;
    private LinearLayout mPayBoxLayout;

    /**
     * Taken from the "mobile" intent extra and sent unchanged as the mobile parameter of the
     * confirm request.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_file_verification_code);
        setupView();
        initData();

        // ForgetPwdActivity opens this screen from the callback of a successful code request, so
        // the resend cooldown starts right away at 120.
        time = 120;
        Countdown();
    }

    private void setupView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.file_verificaiton_code);

        mPhoneNumTxt = (TextView) find(R.id.phone_txt);

        mPayBox1 = (TextView) find(R.id.pay_box1);
        mPayBox2 = (TextView) find(R.id.pay_box2);
        mPayBox3 = (TextView) find(R.id.pay_box3);
        mPayBox4 = (TextView) find(R.id.pay_box4);
        mPayBox5 = (TextView) find(R.id.pay_box5);
        mPayBox6 = (TextView) find(R.id.pay_box6);

        mPayPwd = (EditText) find(R.id.pay_pwd);
        mNxtBtn = (Button) find(R.id.next_btn);

        getVerificationTxt = (TextView) find(R.id.get_verification_code_again);

        mPayBoxLayout = (LinearLayout) find(R.id.pay_box_layout);

        mPayBox1.setOnClickListener(this);
        mPayBox2.setOnClickListener(this);
        mPayBox3.setOnClickListener(this);
        mPayBox4.setOnClickListener(this);
        mPayBox5.setOnClickListener(this);
        mPayBox6.setOnClickListener(this);
        getVerificationTxt.setOnClickListener(this);
        mNxtBtn.setOnClickListener(this);
        mPayBoxLayout.setOnClickListener(this);

        // The watcher is the only link between the hidden field, the boxes and the next button.
        mPayPwd.addTextChangedListener(new PayPwdTxtChangeListener());

    }

    private void initData() {

        // If the extra is missing, phone stays null or empty and the label keeps its layout text.
        // getVerificationCode reads the label, not this field.
        phone = getIntent().getStringExtra("mobile");

        if (!TextUtils.isEmpty(phone)) {
            mPhoneNumTxt.setText(phone);
        }

    }

    private void showSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //得到InputMethodManager的实例
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Each tick from timerManager decrements time and then updates the resend link on the UI
     * thread. The link is disabled and shows the remaining count. When time reaches 0, the link is
     * re-enabled, the timer is cancelled and nulled, and time is reset.
     */
    private void Countdown() {

        timerManager(new TimerListener() {
            @Override
            public void listener() {
                time--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getVerificationTxt.setEnabled(false);
                        getVerificationTxt.setTextColor(rs.getColor(R.color.text_color_light_gray));
                        // For example, the first tick after onCreate moves time from 120 to 119,
                        // and the label shows the retry text followed by "(119" plus the seconds
                        // string and ")".
                        getVerificationTxt.setText(rs.getString(R.string.retry_get_verification)+"("+time+rs.getString(R.string.s)+")");
                        // On the zero tick the "(0…)" text set just above is immediately replaced
                        // by the normal get-code text.
                        if (time == 0) {
                            if (getVerificationTxt != null) {
                                getVerificationTxt.setEnabled(true);
                                getVerificationTxt.setTextColor(rs.getColor(R.color.orange));
                                getVerificationTxt.setText(rs.getString(R.string.get_verification_code_btn));
                            }
                            timer.cancel();
                            // Nulling the timer is what lets onClick accept a resend again.
                            // Resetting time to 120 means the next Countdown starts from the full
                            // value.
                            timer = null;
                            time = 120;
                        }

                    }
                });
            }
        });

    }

    /**
     * Fills boxes left to right from the string and blanks the rest. Length 3 fills boxes 1 to 3
     * and clears 4 to 6. A string longer than six matches no case and leaves the boxes unchanged.
     */
    private void updateUi(String password) {
        switch (password.length()) {
            case 0:
                mPayBox1.setText("");
                mPayBox2.setText("");
                mPayBox3.setText("");
                mPayBox4.setText("");
                mPayBox5.setText("");
                mPayBox6.setText("");
                break;
            case 1:
                mPayBox1.setText("" + password.charAt(0));
                mPayBox2.setText("");
                mPayBox3.setText("");
                mPayBox4.setText("");
                mPayBox5.setText("");
                mPayBox6.setText("");
                break;
            case 2:
                mPayBox1.setText("" + password.charAt(0));
                mPayBox2.setText("" + password.charAt(1));
                mPayBox3.setText("");
                mPayBox4.setText("");
                mPayBox5.setText("");
                mPayBox6.setText("");
                break;
            case 3:
                mPayBox1.setText("" + password.charAt(0));
                mPayBox2.setText("" + password.charAt(1));
                mPayBox3.setText("" + password.charAt(2));
                mPayBox4.setText("");
                mPayBox5.setText("");
                mPayBox6.setText("");
                break;
            case 4:
                mPayBox1.setText("" + password.charAt(0));
                mPayBox2.setText("" + password.charAt(1));
                mPayBox3.setText("" + password.charAt(2));
                mPayBox4.setText("" + password.charAt(3));
                mPayBox5.setText("");
                mPayBox6.setText("");
                break;
            case 5:
                mPayBox1.setText("" + password.charAt(0));
                mPayBox2.setText("" + password.charAt(1));
                mPayBox3.setText("" + password.charAt(2));
                mPayBox4.setText("" + password.charAt(3));
                mPayBox5.setText("" + password.charAt(4));
                mPayBox6.setText("");
                break;
            case 6:
                mPayBox1.setText("" + password.charAt(0));
                mPayBox2.setText("" + password.charAt(1));
                mPayBox3.setText("" + password.charAt(2));
                mPayBox4.setText("" + password.charAt(3));
                mPayBox5.setText("" + password.charAt(4));
                mPayBox6.setText("" + password.charAt(5));
                break;
        }
    }

    /**
     * Sends the phone and the typed code as a GET request. The callback forwards mobile, scene and
     * smsCodeSign to SettingNewPwdActivity and closes this screen.
     */
    private void cofirmVerificationCode() {

        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("verificationCode", mPayPwd.getText().toString());
        // OPT and scene are fixed values; scene matches the "forgetPwd" scene used when the code
        // was requested.
        params.put("OPT", "121");
        params.put("scene", "forgetPwd");
        NetWorkUtil.volleyHttpGet(this, params, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject jsonObject) {
                Map<String, Object> params = new HashMap<>();
                params.put("mobile", phone);
                // Keys absent from the reply become empty strings rather than being left out of
                // the map.
                String scene = jsonObject.has("scene") ? jsonObject.optString("scene") : "";
                params.put("scene", scene);
                String smsCodeSign = jsonObject.has("smsCodeSign") ? jsonObject.optString("smsCodeSign") : "";
                params.put("smsCodeSign", smsCodeSign);

                UiManager.switcher(context, params, SettingNewPwdActivity.class);
                // Finishing means back from the new-password screen does not return to code entry.
                finish();
            }
        }, null);

    }

    private void getVerificationCode() {

        // Spaces are stripped from the displayed number before it is sent.
        String phoneNum = mPhoneNumTxt.getText().toString().replace(" ", "");

        LoginManager.getVerficationCode(this, phoneNum, "forgetPwd", new LoginManager.GetVerficationCodeListener() {
            @Override
            public void callBack() {
                // Restarts the cooldown only after the request reports back, with time already
                // reset to 120 by the previous run.
                Countdown();
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_verification_code_again:
                // A non-null timer means a countdown is still running, so the tap is ignored.
                if (timer != null)
                    return;
                getVerificationCode();

                break;
            case R.id.pay_box1:
                showSoftKeyBoard();
                break;
            case R.id.pay_box2:
                showSoftKeyBoard();
                break;
            case R.id.pay_box3:
                showSoftKeyBoard();
                break;
            case R.id.pay_box4:
                showSoftKeyBoard();
                break;
            case R.id.pay_box5:
                showSoftKeyBoard();
                break;
            case R.id.pay_box6:
                showSoftKeyBoard();
                break;
            case R.id.next_btn:
                cofirmVerificationCode();
                break;
            case R.id.pay_box_layout:
                showSoftKeyBoard();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class PayPwdTxtChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            final String str = s.toString();
            // The next button is enabled only at exactly six characters. Deleting one character
            // disables it again.
            mNxtBtn.setEnabled(str.length() == 6);
            updateUi(str);
        }
    }

}
