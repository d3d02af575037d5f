/*
 * Lets the user pick personal or enterprise account opening. The personal choice uses the HTML
 * from the Intent in WebViewActivity when there is one, and otherwise asks WebDataManager for the
 * page. The enterprise choice goes to EnterpriseRealNameActivity and passes on whether this screen
 * came from registration. Success of either kind arrives as a BusOpenAccount event, and the screen
 * then closes with result 1.
 */
package com.renrerio.jsh.ui.reality;

import android.content.Intent;
import android.view.View;

import com.renrerio.jsh.R;
import com.renrerio.jsh.bus.BusOpenAccount;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.manager.WebDataManager;
import com.renrerio.jsh.ui.WebViewActivity;
import com.renrerio.jsh.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择开户类型：个人开户或企业开户。
 * 注册后打开时带着服务器给的开户页面（html）与标题（title，字符串资源）；开户成功（BusOpenAccount）后以 resultCode 1 返回
 */
public class SelectOpenAccountAcivity extends BaseActivity implements View.OnClickListener {

    private String html;
    private int title;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_select_open_account;
    }

    @Override
    protected void initView() {
        html = getIntent().getStringExtra("html");
        // Without a title extra, the generic open account string is used.
        title = getIntent().getIntExtra("title", R.string.open_account);
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(title);
        find(R.id.person_account_txt).setOnClickListener(this);
        find(R.id.enterprise_account_txt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_account_txt:
                // An empty or missing html means the page must be fetched from the server first.
                if (!StringUtils.isEmpty(html)) {
                    // 注册时服务器已给出开户页面
                    Map<String, Object> data = new HashMap<String, Object>();
                    data.put("html", html);
                    data.put("title", title);
                    data.put("typeCode", 102);
                    // typeCode 102 is the value WebViewActivity checks before posting
                    // BusOpenAccount, which onEventMainThread here waits for. The request code 111
                    // is passed through startActivityForResult.
                    UiManager.switcher(context, data, WebViewActivity.class, 111);
                } else {
                    WebDataManager.personOpenPaymentAccount(this);
                }
                break;
            case R.id.enterprise_account_txt:
                Map<String, Object> map = new HashMap<String, Object>();
                // True only when this screen was opened with an html extra, even an empty one.
                map.put("isFromRegister", getIntent().hasExtra("html"));
                UiManager.switcher(context, map, EnterpriseRealNameActivity.class);
                break;
        }
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    /** 开户成功（个人或企业）：返回注册界面 */
    public void onEventMainThread(BusOpenAccount bus) {
        setResult(1, new Intent());
        finish();
    }
}
