/*
 * Stand-in for the Umeng share SDK's com.umeng.socialize.UMShareAPI, which no package registry
 * serves. The share services behind it (WeChat, QQ, Weibo...) are not rebuilt: a share is not sent,
 * and the caller is told so through UMShareListener.onError.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享入口(替身): 不连任何分享平台, 每次分享都报告未发送
 */
public class UMShareAPI {

    private static final String TAG = "UMShareAPI";
    private static UMShareAPI instance;

    private Context context;

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        } else {
            instance.context = context;
        }
        return instance;
    }

    /** 分享: 没有分享服务, 什么也不发送, 通过回调报告失败 */
    void doShare(ShareAction action, UMShareListener listener) {
        SHARE_MEDIA platform = action.platform;
        Log.w(TAG, "share to " + platform + " not sent (share services not available): "
                + action.title + " / " + action.text + " / " + action.targetUrl + " / " + action.media);
        if (listener != null) {
            listener.onError(platform, new UnsupportedOperationException("分享服务不可用, 未发送"));
        }
    }

    /** 平台客户端返回的结果: 没有等待结果的分享平台, 只记下来 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "no share platform awaits a result: requestCode=" + requestCode
                + " resultCode=" + resultCode + " in " + context);
    }

    /** 释放对页面的引用 */
    public void release() {
        synchronized (UMShareAPI.class) {
            context = null;
            instance = null;
        }
    }
}
