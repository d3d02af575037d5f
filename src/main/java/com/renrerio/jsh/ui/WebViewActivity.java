/*
 * Shows payment-platform HTML passed as an extra and watches navigation for the platform's return
 * URL. platformReturn is called both from shouldOverrideUrlLoading and from onPageStarted. It
 * stops loading there and either ends the screen with result 1 or shows an error dialog. An
 * opening of an account also posts BusOpenAccount so other screens can react.
 */
package com.renrerio.jsh.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.bus.BusOpenAccount;
import com.renrerio.jsh.manager.DialogManager;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.WebViewUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import de.greenrobot.event.EventBus;

/**
 * 显示服务器给的 html（支付平台的开户、绑卡、充值、提现、购买、还款页面，关于我们等）。
 * 支付平台处理完后跳回 payment/redirectapp?，result.code=1 为成功。
 * extras: html String，title Integer（字符串资源），typeCode Integer（102 开户）
 */
public class WebViewActivity extends BaseActivity {

    /** 开户 */
    private static final int TYPE_OPEN_ACCOUNT = 102;
    /**
     * Any URL containing this text counts as the return, whatever host or prefix it has.
     */
    private static final String PLATFORM_RETURN = "payment/redirectapp?";

    private WebView mWebView;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(getIntent().getIntExtra("title", 0));

        mWebView = (WebView) find(R.id.webView);
        WebViewUtil.setWebView(context, mWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView not to load the return URL.
                return platformReturn(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // 服务器重定向不一定经过 shouldOverrideUrlLoading
                if (platformReturn(url)) {
                    view.stopLoading();
                }
            }
        });

        String html = getIntent().getStringExtra("html");
        if (html != null) {
            WebViewUtil.loadHtml(mWebView, html);
        }
    }

    /** url 是支付平台的返回时处理结果并返回 true（不再加载） */
    private boolean platformReturn(String url) {
        if (url == null || !url.contains(PLATFORM_RETURN)) {
            return false;
        }
        // After success the Activity is finishing, so later calls only block the load; the error
        // dialog path does not finish, so it can run again.
        if (isFinishing()) {
            return true;
        }
        // A plain substring test, so a code such as result.code=10 also matches and counts as
        // success.
        if (url.contains("result.code=1")) {
            success();
        } else {
            DialogManager.webInfoErrorDialog(context, errorMessage(url));
        }
        return true;
    }

    private void success() {
        // 调用方按 resultCode 1 且 data 不为空判断成功
        setResult(1, new Intent());
        // Only opening an account (typeCode 102) posts the event; other flows just return the
        // result.
        if (getIntent().getIntExtra("typeCode", 0) == TYPE_OPEN_ACCOUNT) {
            EventBus.getDefault().post(new BusOpenAccount());
        }
        finish();
    }

    // 平台的提示在 result.msg 参数中；没有这个参数时同 CommonWebViewActivity，取第一个 % 到最后一个 & 之间解码
    private String errorMessage(String url) {
        // getQueryParameter decodes the value. An absent or empty value falls through to the
        // manual scan.
        String msg = Uri.parse(url).getQueryParameter("result.msg");
        if (!StringUtils.isEmpty(msg)) {
            return msg;
        }
        // Example: with the first '%' at index 40 and the last '&' at index 90, characters 40..89
        // are URL-decoded. No '&' after the '%' gives "".
        int start = url.indexOf("%");
        int end = url.lastIndexOf("&");
        if (start < 0 || end <= start) {
            return "";
        }
        try {
            // A malformed escape makes URLDecoder throw IllegalArgumentException, which is also
            // turned into "".
            return URLDecoder.decode(url.substring(start, end), "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return "";
        }
    }
}
