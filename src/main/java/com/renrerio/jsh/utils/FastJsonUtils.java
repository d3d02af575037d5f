package com.renrerio.jsh.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * FastJson 解析；解析不了时返回 null（调用方判空）
 */
public class FastJsonUtils {

    /** JSON 对象文本 → 实体 */
    public static <T> T getBean(String json, Class<T> cls) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, cls);
        } catch (RuntimeException e) {
            L.e("FastJsonUtils", "getBean " + cls.getSimpleName() + ": " + e);
            return null;
        }
    }

    /** JSON 数组文本 → 实体列表 */
    public static <T> List<T> getBeans(String json, Class<T> cls) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseArray(json, cls);
        } catch (RuntimeException e) {
            L.e("FastJsonUtils", "getBeans " + cls.getSimpleName() + ": " + e);
            return null;
        }
    }
}
