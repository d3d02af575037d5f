/*
 * Shows paged recharge or withdrawal records, chosen by the "type" extra: "recharge" selects OPT
 * 212 and its title, and any other value selects 215. Page 1 loads on create when type is
 * non-empty. Pulling down clears the list and reloads page 1, and pulling up asks for the next
 * page. updateView chooses between the first load and an append by whether the record list is
 * still null. It enables pull-up only after a full page.
 */
package com.renrerio.jsh.ui.mywealth;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.renrerio.jsh.R;
import com.renrerio.jsh.adapter.RechargeWithDrawRecordsAdapter;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.entites.RechargeWithDrawInfo;
import com.renrerio.jsh.utils.FastJsonUtils;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshBase;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeWithDrawRecordsActivity extends BaseActivity {

	private PullToRefreshListView mRechargeListView;
	private RechargeWithDrawRecordsAdapter adapter;
	/**
	 * One-based page number sent to the server; it is raised before each pull-up request.
	 */
	private int currPage = 1;
	private int pageSize = 10;
	private List<RechargeWithDrawInfo> rechargeWithDrawInfos;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_pulltorefreshlistview);
		type = getIntent().getStringExtra("type");
		setupView();
		if (!StringUtils.isEmpty(type)) {
			rechargeWithDrawRecords(1, type);
		}
	}

	private void setupView() {
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager
				.setTitleTxt("recharge".equals(type) ? R.string.recharge_records
						: R.string.withdraw_deposit_records);

		mRechargeListView = (PullToRefreshListView) find(R.id.app_pulltorefreshlistView);
		mRechargeListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Before the first successful load the list is null, so pulling down does
						// nothing. After a pull-down the list is empty but not null, so page 1
						// comes back through the append branch.
						if (rechargeWithDrawInfos != null) {
							rechargeWithDrawInfos.clear();
							currPage = 1;
							rechargeWithDrawRecords(currPage, type);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						currPage++;
						rechargeWithDrawRecords(currPage, type);
					}
				});
	}

	// 充值提现记录
	private void rechargeWithDrawRecords(int currPage, String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("currPage", currPage + "");
		params.put("pageSize", pageSize + "");
		params.put("OPT", type.equals("recharge") ? "212" : "215");
		params.put("userId", app.getLoginUserId());
		NetWorkUtil.volleyHttpGet(this, params, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject response) {
				// The refresh indicator stops before parsing, so it stops even when parsing
				// throws.
				mRechargeListView.onRefreshComplete();
				try {
					updateView(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}, null);
	}

	@SuppressWarnings("unchecked")
	private void updateView(JSONObject response) throws JSONException {

		JSONArray records = response.optJSONArray("records");
		// 若出错records为null
		mRechargeListView
				.setMode(records != null && records.length() >= pageSize ? PullToRefreshBase.Mode.BOTH
						: PullToRefreshBase.Mode.PULL_FROM_START);

		RelativeLayout blankLayout = (RelativeLayout) find(R.id.blank_layout);
		// The blank view appears only when nothing has loaded yet; an empty later page keeps the
		// rows already shown.
		if (records == null || records.length() == 0) {
			if (rechargeWithDrawInfos == null) {
				blankLayout.setVisibility(View.VISIBLE);
				mRechargeListView.setVisibility(View.GONE);
				return;
			}
		}
		blankLayout.setVisibility(View.GONE);
		mRechargeListView.setVisibility(View.VISIBLE);

		// 初次加载
		if (rechargeWithDrawInfos == null) {
			// records cannot be null here, because a null or empty first response returned above.
			rechargeWithDrawInfos = (List<RechargeWithDrawInfo>) FastJsonUtils
					.getBeans(records.toString(), RechargeWithDrawInfo.class);
			if (rechargeWithDrawInfos != null) {
				adapter = new RechargeWithDrawRecordsAdapter(context,
						rechargeWithDrawInfos);
				mRechargeListView.setAdapter(adapter);
			}
			// 加载更多
		} else if (records != null) {
			List<RechargeWithDrawInfo> additionalsWithDrawInfos = (List<RechargeWithDrawInfo>) FastJsonUtils
					.getBeans(records.toString(), RechargeWithDrawInfo.class);
			if (additionalsWithDrawInfos != null) {
				// Later pages are added through the adapter that was created on the first load.
				adapter.addData(additionalsWithDrawInfos);
			}
		}
	}
}
