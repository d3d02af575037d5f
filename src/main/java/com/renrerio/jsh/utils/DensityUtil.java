package com.renrerio.jsh.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕密度：构造时取当前屏幕的 DisplayMetrics
 */
public class DensityUtil {

    private final DisplayMetrics metrics;

    public DensityUtil(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }
}
