/*
 * Fetches agreement or contract HTML through WebDataManager, chosen by which extra the Intent
 * holds. It then shows that HTML in a WebView. The title extra is shown at once and is replaced by
 * the title in callBack when that title is not empty. callBack is the WebViewListener hook the
 * request methods are given.
 */
package com.renrerio.jsh.ui;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.manager.WebDataManager;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.WebViewUtil;

import java.io.Serializable;

/**
 * 协议、合同：按传入的 extra 向服务器取 html
 * sign → 协议（313）；bidId [investId, pactType] → 借款/出借合同（236）；debtId → 债权转让协议（2312）；都没有 → 注册协议（112）
 */
public class WebView2Activity extends BaseActivity implements WebDataManager.WebViewListener {

    private WebView mWebView;
    private String title;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        titleManager.setTitleTxt(title);

        mWebView = (WebView) find(R.id.webView);
        WebViewUtil.setWebView(context, mWebView);
        mWebView.setWebViewClient(new WebViewClient());

        // The checks run in order, so an Intent with both sign and bidId loads the protocol. An
        // Intent with none of the keys falls through to the registration agreement.
        if (intent.hasExtra("sign")) {
            WebDataManager.loadProtocol(this, intent.getStringExtra("sign"), this);
        } else if (intent.hasExtra("bidId")) {
            // pactType may have been stored as any Serializable, such as an Integer or a String.
            // String.valueOf turns it into text, and a missing extra is passed on as null.
            Serializable pactType = intent.getSerializableExtra("pactType");
            WebDataManager.contract(this, intent.getStringExtra("bidId"), intent.getStringExtra("investId"),
                    pactType == null ? null : String.valueOf(pactType), this);
        } else if (intent.hasExtra("debtId")) {
            WebDataManager.transferContract(this, intent.getStringExtra("debtId"), this);
        } else {
            WebDataManager.registerAgreement(this, this);
        }
    }

    @Override
    public void callBack(String htmlTitle, String html) {
        // An empty or null title from the server keeps the title extra. A null html only updates
        // the title.
        titleManager.setTitleTxt(StringUtils.isEmpty(htmlTitle) ? title : htmlTitle);
        if (html != null) {
            WebViewUtil.loadHtml(mWebView, html);
        }
    }
}
