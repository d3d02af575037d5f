/*
 * Shows a welcome layout, then after one second routes to the gesture-unlock screen if a lock
 * pattern is saved, or otherwise clears the stored user id and opens the main screen. The resume
 * and pause hooks report the activity's lifecycle to the Umeng analytics agent.
 */
package com.renrerio.jsh.ui;

import android.app.Activity;
import android.os.Bundle;

import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.ui.gesture.UnlockGesturePasswordActivity;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wecome);
        final BaseApplication app = (BaseApplication) getApplication();

        // The delay is posted on the window's decor view, so the routing runs on the main thread
        // once the layout is attached.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {

                //判断是否有手势密码
                if (app.getLockPatternUtils().savedPatternExists()) {
                    UiManager.switcher(WelcomeActivity.this, UnlockGesturePasswordActivity.class);
                } else {
                    //不需要手势密码，直接将用户id置空
                    app.setUserId("");
                    UiManager.switcher(WelcomeActivity.this, MainActivity.class);
                }
                // Finishing here means Back from the next screen does not return to the welcome
                // page.
                finish();

            }
        },1000);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }




}
