/*
 * Shows a web page under a title taken from the title extra, loading the url extra or, if that is
 * absent, the html extra. Every navigation the page makes goes through loadingWeb. It reloads the
 * URL in the same WebView, except for a payment redirect without result.code=1, which shows a
 * dialog with the decoded message instead. The back key and the back button step back through the
 * web history before leaving the page, while the close button finishes the page straight away.
 */
package com.renrerio.jsh.ui.integralmall;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.manager.DialogManager;
import com.renrerio.jsh.manager.TitleManager2;
import com.renrerio.jsh.utils.L;
import com.renrerio.jsh.utils.SystemStatusUtil;
import com.renrerio.jsh.utils.WebViewUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CommonWebViewActivity extends BaseActivity implements View.OnClickListener, TitleManager2.RightLayoutListener {
    @Bind(R.id.webView)
    WebView mWebView;
    private String url;
    private String html;
    private View mBackLayout;

    @Override
    protected int getLayoutRes() {
        SystemStatusUtil.setTranslucentStatus(this, R.color.gray_white);
        return R.layout.activity_common_webview_white;
    }

    @Override
    protected void initView() {
        String pageTitle = getIntent().getStringExtra("title");
        titleManager2.setLeftLayout(R.string.back,
                R.drawable.icon_black_bcak);
        titleManager2.setTitleTxt(pageTitle);
        titleManager2.setRightLayout(R.string.close, -1, this);
        mBackLayout = find(R.id.left_layout);
        mBackLayout.setOnClickListener(this);
        setupWebView();
    }

    private void setupWebView() {
        WebViewUtil.setWebView(context, mWebView);
        downloadHtml();
    }

    private void downloadHtml() {
        url = getIntent().getStringExtra("url");
        html = getIntent().getStringExtra("html");
        // url wins when both extras are present; with neither, nothing is loaded.
        if (url != null) {
            Log.d("TAG", url);
            mWebView.loadUrl(url);
        } else if (html != null) {
            WebViewUtil.loadHtml(mWebView, html);
        }

        // The client is installed after loading starts, and every navigation it sees is passed to
        // loadingWeb.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                return loadingWeb(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                L.e("onPageStarted", url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                L.e("onPageStarted", url);
            }
        });
    }

    private boolean loadingWeb(WebView view, String url) {
        String webInfo = "";
        // For such a redirect, the text from the first '%' up to the last '&' is percent-decoded.
        // For example, with '%' at index 40 and the last '&' at 90, characters 40 to 89 are
        // decoded.
        if (url.contains("payment/redirectapp?")) {
            if (!url.contains("result.code=1")) {
                int start = url.indexOf("%");
                int end = url.lastIndexOf("&");
                try {
                    // With no '%' (start is -1) or no '&' after it, webInfo stays empty and the
                    // dialog still appears.
                    if (start >= 0 && end > start) {
                        webInfo = URLDecoder.decode(url.substring(start, end), "utf-8");
                    }
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                //弹出Dialog
                DialogManager.webInfoErrorDialog(context, webInfo);
                // Returning true stops the WebView from loading the redirect itself.
                return true;
            }
        }
        // Every other URL is loaded in this same WebView, and true tells the framework the
        // navigation has been handled.
        view.loadUrl(url);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key moves back in the page history while there is one; otherwise the normal
        // back handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void rightOnListener() {
        // The close button finishes the page even when there is web history to go back through.
        finish();
        mWebView.destroy();
    }
}
