/*
 * Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMImage, which no package registry
 * serves: it only carries the image that a share would send.
 */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * 分享用的图片(本地资源)
 */
public class UMImage {

    private final Context context;
    private final int resId;

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    /** 图片的资源名, 用来说明这次分享带的是哪张图 */
    @Override
    public String toString() {
        return context.getResources().getResourceEntryName(resId);
    }
}
