/*
 * Lets the user type an email address and bind it to their account, using a generic edit-one-field
 * layout. Tapping the title bar's save button calls bindingEmail, which sends the user id and the
 * typed text. On any response it opens ResultDetailsActivity with type "bindingEmail" and closes
 * this screen.
 */
package com.renrerio.jsh.ui.mywealth;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.manager.TitleManager;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.utils.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BindingEmailActivity extends BaseActivity {

    private EditText mEmailEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);
        setupView();
    }

    private void setupView() {
        titleManager.setLeftLayout(R.string.cancel, R.drawable.back);
        titleManager.setTitleTxt(R.string.binding_email);
        titleManager.setRightLayout(R.string.save, 0, new TitleManager.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                bindingEmail();
            }
        });
        // The layout's single edit field holds the email.
        mEmailEdt = (EditText) find(R.id.modify_content_edt);
        // The delete icon next to the field empties it.
        find(R.id.delete_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmailEdt.setText("");
            }
        });
    }

    private void bindingEmail() {
        LoginManager.isLogin(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", app.getLoginUserId());
        params.put("OPT", "263");
        // The text is sent exactly as typed; this method does not check its format or whether it
        // is empty.
        params.put("email", mEmailEdt.getText().toString());
        NetWorkUtil.volleyHttpGet(this, params, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject response) {
                // The "type" entry tells ResultDetailsActivity which flow this result belongs to.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("type", "bindingEmail");
                UiManager.switcher(context, map, ResultDetailsActivity.class);
                // Finishing here means pressing back from the result screen skips the form.
                context.finish();
            }
        },null);
    }
}
