package com.renrerio.jsh.common;

/**
 * 服务器地址与支付平台配置
 */
public class ServiceConfig {

    /** 支付（资金托管）平台 */
    public enum PayPlatform {
        /** 宝付：实名、开户、绑卡、充值短信都在 App 内完成 */
        BAOFU,
        /** 网页托管平台：开户、绑卡由服务器返回的 html 页面完成 */
        WEB_TRUSTEESHIP
    }

    /** 本 App 使用的支付平台 */
    public static PayPlatform platform = PayPlatform.BAOFU;

    /** 是否启用资金托管（开户、绑卡走支付平台） */
    private static final boolean TRUSTEESHIP_ENABLE = true;

    /** 服务器根地址（不带结尾的 /），可由系统属性 jsh.root.url 指定 */
    public static String getRootUrl() {
        return System.getProperty("jsh.root.url", "http://p2p.renrerio.example");
    }

    public static boolean isTrusteeshipEnable() {
        return TRUSTEESHIP_ENABLE;
    }
}
