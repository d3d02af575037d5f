/*
 * Lays out an icon, a numeric input and a send-code button in one row, and drives the button
 * through a send request and a 60-second resend countdown. getVerification disables the button and
 * posts the request; a reply with code 1 starts the countdown, while any other reply or an error
 * re-enables the button. mCountDownTimer is the shared state: while it is non-null, clicks are not
 * passed to the BtnOnClickListener, and it is cleared when the countdown finishes or the view is
 * detached.
 */
package com.renrerio.jsh.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrerio.jsh.R;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 验证码输入框：图标 + 输入框 + “获取验证码”按钮（发送后倒计时 60 秒）。
 */
public class VerificationEdt extends LinearLayout {

    public interface EdtListener {
        void onTxtChangeListener(String text);
    }

    public interface BtnOnClickListener {
        void OnClickListener();
    }

    private static final long COUNT_DOWN_MILLIS = 60 * 1000L;

    /**
     * Starts disabled; this class enables it only after a failed send or a finished countdown.
     */
    public Button mGetVerificationBtn;
    private final ImageView mIconImg;
    private final EditText mInputEdt;
    private CountDownTimer mCountDownTimer;

    public VerificationEdt(Context context) {
        this(context, null);
    }

    public VerificationEdt(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mIconImg = new ImageView(context);
        mIconImg.setImageResource(R.drawable.verification_code);
        addView(mIconImg, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mInputEdt = new EditText(context);
        mInputEdt.setSingleLine();
        mInputEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        mInputEdt.setHint("请输入短信验证码");
        // Swaps the filters only, so it can run before addView; the default limit is 6 characters.
        setMaxLength(6);
        addView(mInputEdt, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mGetVerificationBtn = new Button(context);
        mGetVerificationBtn.setText("获取验证码");
        mGetVerificationBtn.setEnabled(false);
        addView(mGetVerificationBtn, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** 不需要发送验证码时（如邀请码）隐藏按钮 */
    public void setBtnVisibily() {
        mGetVerificationBtn.setVisibility(View.GONE);
    }

    public void setHintText(String hint) {
        mInputEdt.setHint(hint);
    }

    public void setIcon(int resId) {
        mIconImg.setImageResource(resId);
    }

    public void setMaxLength(int maxLength) {
        // Replaces all of the EditText's filters with one length filter, so each call overrides
        // the previous limit.
        mInputEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public EditText getInputEdt() {
        return mInputEdt;
    }

    public String getText() {
        // Trimmed, unlike the text given to EdtListener: " 123456 " returns "123456".
        return mInputEdt.getText().toString().trim();
    }

    public void addEdtTextChangeListener(final EdtListener listener) {
        mInputEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Gets the full, untrimmed text after each edit; every call adds another watcher,
                // so registering twice reports each change twice.
                listener.onTxtChangeListener(s.toString());
            }
        });
    }

    public void getCodeClickListener(final BtnOnClickListener listener) {
        mGetVerificationBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 倒计时中不再发送（按钮可能被外部重新启用）
                if (mCountDownTimer == null) {
                    listener.OnClickListener();
                }
            }
        });
    }

    /** 请服务器给该手机号发送注册短信验证码（OPT 117），成功后按钮倒计时 */
    public void getVerification(final Context context, String mobile) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("OPT", "117");
        params.put("mobile", mobile);
        params.put("scene", "register");
        // Disabled while the request is pending so repeated taps cannot send it again.
        mGetVerificationBtn.setEnabled(false);
        // 失败的回复也要拿到，好让按钮恢复可点
        NetWorkUtil.volleyHttpGetFailResponse(context, params, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject data) {
                String msg = data.optString("msg");
                // Only code 1 counts as sent; any other code, including a missing one, which
                // optInt reads as 0, lets the user try again. An empty msg falls back to the
                // default text.
                if (data.optInt("code") == 1) {
                    T.showToast(context, msg.length() > 0 ? msg : "验证码已发送");
                    startCountDown();
                } else {
                    T.showToast(context, msg.length() > 0 ? msg : "验证码发送失败");
                    mGetVerificationBtn.setEnabled(true);
                }
            }
        }, new NetWorkUtil.ErrorListener() {
            @Override
            public void errorCallBack(String msg) {
                T.showToast(context, msg);
                mGetVerificationBtn.setEnabled(true);
            }
        });
    }

    private void startCountDown() {
        // The reference lets the click handler see that a countdown is running and lets
        // onDetachedFromWindow cancel it.
        mCountDownTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabled again on every tick, so the button stays off even if other code enables
                // it mid-countdown.
                mGetVerificationBtn.setEnabled(false);
                // Whole seconds by integer division: 42,700 ms left shows 42.
                mGetVerificationBtn.setText((millisUntilFinished / 1000) + "秒后重发");
            }

            @Override
            public void onFinish() {
                // Cleared before re-enabling so the next click passes the null check in
                // getCodeClickListener.
                mCountDownTimer = null;
                mGetVerificationBtn.setText("重新获取");
                mGetVerificationBtn.setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCountDownTimer != null) {
            // Stops ticks from updating a detached button; onFinish does not run after cancel, so
            // the field is cleared here.
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}
