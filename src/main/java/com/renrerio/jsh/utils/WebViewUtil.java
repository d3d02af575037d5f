package com.renrerio.jsh.utils;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renrerio.jsh.common.ServiceConfig;

/**
 * WebView 设置
 */
public class WebViewUtil {

    /** 打开 JS、DOM 存储，按 UTF-8 显示，页面缩放到屏幕宽 */
    public static void setWebView(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient());
    }

    /** 显示服务器给的 html，相对地址按服务器根地址解析 */
    public static void loadHtml(WebView webView, String html) {
        webView.loadDataWithBaseURL(ServiceConfig.getRootUrl(), html, "text/html", "utf-8", null);
    }
}
