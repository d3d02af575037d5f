/*
 * Variant of WebX5Activity that shows the loaded page's own title in the title bar. It keeps the
 * parent's url extra and back handling.
 */
package com.renrerio.jsh.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 首页广告链接：extras url String；标题取网页的标题，返回先退回网页的上一页
 */
public class HomeWebActivity extends WebX5Activity {

    @Override
    protected void initView() {
        super.initView();
        // Runs after super.initView, so the parent has already set up the WebView and
        // titleManager. Titles now come from the page as each one loads.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleManager.setTitleTxt(title);
            }
        });
    }
}
