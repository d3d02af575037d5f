/*
 * Application subclass that holds a static reference to itself, the logged-in user's id, and a
 * lazily created LockPatternUtils. Login state is simply whether the stored id is non-empty.
 */
package com.renrerio.jsh;

import android.app.Application;

import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.widget.LockPatternUtils;

/**
 * 应用：保存登录用户的 id 与手势密码工具
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    private String userId = "";
    private LockPatternUtils lockPatternUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set only here, so getInstance() returns null until the framework has run
        // onCreate.
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public LockPatternUtils getLockPatternUtils() {
        // The helper is created on first request and then reused for the life of the process.
        if (lockPatternUtils == null) {
            lockPatternUtils = new LockPatternUtils(this);
        }
        return lockPatternUtils;
    }

    /** 登录用户的 id，退出登录时为空 */
    public void setUserId(String userId) {
        // Null is stored as "", so getLoginUserId never returns null and isUserLogin treats null
        // and "" alike as logged out.
        this.userId = userId == null ? "" : userId;
    }

    public String getLoginUserId() {
        return userId;
    }

    public boolean isUserLogin() {
        return !StringUtils.isEmpty(userId);
    }
}
