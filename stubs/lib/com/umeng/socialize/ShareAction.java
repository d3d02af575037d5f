/*
 * Stand-in for the Umeng share SDK's com.umeng.socialize.ShareAction, which no package registry
 * serves. It gathers what a share would send and hands it to UMShareAPI, which sends nothing
 * (the share services are not rebuilt) and says so through the callback.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 一次分享: 平台、标题、文字、链接、图片和结果回调
 */
public class ShareAction {

    private final Activity activity;
    SHARE_MEDIA platform;
    String title;
    String text;
    String targetUrl;
    UMImage media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        UMShareAPI.get(activity).doShare(this, callback);
    }
}
