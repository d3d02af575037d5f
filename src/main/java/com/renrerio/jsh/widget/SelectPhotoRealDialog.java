/*
 * Offers two fixed choices with no default, so the list shows no check mark; the listener gets
 * back the TAKE_PHOTO or PICK_PHOTO text to compare against.
 */
package com.renrerio.jsh.widget;

import android.content.Context;

import java.util.Arrays;

/**
 * 选择头像来源: 拍照或相册, 交回所选的一项(TAKE_PHOTO / PICK_PHOTO)
 */
public class SelectPhotoRealDialog extends SingleWheelDialog {

    public static final String TAKE_PHOTO = "拍照";
    public static final String PICK_PHOTO = "从相册选择";

    public SelectPhotoRealDialog(Context context) {
        super(context, Arrays.asList(TAKE_PHOTO, PICK_PHOTO), null);
    }
}
