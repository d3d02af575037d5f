/*
 * Loads the url extra in a WebView under the title extra. Back, from the title bar or the system
 * key, goes back through the page history first, and it closes the screen only when there is no
 * history left. Subclasses get the WebView through the protected field after calling
 * super.initView.
 */
package com.renrerio.jsh.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.utils.WebViewUtil;

/**
 * 信息披露页面：extras url String，title String；返回先退回网页的上一页
 */
public class WebX5Activity extends BaseActivity {

    /**
     * Protected so subclasses such as HomeWebActivity can change it after super.initView.
     */
    protected WebView mWebView;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(getIntent().getStringExtra("title"));
        // Replaces the finish-on-click listener that setLeftLayout just set. The title bar back
        // button then steps back through page history like the system back key.
        find(R.id.title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mWebView = (WebView) find(R.id.webView);
        WebViewUtil.setWebView(context, mWebView);
        mWebView.setWebViewClient(new WebViewClient());

        String url = getIntent().getStringExtra("url");
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: after opening two links from the first page, two presses go back, and the third
        // press closes the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
