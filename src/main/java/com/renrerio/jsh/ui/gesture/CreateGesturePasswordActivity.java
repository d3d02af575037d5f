/*
 * Records a new gesture pattern in two passes and saves it through the app's lock-pattern utility.
 * It then opens the home tab of MainActivity. mFirstPattern holds the state between passes: null
 * waits for the first drawing, and otherwise the next drawing must equal it. A short pattern or a
 * mismatch shows red, shaking text and clears the grid after a delay. The skip button opens the
 * main screen without saving.
 */
package com.renrerio.jsh.ui.gesture;

import android.graphics.Color;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.manager.TitleManager;
import com.renrerio.jsh.ui.MainActivity;
import com.renrerio.jsh.utils.SystemStatusUtil;
import com.renrerio.jsh.utils.T;
import com.renrerio.jsh.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置手势密码：画一个至少 4 个点的图案，再画一次确认，保存后进入主页；可跳过
 */
public class CreateGesturePasswordActivity extends BaseActivity implements TitleManager.RightLayoutListener {

    /**
     * Minimum number of cells for the first drawing. The confirmation only has to equal the first
     * drawing, so it is not measured again.
     */
    private static final int MIN_CELLS = 4;

    private LockPatternView mLockPatternView;
    private TextView mHeadTextView;
    private Animation mShakeAnim;
    /** 第一次画的图案，null 表示还没画 */
    private List<LockPatternView.Cell> mFirstPattern;

    /**
     * Posted with a delay to clear the grid. It is removed on the next touch so a pending clear
     * cannot wipe a pattern being drawn.
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base Activity skips its own status bar setup, which the
        // line after super replaces.
        isSetStatusBar = false;
        super.onCreate(savedInstanceState);
        SystemStatusUtil.setTranslucentStatus(this, android.R.color.background_dark);
        setContentView(R.layout.activity_gesturepassword_create);
        setupView();
    }

    private void setupView() {
        titleManager.setTitleTxt(R.string.gesture_create_title);
        titleManager.setRightLayout(R.string.skip, 0, this);
        titleManager.setTxtColor("#FFFFFF");

        mHeadTextView = (TextView) find(R.id.gesturepwd_create_text);
        mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        mLockPatternView = (LockPatternView) find(R.id.gesturepwd_create_lockview);
        mLockPatternView.setOnPatternListener(mCreatePatternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);
        showPrompt(R.string.gesture_create_draw);
    }

    private LockPatternView.OnPatternListener mCreatePatternListener = new LockPatternView.OnPatternListener() {

        public void onPatternStart() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            // 画完才判断
        }

        // Example: a 3-cell first drawing is rejected and the state stays empty. A 5-cell drawing
        // is stored. Drawing the same 5 cells again saves and leaves, and any other pattern clears
        // the stored one.
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            if (mFirstPattern == null) {
                if (pattern.size() < MIN_CELLS) {
                    showWrong(R.string.input_too_short);
                    return;
                }
                // Kept as a separate copy, so the stored pattern no longer depends on the list
                // object the view passed in.
                mFirstPattern = new ArrayList<LockPatternView.Cell>(pattern);
                showPrompt(R.string.gesture_create_confirm);
                // The grid clears after 500 ms so the user can draw the confirmation on an empty
                // grid.
                mLockPatternView.postDelayed(mClearPatternRunnable, 500);
            } else if (mFirstPattern.equals(pattern)) {
                app.getLockPatternUtils().saveLockPattern(pattern);
                T.showToast(context, rs.getString(R.string.gesture_create_success));
                toMain();
            } else {
                // 两次不一致，从头再画
                mFirstPattern = null;
                showWrong(R.string.gesture_create_mismatch);
            }
        }
    };

    private void showPrompt(int txtRes) {
        mHeadTextView.setText(txtRes);
        mHeadTextView.setTextColor(Color.WHITE);
    }

    private void showWrong(int txtRes) {
        mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        mHeadTextView.setText(txtRes);
        mHeadTextView.setTextColor(Color.RED);
        mHeadTextView.startAnimation(mShakeAnim);
        // The wrong state stays on screen for 1500 ms before the grid clears, unless a new drawing
        // starts first.
        mLockPatternView.postDelayed(mClearPatternRunnable, 1500);
    }

    private void toMain() {
        // Opens tab 0 and finishes, so back does not return to this screen.
        MainActivity.startMainWithTab(this, 0);
        finish();
    }

    /** 跳过：不设手势密码，直接进入主页 */
    @Override
    public void rightOnListener() {
        toMain();
    }
}
