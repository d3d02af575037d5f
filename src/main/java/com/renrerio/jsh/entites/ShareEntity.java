/*
 * Holds what a share action sends: an image, a title, a url and some content. Two getters supply
 * fallbacks so a share always has a picture and a title. The url and content are returned exactly
 * as stored and may be null.
 */
package com.renrerio.jsh.entites;

import android.content.Context;

import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.umeng.socialize.media.UMImage;

/**
 * 分享实体
 */
public class ShareEntity {

    private UMImage image;// 图片
    private String title;// 标题
    private String url;// 网址
    private String content;// 内容

    public ShareEntity() {
    }


    public ShareEntity(UMImage image, String title, String url, String content) {
        this.image = image;
        this.title = title;
        this.url = url;
        this.content = content;
    }

    /**
     * With no image set, this builds a new UMImage from the app logo drawable using the given
     * Context. It does this on every call and does not cache the result.
     */
    public UMImage getImage(Context mContext) {
        if (image == null) {
            return new UMImage(mContext, R.drawable.app_logo);
        }
        return image;
    }

    public void setImage(UMImage image) {
        this.image = image;
    }

    public String getTitle() {
        // Only null triggers the fallback to the app name string from the application instance; an
        // empty title is returned as it is.
        if (title == null) {
            return BaseApplication.getInstance().getString(R.string.app_name);
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
