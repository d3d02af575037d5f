/*
 * Changes the login password. Both the new password and its confirmation are trimmed, must be
 * equal, and must be 6 to 15 characters long. Old and new passwords are then sent 3DES-encrypted
 * with DES_KEY. On response, the encrypted new password is stored under "password" with SpUtils,
 * the server's msg is shown, and the screen closes.
 */
package com.renrerio.jsh.ui.mywealth;

import android.os.Bundle;
import android.widget.EditText;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.manager.TitleManager;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.SpUtils;
import com.renrerio.jsh.utils.T;
import com.allator.security.Encrypt;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class ModifyPwdActivity extends BaseActivity {
	// 3DES 加密密钥
	private static final String DES_KEY = "YOUR_3DES_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_modify_pwd);
		setupView();
	}

	private void setupView() {
		titleManager.setLeftLayout(R.string.cancel, R.drawable.back);
		titleManager.setTitleTxt(R.string.setting);
		titleManager.setRightLayout(R.string.save, 0, new TitleManager.RightLayoutListener() {
			@Override
			public void rightOnListener() {
				modifyPwd();
			}
		});
	}

	/** 修改密码 */
	private void modifyPwd() {
		LoginManager.isLogin(this);
		// All three inputs are trimmed, so leading and trailing spaces never count as part of a
		// password.
		String oldPwd = ((EditText) find(R.id.old_pwd_edt)).getText().toString().trim();
		final String newPwd = ((EditText) find(R.id.new_pwd_edt)).getText().toString().trim();
		String confinNewPwd = ((EditText) find(R.id.confim_new_pwd)).getText().toString().trim();
		// 两次输入密码是否一致
		if (!newPwd.equals(confinNewPwd)) {
			T.showToast(context, "两次密码输入不一样");
			return;
		}
		// For example, "abc12" with 5 characters is rejected, while "abc123" with 6 passes.
		if (newPwd.length() < 6 || newPwd.length() > 15) {
			T.showToast(context, "密码长度为6-15位");
			return;
		}
		// The map is final so the callback can reuse the already encrypted password instead of
		// encrypting it again.
		final Map<String, String> map = new HashMap<String, String>();
		map.put("userId", app.getLoginUserId());
		map.put("oldPassword", Encrypt.encrypt3DES(oldPwd, DES_KEY));
		map.put("password", Encrypt.encrypt3DES(newPwd, DES_KEY));
		map.put("OPT", "262");
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject t) {
				// The encrypted form, not the typed text, is what gets stored.
				SpUtils.put(context, "password", map.get("password"));
				T.showToast(context, t.optString("msg"));
				context.finish();
			}
		}, null);
	}
}
