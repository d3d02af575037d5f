/*
 * Screen where the logged-in user enters a company name and business licence number for enterprise
 * account opening. On create it sends request OPT 600 and fills the fields with any values the
 * server returns. Save checks that both fields are non-empty, then sends OPT 601 with the typed
 * text. The 601 response shows its msg, opens a web view when it carries html, then finishes the
 * activity. A BusOpenAccount event also finishes it.
 */
package com.renrerio.jsh.ui.reality;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.bus.BusOpenAccount;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.ui.WebViewActivity;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 企业实名
 */
public class EnterpriseRealNameActivity extends BaseActivity {

    @Bind(R.id.edt_realName)
    EditText item_realName;

    @Bind(R.id.edt_identityID)
    EditText item_idNo;

    /**
     * This activity, used as the context for the toast messages in checkInput.
     */
    private FragmentActivity act = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
        // Prefill runs on every onCreate, so server values overwrite field text whenever the
        // response arrives.
        sendRequest();
    }

    private void setupView(){
        titleManager.setLeftLayout(0, R.drawable.back);
        titleManager.setTitleTxt("企业开户");
    }


    @OnClick(R.id.save_btn)
    public void onClick(View view) {
        if(view.getId() == R.id.save_btn){
            if(checkInput())
                requestCommit();
        }
    }

    public boolean checkInput(){
        // isEmpty only checks length, so a name of only spaces, such as "   ", passes this check.
        if(TextUtils.isEmpty(item_realName.getText().toString())){
            T.showShort(act,"请输入企业名称");
            item_realName.requestFocus();
            return false;
        }
        if(TextUtils.isEmpty(item_idNo.getText())){
            T.showLong(act,"请输入营业执照");
            item_idNo.requestFocus();
            return false;
        }
        return true;
    }


    private void requestCommit(){
        Map<String,String> map = new HashMap<>();
        // Same userId, deviceType and type as the OPT 600 lookup, plus the two typed values.
        map.put("OPT","601");
        map.put("userId",app.getLoginUserId());
        map.put("deviceType","2");
        map.put("company_name",item_realName.getText().toString());
        map.put("business_code",item_idNo.getText().toString());
        map.put("type","2");
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject json) {
                T.showLong(context,json.optString("msg"));
                Map<String,Object> map = new HashMap<>();
                if(getIntent() != null){
                    if(getIntent().getBooleanExtra("isFromRegister",false))
                        map.put("isFromRegister",true);
                }
                // A missing html key gives empty text, so no web view opens and the screen just
                // closes.
                String html = json.optString("html");
                if(!StringUtils.isEmpty(html)){
                    Map<String,Object> data = new HashMap<>();
                    data.put("html",html);
                    // The title is passed as a string resource id, not as resolved text.
                    data.put("title",R.string.fund_custod);
                    data.put("typeCode",102);
                    data.put("isEnterprise",true);
                    UiManager.switcher(context,data,WebViewActivity.class);
                }
                finish();
            }
        },null);
    }

    public void sendRequest(){
        Map<String,String> map = new HashMap<>();
        map.put("OPT","600");
        map.put("userId",app.getLoginUserId());
        map.put("deviceType","2");
        map.put("type","2");
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject json) {
                // isNull is true for a missing key or a JSON null, so the existing text is left as
                // it is.
                if(!json.isNull("company_name"))
                   item_realName.setText(json.optString("company_name"));
                if(!json.isNull("business_code"))
                    item_idNo.setText(json.optString("business_code"));
            }
        },null);
    }

    /**
     * Closes this screen when account opening is announced on the event bus.
     */
    public void onEventMainThread(BusOpenAccount event){
        finish();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_enterprise_real_name;
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }
}
