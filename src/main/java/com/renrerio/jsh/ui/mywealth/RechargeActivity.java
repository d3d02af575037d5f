/*
 * Runs the recharge screen: on start it loads the minimum recharge amount and the bound bank
 * cards, then lets the user pick a card, request an SMS code for an amount, and submit the
 * recharge. The picked card sets bankId, which is sent with the code request. The code response
 * supplies business_no and trans_id, which are later sent with the recharge call. Editing the
 * amount clears business_no, so a new code is needed before submitting. After a code arrives, a
 * one-second timer disables the code button for 60 seconds. Results from launched screens either
 * reload the card data or open the result screen and close this one.
 */
package com.renrerio.jsh.ui.mywealth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.bus.BusRegister;
import com.renrerio.jsh.bus.BusUser;
import com.renrerio.jsh.entites.BankCardInfo;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.manager.TitleManager;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.manager.WebDataManager;
import com.renrerio.jsh.utils.FastJsonUtils;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.T;
import com.renrerio.jsh.widget.BankWheelDialog;
import com.renrerio.jsh.widget.SingleWheelDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

	private EditText mRechargeAmountEdt;
	private TextView mRechargeLowest, mBankAccountTxt;
	private Button mRechargeBtn, mGet_verification_btn;

	private EditText mRecharge_verify_code;

	/**
	 * Decides whether tapping the card row opens the picker or the card binding screen; it is
	 * reset on every rechargeRead response.
	 */
	private boolean isBindBankCard = false;
	/**
	 * Id of the selected card, sent with the code request; it stays unset until a default card is
	 * found or a card is picked.
	 */
	private String bankId;
	/**
	 * Comes from the verification-code response and is cleared by afterTextChanged; while it is
	 * empty, submission is refused.
	 */
	private String business_no;
	private String mTrans_id;
	private List<BankCardInfo> bankCardInfoList;
	private BankWheelDialog dialog;

	private int rechargeLowest;
	/**
	 * Maps each wheel label back to its account number, e.g. bank_name "ABC" and account "1234"
	 * give the label "ABC(1234)", which maps to "1234"; setWheelData rebuilds it.
	 */
	private Map<String, String> map;
	private List<String> wheelDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_recharge);
		setupView();
		rechargeRead();
	}

	private void setupView() {
		mBankAccountTxt = (TextView) find(R.id.bank_account_txt);
		find(R.id.select_bank_card_layout).setOnClickListener(this);
		mRechargeAmountEdt = (EditText) find(R.id.recharge_amount_edt);
		mRechargeAmountEdt.addTextChangedListener(this);
		mRechargeLowest = (TextView) find(R.id.recharge_lowest_txt);
		mRechargeBtn = (Button) find(R.id.confim_btn);

		mRecharge_verify_code = (EditText) find(R.id.recharge_verify_code);
		mGet_verification_btn = (Button) find(R.id.get_verification_btn);
		mGet_verification_btn.setOnClickListener(this);

		mRechargeBtn.setOnClickListener(this);
		titleManager.setLeftLayout(R.string.main_tab_my_wealth,
				R.drawable.back);
		titleManager.setTitleTxt(R.string.recharge);
		titleManager.setRightLayout(R.string.recharge_records, 0,
				new TitleManager.RightLayoutListener() {

					@Override
					public void rightOnListener() {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("type", "recharge");
						UiManager.switcher(RechargeActivity.this, params,
								RechargeWithDrawRecordsActivity.class);
					}
				});
	}

	/**
	 * Runs on create, after a card-binding result (request 104) and on each BusRegister event, so
	 * the minimum and the card list always reflect the latest server data.
	 */
	private void rechargeRead() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "216");
		map.put("userId", app.getLoginUserId());
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject response) {
				rechargeLowest = response.optInt("rechargeLowest");
				mRechargeLowest.setText("最低充值金额" + rechargeLowest + "元");

				bankCardInfoList = (List<BankCardInfo>) FastJsonUtils.getBeans(
						response.optString("bankList"), BankCardInfo.class);
				// A bankList that is missing, unparsable or empty counts as no bound card.
				if (bankCardInfoList != null && bankCardInfoList.size() > 0) {
					isBindBankCard = true;
					mBankAccountTxt.setText(findDefaultCard());
				} else {
					isBindBankCard = false;
					mBankAccountTxt.setText("点击绑定银行卡");
				}
			}
		}, null);
	}

	/**
	 * 默认卡号
	 */
	private String findDefaultCard() {

		// Returns the account of the first card whose appStatus is 1 and records its id; if no
		// card qualifies, it returns the prompt text, leaves bankId as it was, and isBindBankCard
		// stays true.
		if (bankCardInfoList != null && bankCardInfoList.size() > 0) {
			for (BankCardInfo info : bankCardInfoList) {
				if (info.appStatus == 1) {
					bankId = info.getId() + "";
					return info.getAccount();
				}
			}

		}
		return "点击绑定银行卡";

	}

	// 显示已绑定银行卡列表
	private void showBinkCardList() {
		setWheelData();

		// The wheel opens with the first label preselected, and only when that label is non-empty.
		if (!StringUtils.isEmpty(wheelDataList.get(0))) {
			dialog = new BankWheelDialog(this, wheelDataList,
					wheelDataList.get(0));
			dialog.show();
			dialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {

				@Override
				public void onClick(String item) {
					// The label is turned back into an account through map, and bankId is taken
					// from the first card with that account.
					mBankAccountTxt.setText(map.get(item));

					for (BankCardInfo info : bankCardInfoList) {
						if (info.getAccount().equals(map.get(item))) {
							bankId = info.getId() + "";
							break;
						}
					}
				}
			});
		}
	}

	private void setWheelData() {
		wheelDataList = new ArrayList<String>();
		map = new HashMap<String, String>();
		for (int i = 0; i < bankCardInfoList.size(); i++) {
			BankCardInfo info = bankCardInfoList.get(i);
			wheelDataList.add(info.bank_name + "(" + info.getAccount()
					+ ")");
			map.put(info.bank_name + "(" + info.getAccount() + ")",
					info.getAccount());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null Intent is ignored whatever the codes are.
		if (data == null) {
			return;
		}
		
		// Only resultCode 1 is handled. Request 102 only shows a toast, 104 also reloads the
		// cards, and any other request code opens the result screen with type "recharge", posts
		// BusUser, returns result 1 and finishes.
		if (resultCode == 1) {
			switch (requestCode) {
			default:
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("type", "recharge");
				UiManager.switcher(this, params, ResultDetailsActivity.class);
				EventBus.getDefault().post(new BusUser());
				setResult(1);
				context.finish();
				break;
			case 102:
				T.showToast(context, "开户成功");
				break;
			case 104:
				T.showToast(context, "绑卡成功");
				rechargeRead();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_bank_card_layout:
			if (isBindBankCard) {
				showBinkCardList();
			} else {
				UiManager.switcher(this, BankCardActivity.class, 0);
			}
			break;
		case R.id.confim_btn:

			// The checks run in order: amount, then SMS code, then business_no. business_no is
			// empty when no code was requested or when the amount changed after the code was
			// requested.
			String amt = mRechargeAmountEdt.getText().toString();
			String code = mRecharge_verify_code.getText().toString();
			if (org.apache.commons.lang3.StringUtils.isEmpty(amt)) {
				T.showToast(context, "请输入充值金额");
				return;
			}
			if (org.apache.commons.lang3.StringUtils.isEmpty(code)) {
				T.showToast(context, "请输入短信验证码");
				return;
			}
			if (org.apache.commons.lang3.StringUtils.isEmpty(business_no)) {
				T.showToast(context, "请重新获取短信验证码");
				return;
			}
			// Sends the trans_id from the same code response as business_no.
			WebDataManager
					.recharge(this, amt, code, business_no, mTrans_id);
			break;
		case R.id.get_verification_btn:
			String rechargeAmountEdt = mRechargeAmountEdt.getText().toString();
			if (org.apache.commons.lang3.StringUtils.isEmpty(rechargeAmountEdt)) {
				T.showToast(context, "请输入充值金额");
				return;
			}
			LoginManager.getBaoFuRechargeVerficationCode(context, rechargeAmountEdt, bankId, new LoginManager.GetRechargeVerficationCodeListener() {
				
				@Override
				public void callBack(JSONObject eObject) {
					// optString yields "" for a missing key, so a response without business_no
					// keeps submission blocked.
					T.showToast(context, eObject.optString("msg"));
					business_no = eObject.optString("business_no");
					mTrans_id = eObject.optString("trans_id");
					if (mGet_verification_btn != null) {
						mGet_verification_btn.setEnabled(false);
						// The counter is reset to 60 before each countdown starts.
						time = 60;
						Countdown(context);
					}
				}
			});
			break;
		}
	}

	/**
	 * 重新加载充值信息
	 */
	public void onEventMainThread(BusRegister e) {
		rechargeRead();
	}

	@Override
	protected boolean enableEventBus() {
		return true;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Any edit to the amount invalidates the code, because the code was requested for the
		// earlier amount.
		business_no = "";
	}

	/**
	 * The first tick comes after one second, then one each second. Each tick runs on the timer
	 * thread, lowers time, and posts the button update to the UI thread. After 60 ticks time
	 * reaches 0: the button is re-enabled with its normal text and size, the timer is cancelled,
	 * and time goes back to 60.
	 */
	public void Countdown(final Activity context) {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				time--;
				context.runOnUiThread(new Runnable() {
					public void run() {
						mGet_verification_btn.setEnabled(false);
						mGet_verification_btn.setText(time + rs.getString(R.string.s));
						mGet_verification_btn.setTextSize(12);
						if (time == 0) {
							if (mGet_verification_btn != null) {
								mGet_verification_btn.setEnabled(true);
								mGet_verification_btn.setText(rs
										.getString(R.string.get_verification_code_btn));
								mGet_verification_btn.setTextSize(14);
							}
							timer.cancel();
							time = 60;
						}
					}
				});
				// Cancelling on the timer thread as well stops further ticks even before the
				// posted UI runnable has run.
				if (time == 0) {
					timer.cancel(); // 停止
				}
			}
		}, 1000, 1000); // 延迟1秒执行，每隔1秒钟执行1次
	}
}
