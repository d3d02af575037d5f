/*
 * Edits a single contact field for the caller and returns it. The type extra "name" selects a text
 * field capped at 10 characters; any other type gets a phone field capped at 11. The field is
 * prefilled from the info extra. On save, phone input must pass LoginManager.isMobiPhoneNum, and
 * then the text is returned in new_contact_info with result code 100.
 */
package com.renrerio.jsh.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.manager.TitleManager;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.T;

/**
 * 修改联系人资料
 */
public class ModifyContactInfoActivity extends BaseActivity implements View.OnClickListener {
	private EditText mNewInfoEdt;
	private String type;
	private ImageView mDeleteImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_info);
		// The caller must pass a type extra, because setupView and saveData both call equals on
		// it.
		type = getIntent().getStringExtra("type");
		setupView();
	}

	private void setupView() {
		String info = getIntent().getStringExtra("info");
		mNewInfoEdt = (EditText) find(R.id.modify_content_edt);
		if (!StringUtils.isEmpty(info)) {
			mNewInfoEdt.setText(info);
		}
		mDeleteImg = (ImageView) find(R.id.delete_img);
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		if (type.equals("name")) {
			titleManager.setTitleTxt(R.string.contact_name);
			// 设置输入类型为文本类型
			mNewInfoEdt.setInputType(InputType.TYPE_CLASS_TEXT);
			// 限制可输入长度
			mNewInfoEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		} else {
			titleManager.setTitleTxt(R.string.contact_phone);
			// 设置输入类型为电话号码输入法
			mNewInfoEdt.setInputType(InputType.TYPE_CLASS_PHONE);
			// 限制可输入长度
			mNewInfoEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		}
		// Places the cursor after the prefilled text.
		mNewInfoEdt.setSelection(mNewInfoEdt.getText().toString().length());
		titleManager.setRightLayout(R.string.save, 0, new TitleManager.RightLayoutListener() {
			@Override
			public void rightOnListener() {
				saveData();
			}
		});
		mDeleteImg.setOnClickListener(this);
	}

	/** 保存数据 */
	private void saveData() {
		String newInfo = mNewInfoEdt.getText().toString();
		// Names are returned without checks; only phone input is validated here.
		if (type.equals("phone") && !LoginManager.isMobiPhoneNum(newInfo)) {
			T.showToast(this, "请填写正确的手机号码");
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("new_contact_info", newInfo);
		// The caller reads new_contact_info and picks the field from its own request code, not
		// from this result code.
		setResult(100, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.delete_img) {
			// Clears the field; nothing is returned until save is pressed.
			mNewInfoEdt.setText("");
		}
	}
}
