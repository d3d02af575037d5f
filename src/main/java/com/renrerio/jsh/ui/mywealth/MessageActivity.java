/*
 * Shows the user's messages in a pull-to-refresh list, loaded page by page with pageSize 10.
 * Pulling down clears the kept list and reloads page 1, while pulling up requests the next page.
 * Each response goes to updateView, which builds the adapter from the first non-empty page or
 * appends to it. updateView also switches pull-up off when a page comes back short.
 */
package com.renrerio.jsh.ui.mywealth;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.renrerio.jsh.R;
import com.renrerio.jsh.adapter.MessageAdapter;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.entites.MessageInfo;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.utils.FastJsonUtils;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshBase;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息
 */
public class MessageActivity extends BaseActivity {
	private PullToRefreshListView mMessageListView;
	private List<MessageInfo> messageInfos;
	/**
	 * currPage is raised before each pull-up request and reset to 1 on pull-down.
	 */
	private int currPage = 1, pageSize = 10;
	private MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_pulltorefreshlistview);
		setupView();
		loadingData(1);
	}

	private void setupView() {
		titleManager.setLeftImg(R.drawable.back);
		titleManager.setLeftTxt(R.string.back);
		titleManager.setTitleTxt(R.string.message);
		mMessageListView = (PullToRefreshListView) find(R.id.app_pulltorefreshlistView);
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		mMessageListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// After clear, messageInfos stays non-null, so the reloaded page 1 is appended
				// through addData rather than building a new adapter.
				if (messageInfos != null) messageInfos.clear();
				currPage = 1;
				loadingData(currPage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				currPage++;
				loadingData(currPage);
			}
		});
	}

	/** 获取数据 */
	private void loadingData(int page) {
		LoginManager.isLogin(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "252");
		map.put("userId", app.getLoginUserId());
		map.put("currPage", page + "");
		map.put("pageSize", pageSize + "");
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject t) {
				// The refresh indicator is stopped before parsing, so it ends even when parsing
				// throws.
				mMessageListView.onRefreshComplete();
				try {
					updateView(t);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null);
	}

	/** 更新界面 */
	private void updateView(JSONObject jsonObject) throws JSONException {
		JSONArray records = jsonObject.optJSONArray("records");
		// 如果当前条数不足一页，则关闭上拉刷新
		mMessageListView.setMode(records != null && records.length() >= pageSize ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
		RelativeLayout blankLayout = (RelativeLayout) find(R.id.blank_layout);
		// The blank layout appears only when nothing was ever loaded. For example, page 3
		// returning 0 records keeps the two pages already shown.
		if (records == null || records.length() == 0) {
			if (messageInfos == null) {
				blankLayout.setVisibility(View.VISIBLE);
				mMessageListView.setVisibility(View.GONE);
				return;
			}
			return;//没有更多数据
		}
		blankLayout.setVisibility(View.GONE);
		mMessageListView.setVisibility(View.VISIBLE);
		// The first non-empty response creates the adapter, and later responses are appended to
		// it.
		if (messageInfos == null) {
			messageInfos = FastJsonUtils.getBeans(records.toString(), MessageInfo.class);
			if (messageInfos != null) {
				adapter = new MessageAdapter(context, messageInfos);
				mMessageListView.setAdapter(adapter);
			}
		} else {
			List<MessageInfo> myAuditInfos = FastJsonUtils.getBeans(records.toString(), MessageInfo.class);
			if (myAuditInfos != null) {
				adapter.addData(myAuditInfos);
			}
		}
		// Result code 1 is set only after some messages were shown.
		setResult(1);
	}
}
