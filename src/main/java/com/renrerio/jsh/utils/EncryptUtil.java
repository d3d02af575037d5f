package com.renrerio.jsh.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 带类型标签的 id 签名："tag:id" 的 UTF-8 文本做 URL 安全、无填充的 Base64
 */
public class EncryptUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    /** 给 id 加上标签签名，如 addSign(12, "b") */
    public static String addSign(long id, String tag) {
        return Base64.encodeToString((tag + ":" + id).getBytes(UTF_8), FLAGS);
    }

    /** 解出签名里的 id；不是该标签的签名或无法解析时返回 -1 */
    public static long decodeSign(String sign, String tag) {
        if (sign == null || sign.length() == 0 || tag == null) {
            return -1;
        }
        String text;
        try {
            text = new String(Base64.decode(sign, FLAGS), UTF_8);
        } catch (IllegalArgumentException e) {
            return -1;
        }
        String prefix = tag + ":";
        if (!text.startsWith(prefix)) {
            return -1;
        }
        try {
            return Long.parseLong(text.substring(prefix.length()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
