/*
 * Loads the member's profile options and current selections in one request, shows each selection
 * as a label, and lets the user change them before saving. Eight rows open a wheel dialog. A pick
 * there writes the chosen code into userInfo and the label into the matching TextView. The contact
 * name and phone rows open ModifyContactInfoActivity, and the returned text lands in the TextViews
 * through onActivityResult. The option lists and userInfo are filled only by the load response,
 * and clicks and save do nothing until userInfo is set.
 */
package com.renrerio.jsh.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.entites.MemberDataInfo;
import com.renrerio.jsh.entites.MemberDetailsInfo;
import com.renrerio.jsh.entites.MemberPageInfo;
import com.renrerio.jsh.entites.UserInfo;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.manager.TitleManager;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.utils.FastJsonUtils;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.T;
import com.renrerio.jsh.widget.MemberWheelDialog;
import com.renrerio.jsh.widget.SingleWheelDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的财富-会员信息
 */
public class MemberInfoActivity extends BaseActivity implements View.OnClickListener {
	// 界面按顺序的值
	private static final int EDUTION = 0, MARITAL = 1, WORK_YEARS = 2, ANNUAL_INCOME = 3, NET_ASSETS = 4, CAR = 5, HOUSE = 6, RELATION_SHIP = 7, CONTACT_NAME = 8, CONTACT_PHONE = 9;
	// 注册Layout的点击监听，后面做统一处理
	private static final int[] layoutIds = { R.id.education_layout, R.id.marital_status_layout, R.id.work_years_layout, R.id.annual_income_layout, R.id.net_assets_layout, R.id.car_situation_layout, R.id.housing_situation_layout, R.id.relationship_layout, R.id.other_contact_name_layout, R.id.other_contact_phone_layout };
	/**
	 * The order must match the index constants and layoutIds, since views[i] is bound from
	 * viewIds[i] and later addressed by those constants; a reordering would put values into the
	 * wrong rows.
	 */
	private int[] viewIds = { R.id.education_txt, R.id.marital_status_txt, R.id.work_years_txt, R.id.annual_income_txt, R.id.net_assets_txt, R.id.car_situation_txt, R.id.housing_situation_txt, R.id.relationship, R.id.other_contact_name_txt, R.id.other_contact_phone_txt };
	// 该Activity界面上的所有数据
	private List<MemberDataInfo> educations, maritals, workExperiences, annualIncomes, netAssets, cars, houses, relationships;
	// 设置数据的TextView到数组中，方便统一赋值
	private TextView[] views;
	/**
	 * A new dialog is created on every wheel open, and only the latest one is kept here.
	 */
	private MemberWheelDialog dialog;
	// 接口返回的所有数据放到这里，方便后面获取或赋值
	private MemberDetailsInfo memberDetailsInfo;
	private List<String> groupArray;
	private List<List<MemberPageInfo>> childArray;
	/**
	 * Holds the current selections as numeric codes. Wheel picks change it in place, while contact
	 * name and phone are read back from the TextViews instead.
	 */
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_member_info);
		setupView();
	}

	/**
	 * The TextViews are bound before loadingData runs, because the response callback writes
	 * straight into views.
	 */
	private void setupView() {
		titleManager.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.back);
		titleManager.setTitleTxt(R.string.member_info);
		titleManager.setRightLayout(R.string.save, 0, new TitleManager.RightLayoutListener() {
			@Override
			public void rightOnListener() {
				saveData();
			}
		});
		for (int layoutId : layoutIds) {
			find(layoutId).setOnClickListener(this);
		}
		// 初始化views
		views = new TextView[viewIds.length];
		for (int i = 0; i < viewIds.length; i++) {
			views[i] = (TextView) find(viewIds[i]);
		}
		loadingData();
	}

	private void loadingData() {
		LoginManager.isLogin(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "253");
		map.put("userId", app.getLoginUserId());
		// The response fills all eight option lists before updateView runs, because updateView
		// maps each stored code through those lists.
		NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject t) {
				memberDetailsInfo = FastJsonUtils.getBean(t.toString(), MemberDetailsInfo.class);
				if (memberDetailsInfo != null) {
					workExperiences = memberDetailsInfo.getWorkExperience();
					annualIncomes = memberDetailsInfo.getAnnualIncome();
					educations = memberDetailsInfo.getEducation();
					cars = memberDetailsInfo.getCar();
					houses = memberDetailsInfo.getHouse();
					relationships = memberDetailsInfo.getRelationship();
					maritals = memberDetailsInfo.getMarital();
					netAssets = memberDetailsInfo.getNetAssets();
					userInfo = memberDetailsInfo.getUserInfo();
					// Without a userInfo the labels stay as laid out and the screen stays inert,
					// since onClick and saveData both return early on null.
					if (userInfo != null) {
						updateView();
					}
				}
			}
		}, null);
	}

	/** 更新界面 */
	private void updateView() {
		// A code with no matching option, for example 0 after the relationship reset in
		// showWheelData, comes back null and shows the select placeholder.
		String select = rs.getString(R.string.select);
		String education = findValueByCode(userInfo.getEducation(), educations);
		String marital = findValueByCode(userInfo.getMarital(), maritals);
		String workYears = findValueByCode(userInfo.getWorkExperience(), workExperiences);
		String annualIncome = findValueByCode(userInfo.getAnnualIncome(), annualIncomes);
		String netAssets = findValueByCode(userInfo.getNetAsset(), this.netAssets);
		String cars = findValueByCode(userInfo.getCar(), this.cars);
		String houses = findValueByCode(userInfo.getHouse(), this.houses);
		String relationships = findValueByCode(userInfo.getEmergencyContactType(), this.relationships);
		views[EDUTION].setText(StringUtils.isEmpty(education) ? select : education);
		views[MARITAL].setText(StringUtils.isEmpty(marital) ? select : marital);
		views[WORK_YEARS].setText(StringUtils.isEmpty(workYears) ? select : workYears);
		views[ANNUAL_INCOME].setText(StringUtils.isEmpty(annualIncome) ? select : annualIncome);
		views[NET_ASSETS].setText(StringUtils.isEmpty(netAssets) ? select : netAssets);
		views[CAR].setText(StringUtils.isEmpty(cars) ? select : cars);
		views[HOUSE].setText(StringUtils.isEmpty(houses) ? select : houses);
		views[RELATION_SHIP].setText(StringUtils.isEmpty(relationships) ? select : relationships);
		// Name and phone are plain text, not codes, so they are shown without any lookup.
		views[CONTACT_NAME].setText(userInfo.getEmergencyContactName());
		views[CONTACT_PHONE].setText(userInfo.getEmergencyContactMobile());
	}

	/** 根据类型查相应的值，不一一指定 findValue() */
	private String findValueByCode(int code, List<MemberDataInfo> memberDataInfos) {
		// This is a linear scan that returns the first option whose code matches and whose value
		// is non-null. It returns null when none matches, which callers turn into a placeholder or
		// a default label.
		for (MemberDataInfo memberDataInfo : memberDataInfos) {
			if (memberDataInfo.getCode() == code &&  memberDataInfo.getValue() != null) {
				return memberDataInfo.getValue();
			}
		}
		return null;
	}

	/** 根据值查相应的类型，找不到则返回0 */
	private int findCodeByValue(String value, List<MemberDataInfo> memberDataInfos) {
		// This is the reverse lookup, matched by equals on the label. The first match wins, so
		// duplicate labels resolve to the earliest code, and an unknown label gives 0.
		for (MemberDataInfo memberDataInfo : memberDataInfos) {
			if (memberDataInfo.getValue().equals(value)) {
				return memberDataInfo.getCode();
			}
		}
		return 0;
	}

	/**
	 * type is both the index into views and the switch key below, so it must be one of the eight
	 * picker constants. item is the label the wheel starts on.
	 */
	private void showWheelData(List<MemberDataInfo> datas, String item, int type) {
		dialog = new MemberWheelDialog(this, datas, item);
		dialog.show();
		dialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
			@Override
			public void onClick(String item) {
				// The label is shown at once, but the code stored in userInfo only reaches the
				// server when save is pressed.
				views[type].setText(item);
				switch (type) {
				case EDUTION:
					userInfo.setEducation(findCodeByValue(item, educations));
					break;
				case MARITAL:
					userInfo.setMarital(findCodeByValue(item, maritals));
					// 婚姻状况变更后，清空联系人关系
					views[RELATION_SHIP].setText("");
					// A code of 0 finds no option, so the row shows empty and 0 is saved until a
					// relationship is picked again.
					userInfo.setEmergencyContactType(0);
					break;
				case WORK_YEARS:
					userInfo.setWorkExperience(findCodeByValue(item, workExperiences));
					break;
				case ANNUAL_INCOME:
					userInfo.setAnnualIncome(findCodeByValue(item, annualIncomes));
					break;
				case NET_ASSETS:
					userInfo.setNetAsset(findCodeByValue(item, netAssets));
					break;
				case CAR:
					userInfo.setCar(findCodeByValue(item, cars));
					break;
				case HOUSE:
					userInfo.setHouse(findCodeByValue(item, houses));
					break;
				case RELATION_SHIP:
					// The lookup uses the full relationships list, so a label from the filtered
					// wheel still resolves to its own code.
					userInfo.setEmergencyContactType(findCodeByValue(item, relationships));
					break;
				}
			}
		});
	}

	/**
	 * Nothing is sent before the profile has loaded.
	 */
	private void saveData() {
		if (userInfo == null) {
			return;
		}
		LoginManager.isLogin(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "254");
		map.put("userId", app.getLoginUserId());
		// Codes are sent as decimal strings; for example, a work experience code of 3 is sent as
		// "3".
		map.put("workExperience", userInfo.getWorkExperience() + "");
		map.put("annualIncome", userInfo.getAnnualIncome() + "");
		map.put("education", userInfo.getEducation() + "");
		map.put("marital", userInfo.getMarital() + "");
		map.put("netAsset", userInfo.getNetAsset() + "");
		map.put("car", userInfo.getCar() + "");
		map.put("house", userInfo.getHouse() + "");
		map.put("emergencyContactType", userInfo.getEmergencyContactType() + "");
		// Name and phone come from the TextViews, which onActivityResult updates after the editor
		// returns.
		map.put("emergencyContactName", views[CONTACT_NAME].getText().toString());
		map.put("emergencyContactMobile", views[CONTACT_PHONE].getText().toString());
		NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject t) {
				// Shows the server's msg text and closes this screen.
				T.showToast(context, t.optString("msg"));
				context.finish();
			}
		}, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked; any returned Intent carrying a non-null new_contact_info
		// is applied, and otherwise the fields stay unchanged.
		if (data != null) {
			String info = data.getStringExtra("new_contact_info");
			if (info != null) {
				// 请求码 0 为联系人姓名，其余为联系人电话
				if (requestCode == 0) {
					views[CONTACT_NAME].setText(info);
				} else {
					views[CONTACT_PHONE].setText(info);
				}
			}
		}
	}

	/**
	 * 如果当前值为空，则取列表第一项作为默认值
	 */
	private String setDefaultValue(String data, List<MemberDataInfo> memberDataInfo) {
		// Picks the wheel's starting label. When the stored code matches nothing, for example 0,
		// the first option's label is used, so the list must not be empty.
		return data == null ? memberDataInfo.get(0).getValue() : data;
	}

	@Override
	public void onClick(View v) {
		// Rows do nothing until the load response has set userInfo.
		if (userInfo == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.annual_income_layout:
			String annualIncome = setDefaultValue(findValueByCode(userInfo.getAnnualIncome(), annualIncomes), annualIncomes);
			showWheelData(annualIncomes, annualIncome, ANNUAL_INCOME);
			break;
		case R.id.car_situation_layout:
			String car = setDefaultValue(findValueByCode(userInfo.getCar(), cars), cars);
			showWheelData(cars, car, CAR);
			break;
		case R.id.education_layout:
			String edtion = setDefaultValue(findValueByCode(userInfo.getEducation(), educations), educations);
			showWheelData(educations, edtion, EDUTION);
			break;
		case R.id.housing_situation_layout:
			String house = setDefaultValue(findValueByCode(userInfo.getHouse(), houses), houses);
			showWheelData(houses, house, HOUSE);
			break;
		case R.id.marital_status_layout:
			String marital = setDefaultValue(findValueByCode(userInfo.getMarital(), maritals), maritals);
			showWheelData(maritals, marital, MARITAL);
			break;
		case R.id.net_assets_layout:
			String netAssets = setDefaultValue(findValueByCode(userInfo.getNetAsset(), this.netAssets), this.netAssets);
			showWheelData(this.netAssets, netAssets, NET_ASSETS);
			break;
		case R.id.relationship_layout:
			String relationship = setDefaultValue(findValueByCode(userInfo.getEmergencyContactType(), relationships), relationships);
			List<MemberDataInfo> memberDataInfos = new ArrayList<MemberDataInfo>();
			// When the marital code is 2, relationship options with code 2 are dropped from the
			// wheel; any other marital code shows every option.
			if (userInfo.getMarital() == 2) {
				for (int i = 0; i < relationships.size(); i++) {
					if (relationships.get(i).getCode() != 2) {
						memberDataInfos.add(relationships.get(i));
					}
				}
			} else {
				memberDataInfos.addAll(relationships);
			}
			showWheelData(memberDataInfos, relationship, RELATION_SHIP);
			break;
		case R.id.work_years_layout:
			String workYears = setDefaultValue(findValueByCode(userInfo.getWorkExperience(), workExperiences), workExperiences);
			showWheelData(workExperiences, workYears, WORK_YEARS);
			break;
		case R.id.other_contact_name_layout:
			Map<String, Object> dataNames = new HashMap<String, Object>();
			dataNames.put("type", "name");
			dataNames.put("info", views[CONTACT_NAME].getText().toString());
			// Opens the editor with the current text. Request code 0 routes the result to the name
			// field in onActivityResult.
			UiManager.switcher(this, dataNames, ModifyContactInfoActivity.class, 0);
			break;
		case R.id.other_contact_phone_layout:
			Map<String, Object> datas = new HashMap<String, Object>();
			datas.put("type", "phone");
			datas.put("info", views[CONTACT_PHONE].getText().toString());
			// Request code 1 routes the result to the phone field.
			UiManager.switcher(this, datas, ModifyContactInfoActivity.class, 1);
			break;
		}
	}
}
