/*
 * Static helpers that build a request map keyed by an "OPT" value, usually with the logged-in user
 * id from BaseApplication, and send it through NetWorkUtil.volleyHttpGet. The response callback
 * decides what happens next. Document fetchers hand "htmlTitle" and "html" to a WebViewListener
 * when "code" is 1. Account, card, recharge, withdraw and register flows either open a native
 * activity or open server-supplied HTML in an activity. The BAOFU platform choice in ServiceConfig
 * picks between those two paths. Several flows post EventBus events and finish the calling
 * Activity when no HTML comes back, so callers must pass a live Activity.
 */
package com.renrerio.jsh.manager;

import android.app.Activity;
import android.content.Context;

import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.bus.BusRegister;
import com.renrerio.jsh.bus.BusUser;
import com.renrerio.jsh.common.ServiceConfig;
import com.renrerio.jsh.ui.WebViewActivity;
import com.renrerio.jsh.ui.mywealth.RechargeWithDrawRecordsActivity;
import com.renrerio.jsh.ui.reality.OpenPayActivity;
import com.renrerio.jsh.ui.reality.RealNameActivity;
import com.renrerio.jsh.ui.reality.SelectOpenAccountAcivity;
import com.renrerio.jsh.utils.EncryptUtil;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.SpUtils;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.T;
import com.allator.security.Encrypt;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Has no instance state; every method is static and reads shared values only from BaseApplication
 * and ServiceConfig.
 */
public abstract class WebDataManager {
	/**
	 * Receives the title and HTML body from a response whose "code" is 1; it is never called for
	 * other codes.
	 */
	public interface WebViewListener {
		void callBack(String htmlTitle, String html);
	}

	public interface webViewErrorListener {
		void errorCallBack();
	}

	/**
	 * Sends only the OPT value and no userId. On any code other than 1 nothing happens: no toast
	 * is shown and the listener is not called.
	 */
	public static void registerAgreement(final Context context, final WebViewListener webViewListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("OPT", "112");
		NetWorkUtil.volleyHttpGet(context, params, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject data) {
				if (data.optInt("code") == 1) {
					// The cast on JSONObject.opt yields null when the key is absent and throws
					// ClassCastException if the server sends a non-string value.
					String htmlTitle = (String) data.opt("htmlTitle");
					String html = (String) data.opt("html");
					webViewListener.callBack(htmlTitle, html);
				}
			}
		}, null);
	}

	/** 展示 用户协议 */
	public static void loadProtocol(final Context context, String sign, final WebViewListener webViewListener) {

		// The caller's sign selects the document, and the current user id is sent with it. Unlike
		// registerAgreement, a failure shows the server's "msg" as a toast.
		Map<String, String> params = new HashMap<String, String>();
		params.put("OPT", "313");
		params.put("sign", sign);
		params.put("userId", BaseApplication.getInstance().getLoginUserId());
		NetWorkUtil.volleyHttpGet(context, params, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject data) {
				if (data.optInt("code") == 1) {

					webViewListener.callBack((String) data.opt("htmlTitle"), (String) data.opt("html"));
				} else {
					T.showToast(context, (String) data.opt("msg"));
				}
			}
		}, null);
	}

	/**
	 * Sends the bid, investment and pactType ids together with the user id; the result is
	 * delivered the same way as in loadProtocol.
	 */
	public static void contract(final Context context, String bidId, String investId, String pactType, final WebViewListener webViewListener) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("OPT", "236");
		params.put("bidId", bidId);
		params.put("investId", investId);
		params.put("userId", BaseApplication.getInstance().getLoginUserId());
		params.put("pactType", pactType);
		NetWorkUtil.volleyHttpGet(context, params, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject data) {
				if (data.optInt("code") == 1) {

					webViewListener.callBack((String) data.opt("htmlTitle"), (String) data.opt("html"));

				} else {
					T.showToast(context, (String) data.opt("msg"));
				}
			}
		}, null);
	}

	/**
	 * Same request and response handling as contract, but the document is identified by a single
	 * debtId.
	 */
	public static void transferContract(final Context context, String debtId, final WebViewListener webViewListener) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("OPT", "2312");
		params.put("debtId", debtId);
		params.put("userId", BaseApplication.getInstance().getLoginUserId());
		NetWorkUtil.volleyHttpGet(context, params, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject data) {
				if (data.optInt("code") == 1) {

					webViewListener.callBack((String) data.opt("htmlTitle"), (String) data.opt("html"));

				} else {
					T.showToast(context, (String) data.opt("msg"));
				}
			}
		}, null);
	}

	/** 增值服务 个人开通托管账户 */
	public static void personOpenPaymentAccount(final Activity context) {
		// For BAOFU no request is made and OpenPayActivity opens directly. Otherwise the server
		// HTML is loaded into WebViewActivity.
		if (ServiceConfig.platform.equals(ServiceConfig.PayPlatform.BAOFU)) { // 宝付

			UiManager.switcher(context, OpenPayActivity.class);

		} else {

			Map<String, String> params = new HashMap<String, String>();
			params.put("OPT", "114");
			params.put("userId", BaseApplication.getInstance().getLoginUserId());
			params.put("deviceType", "2");
			params.put("type", "1");
			NetWorkUtil.volleyHttpGet(context, params, new NetWorkUtil.ResponseCallBack() {

				@Override
				public void response(JSONObject data) {
					// A non-1 code or an empty "html" ends the flow silently, with no toast.
					if (data.optInt("code") == 1) {
						String html = data.optString("html");
						if (!StringUtils.isEmpty(html)) {
							Map<String, Object> dataMap = new HashMap<String, Object>();
							dataMap.put("title", R.string.open_account);
							dataMap.put("html", html);
							// typeCode 102 travels in the data map next to the title resource id
							// and the HTML for WebViewActivity to read.
							dataMap.put("typeCode", 102);
							UiManager.switcher(context, dataMap, WebViewActivity.class, 111);
						}
					}
				}
			}, null);

		}
	}

	/**
	 * Makes no request; it only picks the activity that matches the configured pay platform.
	 */
	public static void openPaymentAccount(final Activity activity) {
		if (ServiceConfig.platform.equals(ServiceConfig.PayPlatform.BAOFU)) { // 宝付

			UiManager.switcher(activity, OpenPayActivity.class);

		} else {
			UiManager.switcher(activity, SelectOpenAccountAcivity.class);
		}
	}

	/** 绑定银行卡 */
	public static void bidBankCard(final Activity context) {
		// When trusteeship is disabled the method does nothing.
		if (ServiceConfig.isTrusteeshipEnable()) {
			if (ServiceConfig.platform.equals(ServiceConfig.PayPlatform.BAOFU)) {
				UiManager.switcher(context, OpenPayActivity.class);
			} else {
				Map<String, String> params = new HashMap<String, String>();
				params.put("OPT", "222");
				params.put("userId", BaseApplication.getInstance().getLoginUserId());
				params.put("deviceType", "2");

				NetWorkUtil.volleyHttpGet(context, params, new NetWorkUtil.ResponseCallBack() {

					@Override
					public void response(JSONObject data) {

						// A non-1 code shows nothing. A code of 1 with empty HTML shows "msg"
						// instead.
						if (data.optInt("code") == 1) {
							String html = data.optString("html");

							if (!StringUtils.isEmpty(html)) {
								Map<String, Object> dataMap = new HashMap<String, Object>();
								dataMap.put("title", R.string.bank_card);
								dataMap.put("html", html);
								UiManager.switcher(context, dataMap, WebViewActivity.class, 104);
							} else {
								T.showShort(context, data.optString("msg"));
							}
						}
					}
				}, null);
			}
		}
	}

	/**
	 * The request carries the amount, SMS code, business number and transaction id exactly as the
	 * caller passes them.
	 */
	public static void recharge(final Activity context, String amount, String smsCode, String businessNo, String transId) {
		LoginManager.isLogin(context);
		Map<String, String> params = new HashMap<String, String>();
		params.put("OPT", "211");
		params.put("amount", amount);
		params.put("deviceType", "2");
		params.put("smsCode", smsCode);
		params.put("business_no", businessNo);
		params.put("trans_id", transId);
		params.put("userId", BaseApplication.getInstance().getLoginUserId());
		NetWorkUtil.volleyHttpGet(context, params, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject data) {
				// "code" is not checked. Any response carrying HTML opens the web page; any other
				// response is treated as a finished recharge: "msg" is shown, BusUser is posted,
				// the records screen opens with type "recharge", and this Activity finishes.
				if (!StringUtils.isEmpty(data.optString("html"))) {
					Map<String, Object> dataMap = new HashMap<String, Object>();
					dataMap.put("html", data.optString("html"));
					dataMap.put("title", R.string.recharge);
					UiManager.switcher(context, dataMap, WebViewActivity.class, 211);
				} else {
					T.showShort(context, data.optString("msg"));
					// Posted before the records screen opens, so EventBus subscribers can react to
					// the changed user data.
					EventBus.getDefault().post(new BusUser());
					Map<String, Object> dataMap = new HashMap<String, Object>();
					dataMap.put("type", "recharge");
					UiManager.switcher(context, dataMap, RechargeWithDrawRecordsActivity.class);
					context.finish();
				}
			}
		}, null);
	}

	public static void withDrawDespoit(final Activity context, String amount, String bankAccount) {
		LoginManager.isLogin(context);
		Map<String, String> params = new HashMap<String, String>();
		params.put("OPT", "214");
		params.put("userId", BaseApplication.getInstance().getLoginUserId());
		params.put("bankAccount", bankAccount);
		params.put("amount", amount);
		params.put("deviceType", "2");

		NetWorkUtil.volleyHttpGet(context, params, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject data) {
				// The title is set before the branch but is used only on the HTML path; the
				// records path builds its own map, dataMap2.
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("title", R.string.withdraw_deposit);
				if (!StringUtils.isEmpty(data.optString("html"))) {
					dataMap.put("html", data.optString("html"));
					UiManager.switcher(context, dataMap, WebViewActivity.class, 214);
				} else {
					T.showShort(context, data.optString("msg"));
					EventBus.getDefault().post(new BusUser());
					Map<String, Object> dataMap2 = new HashMap<String, Object>();
					dataMap2.put("type", "withDrawDespoit");
					UiManager.switcher(context, dataMap2, RechargeWithDrawRecordsActivity.class);
					context.finish();
				}
			}
		}, null);
	}

	// 注册
	public static void register(final Activity mContext, final String account, final String pwd, String verificationCode, String invitationCode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("OPT", "113");
		params.put("mobile", account);
		// The password is 3DES-encrypted with Encrypt before sending, and the same encrypted form
		// is stored in preferences below.
		params.put("password", Encrypt.encrypt3DES(pwd, "YOUR_3DES_KEY"));
		params.put("verificationCode", verificationCode);
		params.put("invitationCode", invitationCode);
		params.put("deviceType", "2");
		NetWorkUtil.volleyHttpGet(mContext, params, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject data) {
				String html = data.optString("html");
				// Runs for every response, with no code check. The "userId" field is decoded by
				// EncryptUtil.decodeSign with "user", turned into a String by concatenation, and
				// stored before BusUser is posted so subscribers see the new id.
				BaseApplication.getInstance().setUserId(EncryptUtil.decodeSign(data.optString("userId"), "user") + "");
				EventBus.getDefault().post(new BusUser());
				SpUtils.put(mContext, "account", account);
				SpUtils.put(mContext, "password", Encrypt.encrypt3DES(pwd, "YOUR_3DES_KEY"));
				// With trusteeship on and BAOFU, registration continues to real-name entry,
				// flagged as coming from registration, and this Activity finishes.
				if (ServiceConfig.isTrusteeshipEnable() && ServiceConfig.platform.equals(ServiceConfig.PayPlatform.BAOFU)) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("isFromRegister", true);
					UiManager.switcher(mContext, map, RealNameActivity.class);
					mContext.finish();
				} else {
					// With HTML, the account-selection screen opens with request code 111 and this
					// Activity stays open. Without HTML, the message is shown, BusRegister is
					// posted and this Activity finishes.
					if (!StringUtils.isEmpty(html)) {
						Map<String, Object> dataMap = new HashMap<String, Object>();
						dataMap.put("html", html);
						dataMap.put("title", R.string.fund_custod);
						UiManager.switcher(mContext, dataMap, SelectOpenAccountAcivity.class, 111);
					} else {
						T.showShort(mContext, data.optString("msg"));
						EventBus.getDefault().post(new BusRegister());
						mContext.finish();
					}
				}
			}

		}, null);
	}

}
