/*
 * Reads the app's versionName from the PackageManager and returns "" instead of null or an
 * exception.
 */
package com.renrerio.jsh.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtils {

    /** 清单里的 versionName，取不到时为空串 */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null when the manifest sets none, which is also mapped to "".
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            L.e("AppUtils", "getVersionName: " + e);
            return "";
        }
    }
}
