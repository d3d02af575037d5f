/*
 * Hands a ShareEntity's title, text, link and image to the Umeng ShareAction for one chosen
 * platform, then shows a toast for the result. getInstance wraps the entity. sharePlatform builds
 * and starts the share, and the listener reports success, failure or cancel back through the same
 * context.
 */
package com.renrerio.jsh.manager;

import android.app.Activity;
import android.content.Context;

import com.renrerio.jsh.R;
import com.renrerio.jsh.entites.ShareEntity;
import com.renrerio.jsh.utils.T;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 把分享内容交给友盟分享到指定平台，并提示结果
 */
public class ShareManager {

    /**
     * Fixed when the instance is built, so one ShareManager always shares the same content. Use
     * another instance to share different content.
     */
    private final ShareEntity shareEntity;

    private ShareManager(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    /**
     * Returns a new object on every call; nothing is cached or shared between callers.
     */
    public static ShareManager getInstance(ShareEntity shareEntity) {
        return new ShareManager(shareEntity);
    }

    public void sharePlatform(final Context context, SHARE_MEDIA platform) {
        // The context is cast to Activity, so callers must pass an Activity; any other Context
        // throws ClassCastException here. The image is built from that same context, and so are
        // the toasts.
        new ShareAction((Activity) context)
                .setPlatform(platform)
                .withTitle(shareEntity.getTitle())
                .withText(shareEntity.getContent())
                .withTargetUrl(shareEntity.getUrl())
                .withMedia(shareEntity.getImage(context))
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        T.showToast(context, context.getString(R.string.share_success));
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        // On failure the toast is the failure text with the exception message
                        // appended directly, with no separator added.
                        T.showToast(context, context.getString(R.string.share_fail) + t.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        T.showToast(context, context.getString(R.string.share_cancel));
                    }
                })
                .share();
    }
}
