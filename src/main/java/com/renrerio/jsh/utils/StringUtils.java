package com.renrerio.jsh.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 字符串与数字格式
 */
public class StringUtils {

    /** 空串、全空白或 "null"（org.json 的 optString 对 JSON null 返回 "null"）都算空 */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    /** 金额：千分位、两位小数，如 12,345.60（单位由调用方加） */
    public static String formatDouble(double d) {
        return getSpecificFormat("#,##0.00", d);
    }

    /** 利率等：两位小数，如 12.50（"%" 由调用方加） */
    public static String formatDouble2(double d) {
        return getSpecificFormat("#0.00", d);
    }

    /** 显示金额，带单位：12,345.60元 */
    public static String setAmount(double amount) {
        return formatDouble(amount) + "元";
    }

    /** 按给定的 DecimalFormat 格式四舍五入，如 ("#0.0", 12.35) → 12.4 */
    public static String getSpecificFormat(String pattern, double d) {
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(BigDecimal.valueOf(d));
    }

    /** 服务器给的数字文本转 double，空或无法解析时为 0 */
    public static double parseDouble(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        try {
            return Double.parseDouble(str.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 整数（积分等）加千分位：12,345 */
    public static String parseAmount(int amount) {
        return new DecimalFormat("#,##0").format(amount);
    }

    /** 中间一段标橙色的 html，给 Html.fromHtml 用 */
    public static String getSpecialText(String start, String special, String end) {
        return start + "<font color=\"#FF6600\">" + special + "</font>" + end;
    }

    /** 前后文字灰色、中间一段标橙色的 html，给 Html.fromHtml 用 */
    public static String getSpecialText2(String start, String special, String end) {
        return "<font color=\"#999999\">" + start + "</font><font color=\"#FF6600\">" + special
                + "</font><font color=\"#999999\">" + end + "</font>";
    }

    /** 全角字符转半角（全角空格转普通空格），让 TextView 排版整齐 */
    public static String ToDBC(String input) {
        if (input == null) {
            return "";
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }
}
