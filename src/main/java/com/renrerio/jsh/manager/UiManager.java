/*
 * Starts an Activity from any Context and copies each map entry into the Intent as an extra. All
 * public overloads funnel into one private method. A boxed, nullable request code separates a
 * plain start from startActivityForResult.
 */
package com.renrerio.jsh.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

/**
 * 界面跳转：map 中的每一项成为 Intent 的 extra；requestCode 不为空时 startActivityForResult
 */
public class UiManager {

    public static void switcher(Context context, Class<?> clazz) {
        switcher(context, null, clazz, null);
    }

    public static void switcher(Context context, Class<?> clazz, int requestCode) {
        switcher(context, null, clazz, requestCode);
    }

    public static void switcher(Context context, Map<String, Object> params, Class<?> clazz) {
        switcher(context, params, clazz, null);
    }

    public static void switcher(Context context, Map<String, Object> params, Class<?> clazz, int requestCode) {
        // The int is boxed so the private overload can use null to mean no result is wanted.
        switcher(context, params, clazz, Integer.valueOf(requestCode));
    }

    /**
     * Overload resolution depends on the static type: a call with an int literal reaches the
     * public int overload, and only these wrappers can pass null.
     */
    private static void switcher(Context context, Map<String, Object> params, Class<?> clazz, Integer requestCode) {
        Intent intent = new Intent(context, clazz);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                // Parcelable is tested first, so a value that is both Parcelable and Serializable
                // goes in as Parcelable.
                if (value instanceof Parcelable) {
                    intent.putExtra(entry.getKey(), (Parcelable) value);
                } else {
                    // Any value that is neither type, such as an Object with no such interface,
                    // fails this cast with ClassCastException, and nothing is started.
                    intent.putExtra(entry.getKey(), (Serializable) value);
                }
            }
        }
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an Activity. A result
        // cannot be delivered there, so requestCode is ignored in that branch.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (requestCode != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
}
