/*
 * Loads a questionnaire page from the server in a WebView and closes the screen when the page
 * signals it is done. initView enables JavaScript, registers JsInteraction under the name appObj,
 * and loads the page with the login user id as idSign. When page script calls appObj.onJsResponse,
 * a message is posted to MyHandler, which stops and clears the web view and finishes the activity.
 */
package com.renrerio.jsh.ui.mywealth;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.common.ServiceConfig;
import com.renrerio.jsh.utils.L;

public class RiskRatingActivity extends BaseActivity {

    @Bind(R.id.webView)
    WebView webView;

    /**
     * A no-argument Handler attaches to the looper of the thread that creates the activity, which
     * is the main thread, so its messages run there.
     */
    private MyHandler handler = new MyHandler();

    @Override
    protected void initView() {
        super.initView();

        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClientSub());
        webView.setWebChromeClient(new WebChromeClient());
        // Methods of JsInteraction marked @JavascriptInterface become callable from page script as
        // appObj.
        webView.addJavascriptInterface(new JsInteraction(), "appObj");

        webView.loadUrl(ServiceConfig.getRootUrl() + "/app/risk/questionnaire.html?idSign="
                + BaseApplication.getInstance().getLoginUserId());
        L.v(ServiceConfig.getRootUrl() + "/app/risk/questionnaire.html?idSign="
                + BaseApplication.getInstance().getLoginUserId());

        titleManager.setTitleTxt("风险评级");
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_activity_risk_rating;
    }

    /**
     * Setting a client keeps link navigation inside this WebView, and each override only calls the
     * default behaviour.
     */
    class WebViewClientSub extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public class JsInteraction {
        /**
         * Page script calls this off the main thread, so it only queues CLEAR_VIEW for MyHandler
         * with a 100 ms delay instead of touching the views directly.
         */
        @JavascriptInterface
        public void onJsResponse() {
            L.v("走到handler内部了");
            handler.sendEmptyMessageDelayed(MyHandler.CLEAR_VIEW, 100);
        }
    }

    /**
     * Runs on the main thread, where the WebView may be used. It stops loading, clears the page
     * and form data, then finishes the activity.
     */
    class MyHandler extends Handler {
        public static final int CLEAR_VIEW = 0;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CLEAR_VIEW:
                    webView.stopLoading();
                    webView.clearView();
                    webView.clearFormData();
                    context.finish();
                    break;
            }
        }
    }

}
