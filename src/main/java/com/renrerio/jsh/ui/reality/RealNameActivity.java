/*
 * Collects a user's real name and ID number, checks that neither is empty and sends them with OPT
 * 127. Both the title's save button and save_btn run checkInput and then requestCommit. After any
 * response it shows the server's msg, opens OpenPayActivity (passing isFromRegister on when this
 * screen received it) and finishes.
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
import com.renrerio.jsh.manager.TitleManager;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RealNameActivity extends BaseActivity {
    @Bind(R.id.edt_realName)
    EditText item_realName;
    @Bind(R.id.edt_identityID)
    EditText item_idNo;
    private FragmentActivity act = this;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_real_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
    }

    private void setupView() {
        titleManager.setLeftLayout(0, R.drawable.back);
        titleManager.setTitleTxt("实名认证");
        titleManager.setRightLayout(R.string.save, 0, new TitleManager.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                if (checkInput()) {
                    requestCommit();
                }
            }
        });

    }

    @OnClick(R.id.save_btn)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_btn:
                if (checkInput()) {
                    requestCommit();
                }
                break;
        }
    }

    /**
     * The first empty field gets a toast and focus so the user lands on it; the name is checked
     * before the ID number.
     */
    public boolean checkInput() {
        if (TextUtils.isEmpty(item_realName.getText().toString())) {
            T.showShort(act, "请输入真实姓名");
            item_realName.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(item_idNo.getText())) {
            T.showLong(act, "请输入身份证号");
            item_idNo.requestFocus();
            return false;
        }

        return true;
    }

    private void requestCommit() {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "127");
        map.put("userId", app.getLoginUserId());
        // The name is upper-cased before sending, e.g. "ab cd" is sent as "AB CD"; characters
        // without case are unchanged.
        map.put("realName", item_realName.getText().toString().toUpperCase());
        map.put("idNumber", item_idNo.getText().toString());
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject result) {
                T.showLong(context, result.optString("msg"));

                // Carries isFromRegister only when it was set on this activity's intent, so
                // OpenPayActivity can post BusRegister after its own submission.
                Map<String, Object> map = new HashMap<>();

                if (getIntent() != null) {
                    if (getIntent().getBooleanExtra("isFromRegister", false)) {
                        map.put("isFromRegister", true);
                    }
                }
                // Moves on to card binding whatever the result code, then finish removes this
                // screen from the back stack.
                UiManager.switcher(RealNameActivity.this, map, OpenPayActivity.class);
                finish();
            }
        }, null);
    }
}
