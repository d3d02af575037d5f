/*
 * Handles sign-in checks, the login request and two SMS code requests, each built as a parameter
 * map with an OPT code and sent through NetWorkUtil. A successful login stores the decoded user id
 * in BaseApplication, saves account and password with SpUtils, posts BusUser and calls the
 * listener. Then, for an Activity context, it decides between opening the main screen and simply
 * closing.
 */
package com.renrerio.jsh.manager;

import android.app.Activity;
import android.content.Context;

import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.bus.BusUser;
import com.renrerio.jsh.ui.MainActivity;
import com.renrerio.jsh.ui.login.LoginActivity;
import com.renrerio.jsh.utils.EncryptUtil;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.SpUtils;
import com.renrerio.jsh.utils.T;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 登录、登录检查与短信验证码
 */
public class LoginManager {

    /**
     * Matches eleven digits: a 1, a digit from 3 to 9, then nine more. "13812345678" matches,
     * while "12812345678" and "1381234567" do not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 已登录返回 true；未登录时打开登录界面并返回 false */
    public static boolean isLogin(Context context) {
        if (BaseApplication.getInstance().isUserLogin()) {
            return true;
        }
        // Opening LoginActivity is a side effect of returning false, so callers should stop their
        // action on false.
        UiManager.switcher(context, LoginActivity.class);
        return false;
    }

    /** 11 位手机号 */
    public static boolean isMobiPhoneNum(String mobile) {
        // The null check keeps matcher from throwing on a null argument.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 登录（OPT 111），password 为 3DES 密文。成功后记住账号与密码、发出 BusUser：
     * 登录界面关闭回到之前的界面，没有之前的界面时与手势解锁一样进入首页
     */
    public static void login(final Context context, final String mobile, final String password,
                             final LoginListener listener, final ErrorListener errorListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("OPT", "111");
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("deviceType", "2");
        NetWorkUtil.volleyHttpGetFailResponse(context, params, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject data) {
                // optInt yields 0 when code is missing, so a reply without it is treated as a
                // failure.
                if (data.optInt("code") != 1) {
                    T.showToast(context, data.optString("msg"));
                    if (errorListener != null) {
                        errorListener.onErrorResponse();
                    }
                    return;
                }
                // Set before BusUser is posted so subscribers see the logged-in user id.
                BaseApplication.getInstance().setUserId(EncryptUtil.decodeSign(data.optString("userId"), "user") + "");
                SpUtils.put(context, "account", mobile);
                SpUtils.put(context, "password", password);
                EventBus.getDefault().post(new BusUser());
                if (listener != null) {
                    listener.callBack();
                }
                // Navigation runs only for an Activity context. A LoginActivity opened over
                // another screen just finishes, returning to that screen. A LoginActivity at the
                // root of its task, or any other Activity, opens tab 0 of MainActivity first and
                // then finishes.
                if (context instanceof Activity) {
                    if (!(context instanceof LoginActivity) || ((Activity) context).isTaskRoot()) {
                        MainActivity.startMainWithTab(context, 0);
                    }
                    ((Activity) context).finish();
                }
            }
        }, null);
    }

    /** 发送短信验证码（OPT 117），scene 为使用场景 */
    public static void getVerficationCode(final Context context, String mobile, String scene,
                                          final GetVerficationCodeListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("OPT", "117");
        params.put("mobile", mobile);
        params.put("scene", scene);
        NetWorkUtil.volleyHttpGet(context, params, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject data) {
                // Shows the server message and calls the listener whatever the result code; the
                // listener has no null check, so callers must pass one.
                T.showToast(context, data.optString("msg"));
                listener.callBack();
            }
        }, null);
    }

    /** 宝付充值短信验证码（OPT 118） */
    public static void getBaoFuRechargeVerficationCode(Context context, String amount, String bankId,
                                                       final GetRechargeVerficationCodeListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("OPT", "118");
        params.put("userId", BaseApplication.getInstance().getLoginUserId());
        params.put("amount", amount);
        params.put("bankId", bankId);
        NetWorkUtil.volleyHttpGet(context, params, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject data) {
                // The raw reply goes to the listener unchanged; checking its code is left to the
                // caller, and the listener must not be null.
                listener.callBack(data);
            }
        }, null);
    }

    /**
     * Called after a successful login, before any navigation.
     */
    public interface LoginListener {
        void callBack();
    }

    /**
     * Called only when the login reply's code is not 1, after its message is shown.
     */
    public interface ErrorListener {
        void onErrorResponse();
    }

    public interface GetVerficationCodeListener {
        void callBack();
    }

    public interface GetRechargeVerficationCodeListener {
        void callBack(JSONObject data);
    }
}
