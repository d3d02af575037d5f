/*
 * Gates entry behind a stored gesture pattern: the LockPatternView reports each finished stroke to
 * mChooseNewLockPatternListener, which checks it with the application's pattern utility and either
 * logs in with the saved account and password or counts a failure. Wrong strokes of at least four
 * cells are counted, and the header text shows the tries left. After five counted failures, the
 * attemptLockout runnable disables the pattern view for about thirty seconds and shows a
 * countdown. The listener, the lockout and the lifecycle methods share mClearPatternRunnable,
 * mCountdownTimer and the failure counter. The back key is swallowed, so the way out is the
 * other-account link.
 */
package com.renrerio.jsh.ui.gesture;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.common.Constant;
import com.renrerio.jsh.manager.FileManager;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.ui.MainActivity;
import com.renrerio.jsh.ui.login.LoginActivity;
import com.renrerio.jsh.utils.ScreenUtil;
import com.renrerio.jsh.utils.SpUtils;
import com.renrerio.jsh.utils.SystemStatusUtil;
import com.renrerio.jsh.utils.T;
import com.renrerio.jsh.widget.LockPatternView;

import java.io.File;
import java.util.List;

public class UnlockGesturePasswordActivity extends BaseActivity  implements View.OnClickListener {

    private ImageView mHeaderImg;
    private LockPatternView mLockPatternView;
    private TextView mHeadTextView;
    /**
     * Counts wrong strokes of four or more cells and drives both the tries-left text and the
     * lockout at five. It goes back to zero only when the lockout countdown finishes.
     */
    private int mFailedPatternAttemptsSinceLastTimeout = 0;
    private Animation mShakeAnim;
    private TextView mResetPasswordTxt,mOtherAccountTxt;


    /**
     * Holds the running lockout countdown so onDestroy can cancel it; it stays null until the
     * first lockout.
     */
    private CountDownTimer mCountdownTimer = null;
    private Handler mHandler = new Handler();
    /**
     * Posted on the pattern view two seconds after a wrong stroke to wipe it. onPatternStart and
     * onPatternCleared remove it, so a pending wipe cannot erase a stroke the user has started
     * since.
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemStatusUtil.setTranslucentStatus(this, android.R.color.background_dark);
        setContentView(R.layout.activity_gesturepassword_unlock);

        // setupView assigns mHeadTextView, so it has to run before the header text is set below,
        // or that call would hit a null field.
        setupView();

        mHeadTextView.setText(rs.getString(R.string.confim_saved_draw_gesture_pwd));

    }


    private void setupView(){
        mLockPatternView = (LockPatternView) find(R.id.gesturepwd_unlock_lockview);
        mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);

        mHeadTextView = (TextView) find(R.id.gesturepwd_unlock_text);
        mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        mResetPasswordTxt = (TextView) find(R.id.reset_password);
        mOtherAccountTxt = (TextView) find(R.id.other_account_login);
        mResetPasswordTxt.setOnClickListener(this);
        mOtherAccountTxt.setOnClickListener(this);

        mHeaderImg = (ImageView) find(R.id.gesturepwd_unlock_face);


    }
    @Override
    protected void onResume(){
        super.onResume();
        // The avatar is read from a local file each time the screen resumes; when no bitmap can be
        // read, the layout's own image stays.
        File file = new File(Constant.HEAD_URL);
        if (FileManager.readerBitmap(file) != null) {
            mHeaderImg.setImageBitmap(FileManager.readerBitmap(file));
        }

    }
    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the views after the activity is gone.
        if (mCountdownTimer != null) {
            mCountdownTimer.cancel();
        }
    }


    private void headImgAnimation(){
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation aa = new AlphaAnimation(1F,0.5F);
        TranslateAnimation translateAnimation =
                new TranslateAnimation(0F, 0F, 0F, (ScreenUtil.getScreenHeight(context)/2- mHeaderImg.getHeight())/2);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        animationSet.addAnimation(aa);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(500);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mLockPatternView.clearPattern();
                mLockPatternView.setVisibility(View.INVISIBLE);
                mHeadTextView.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //跳转到主页，必须动画结束后
                MainActivity.startMainWithTab(context,0);
                finish();

            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mHeaderImg.startAnimation(animationSet);
        animationSet.start();
    }

    /**
     * Runs two seconds after the fifth counted failure: it clears and disables the pattern view,
     * then starts a 30001 ms countdown that ticks every second.
     */
    Runnable attemptLockout = new Runnable() {

        @Override
        public void run() {
            mLockPatternView.clearPattern();
            mLockPatternView.setEnabled(false);
            // With 30001 ms and the minus one in onTick, the first tick, at about 30001 ms left,
            // shows 30 - 1 = 29. Once fewer than 2000 ms remain the count would reach zero, so the
            // normal draw prompt is restored in white instead.
            mCountdownTimer = new CountDownTimer(
                    30001L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
                    if (secondsRemaining > 0) {
                        mHeadTextView.setText(secondsRemaining + rs.getString(R.string.try_agin));
                    } else {
                        mHeadTextView.setText(rs.getString(R.string.draw_gesture_pwd));
                        mHeadTextView.setTextColor(Color.WHITE);
                    }

                }

                @Override
                public void onFinish() {
                    // Only here is the view re-enabled and the failure counter reset, which gives
                    // the user five fresh attempts.
                    mLockPatternView.setEnabled(true);
                    mFailedPatternAttemptsSinceLastTimeout = 0;
                }
            }.start();
        }
    };

    protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

        public void onPatternStart() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
            patternInProgress();
        }

        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            if (pattern == null)
                return;
            Log.e("guesture", app.getLockPatternUtils().checkPattern(pattern) + "");
            // A correct pattern shows the Correct display mode and starts the login with the saved
            // credentials; the failure counter is left as it is.
            if (app.getLockPatternUtils().checkPattern(pattern)) {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                login();

            } else {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                // Strokes shorter than four cells only show a too-short toast and do not use up an
                // attempt.
                if (pattern.size() >= 4) {
                    mFailedPatternAttemptsSinceLastTimeout++;
                    // retry is the number of attempts left; after the third counted failure, 5 - 3
                    // = 2 is shown. At zero an extra toast appears. A negative value, from a
                    // stroke drawn in the two seconds before the lockout disables the view, leaves
                    // the header unchanged.
                    int retry = 5-mFailedPatternAttemptsSinceLastTimeout;
                    if (retry >= 0) {
                        if (retry == 0)
                            T.showToast(context,
                                rs.getString(R.string.unlock_error));
                        mHeadTextView.setText(rs.getString(R.string.gesture_pwd_error)+retry+rs.getString(R.string.times));
                        mHeadTextView.setTextColor(Color.RED);
                        mHeadTextView.startAnimation(mShakeAnim);
                    }
                } else {
                    T.showToast(context,rs.getString(R.string.input_too_short));
                }
                // At five or more failures, the lockout starts after the same two-second delay
                // used for wiping, so the wrong pattern stays visible first; below five, only the
                // wipe is scheduled.
                if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
                    mHandler.postDelayed(attemptLockout, 2000);
                } else {
                    mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
                }
            }
        }

        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

        }

        private void patternInProgress() {

        }

    };
    /**
     * Reads the account and password stored in preferences and calls LoginManager.login only when
     * both are non-empty; a login error clears the pattern so the user can draw again. If either
     * value is empty, nothing happens and the view keeps its Correct mode.
     */
    private void login() {
        String username = (String) SpUtils.get(this, "account", "");
        String password = (String) SpUtils.get(this, "password", "");

        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            LoginManager.login(this, username, password, new LoginManager.LoginListener() {
                @Override
                public void callBack() {
                }
            }, new LoginManager.ErrorListener() {
                @Override
                public void onErrorResponse() {
                    mLockPatternView.clearPattern();

                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so this screen cannot be dismissed with it; every other key goes to the
        // default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }else{
            return  super.onKeyDown(keyCode,event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Finishing after the switch keeps this screen off the back stack.
            case R.id.other_account_login:
                UiManager.switcher(this, LoginActivity.class);
                finish();
                break;
        }

    }
}
