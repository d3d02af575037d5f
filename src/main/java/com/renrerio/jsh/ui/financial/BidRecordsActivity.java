/*
 * Lists the investment records of one bid page by page in a pull-to-refresh list. Request 324 is
 * sent with the signed bid id from the intent, the current page and a page size of 10. Pulling
 * down clears the list and reloads page 1, while pulling up requests the next page. Each response
 * either creates the adapter on the first load or appends to it.
 */
package com.renrerio.jsh.ui.financial;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.renrerio.jsh.R;
import com.renrerio.jsh.adapter.BidRecordsAdapter;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.entites.BidRecordsInfo;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.manager.TitleManager;
import com.renrerio.jsh.utils.EncryptUtil;
import com.renrerio.jsh.utils.FastJsonUtils;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.T;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshBase;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投标记录（出借记录）
 */
public class BidRecordsActivity extends BaseActivity  {

	private PullToRefreshListView mBidRecordsListView;
	private BidRecordsAdapter adapter;
	private List<BidRecordsInfo> bidRecordsInfoList;
	/**
	 * 1-based page number sent as currPage; reset on pull-down, incremented on pull-up.
	 */
	private int currPage = 1;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_pulltorefreshlistview);

		setupView();
		loadingData(currPage);

	}

	private void setupView() {
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setTitleTxt(R.string.the_bid_records);
		// The right title action finishes the screen, the same as going back.
		titleManager.setRightLayout(0,0, new TitleManager.RightLayoutListener() {
			@Override
			public void rightOnListener() {
				finish();
			}
		});

		mBidRecordsListView = (PullToRefreshListView) find(R.id.app_pulltorefreshlistView);
		mBidRecordsListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The refresh acts only once a first page has loaded; before that the pull
						// sends nothing.
						if (bidRecordsInfoList != null) {
							bidRecordsInfoList.clear();
							currPage = 1;
							loadingData(currPage);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page is advanced before the request, so after page 1 this asks for
						// page 2.
						currPage++;
						loadingData(currPage);
					}
				});
	}

	private void loadingData(int currPage) {
		LoginManager.isLogin(this);
		String bidIdsign = getIntent().getStringExtra("bidId");
		if (StringUtils.isEmpty(bidIdsign)) {
			T.showToast(this, "请求参数错误，无法获取数据");
			return;
		}
		Map<String, String> map = new HashMap();
		map.put("OPT", "324");
		map.put("bidIdSign", EncryptUtil.addSign(Long.valueOf(bidIdsign),"b"));
		map.put("currPage", currPage + "");
		map.put("pageSize", pageSize + "");
		NetWorkUtil.volleyHttpGet(this, map, callBack, null);
	}

	//回调
	NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {
		@Override
		public void response(JSONObject response) {
			//上拉加载和下拉刷新完毕要重置
			mBidRecordsListView.onRefreshComplete();
			int code = response.optInt("code");
			// Only code 1 updates the list; other codes just end the refresh.
			if (code == 1) {
				try {
					updateView(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	private void updateView(JSONObject response) throws JSONException {
		JSONArray jsonArray = response.optJSONArray("records");

		//设置是否允许加载更多,上拉分页
		mBidRecordsListView.setMode(jsonArray != null && jsonArray.length() >= pageSize ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);

		RelativeLayout blankLayout = (RelativeLayout) find(R.id.blank_layout);
		// An empty page shows the blank layout only when nothing has loaded yet; after earlier
		// pages it means no more data, and the list is kept.
		if (jsonArray == null || jsonArray.length() == 0) {
			if (bidRecordsInfoList == null) {//没有数据
				blankLayout.setVisibility(View.VISIBLE);
				mBidRecordsListView.setVisibility(View.GONE);
				return;
			}
			return;//没有更多数据
		}
		blankLayout.setVisibility(View.GONE);
		mBidRecordsListView.setVisibility(View.VISIBLE);

		if (bidRecordsInfoList == null) {//第一次加载
			// The first successful parse creates the adapter over the parsed list.
			bidRecordsInfoList = FastJsonUtils.getBeans(jsonArray.toString(), BidRecordsInfo.class);
			if(bidRecordsInfoList != null){
				adapter = new BidRecordsAdapter(context,bidRecordsInfoList);
				mBidRecordsListView.setAdapter(adapter);
			}
		} else {
			// Later pages are parsed and appended to the existing adapter.
			List<BidRecordsInfo> _listData = FastJsonUtils.getBeans(jsonArray.toString(), BidRecordsInfo.class);
			if(_listData != null){
				adapter.addData(_listData);//基础的adapter
			}
		}

	}
}
