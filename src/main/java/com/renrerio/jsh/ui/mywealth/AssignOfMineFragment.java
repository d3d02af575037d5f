/*
 * Lists AccountTransferEntity records for the logged-in user id in a pull-to-refresh list,
 * PAGE_SIZE rows at a time. Pulling down resets mCurrpage to 1 and reloads; pulling up advances it
 * and appends. Each response decides whether pulling up stays available. The inner adapter draws
 * collapsible rows: the first row opens after a fresh first page, tapping a title closes any other
 * open row and toggles its own, and the protocol link opens a web page.
 */
package com.renrerio.jsh.ui.mywealth;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseFragment;
import com.renrerio.jsh.base.BaseP2pAdapter;
import com.renrerio.jsh.entites.AccountTransferEntity;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.ui.WebView2Activity;
import com.renrerio.jsh.utils.EncryptUtil;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.TimeUtils;
import com.renrerio.jsh.utils.ViewHolderUtil;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshBase;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AssignOfMineFragment extends BaseFragment {
	private View layout;
	private PullToRefreshListView pullLv;
	private AssignAdapter mAdapter;

	/**
	 * Page numbers start at 1; a value of 1 in a response means the list is replaced rather than
	 * appended to.
	 */
	private int mCurrpage = 1;
	public static final int PAGE_SIZE = 10;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.list_assert_management, container, false);
		initView();
		return layout;
	}

	void initView(){
		pullLv = (PullToRefreshListView) find(R.id.asset_management_list,layout);
		pullLv.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mCurrpage = 1;
				sendRequest();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mCurrpage++;
				sendRequest();
			}
		});
		mAdapter = new AssignAdapter(ac, new ArrayList<AccountTransferEntity>());
		pullLv.getRefreshableView().setAdapter(mAdapter);
		// Shown by the ListView while the adapter holds no rows.
		pullLv.getRefreshableView().setEmptyView(find(R.id.blank_layout,layout));
		sendRequest();
	}

	void sendRequest(){
		Map<String, String> param = new HashMap<String, String>();
		param.put("OPT", "239");
		param.put("userId", BaseApplication.getInstance().getLoginUserId());
		param.put("currPage", "" + mCurrpage);
		param.put("pageSize", "" + PAGE_SIZE);
		param.put("debtOf", "0");
		NetWorkUtil.volleyHttpGet(getActivity(), param, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject res) {
				// Stops the refresh indicator before parsing, so it stops even when records is
				// absent.
				pullLv.onRefreshComplete();

				List<AccountTransferEntity> requestDatas = JSON.parseArray(res.optString("records"), AccountTransferEntity.class);

				// A first-page response clears the old rows and arms the adapter to expand the
				// first new row.
				if(mCurrpage == 1){
					mAdapter.setInitStatus(true);
					mAdapter.clearAdapter();
				}

				// A null parse result leaves the list and mode unchanged.
				if(requestDatas != null){
					mAdapter.addData(requestDatas);
					// Pulling up stays available only after a full page. Example: 10 records gives
					// BOTH, 7 gives PULL_FROM_START. A last page of exactly 10 leaves it on until
					// a later request returns fewer.
					pullLv.setMode(requestDatas.size() == PAGE_SIZE ? Mode.BOTH : Mode.PULL_FROM_START);
				}
			}
		}, null);
	}

	
	
	
	class AssignAdapter extends BaseP2pAdapter<AccountTransferEntity>{
		/**
		 * One-shot flag: set by a page-1 response and cleared as soon as row 0 is expanded.
		 */
		private boolean isInit;

		public AssignAdapter(Context context,
				List<AccountTransferEntity> list) {
			super(context, list);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every field, listener and visibility below is set again for
			// each position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_assign, parent, false);
			}
			//初始化控件
			final  AccountTransferEntity entity = list.get(position);
			final ImageView arrowImg = ViewHolderUtil.get(convertView, R.id.arrowImg);
			final LinearLayout detailLayout = ViewHolderUtil.get(convertView, R.id.lyDetail);
			TextView title = ViewHolderUtil.get(convertView, R.id.tvTitle);//借款标题
			TextView transferCount = ViewHolderUtil.get(convertView, R.id.tvTransferCount);//转让期数
			TextView transferSum = ViewHolderUtil.get(convertView, R.id.tvTransferSum);//转让金额
			TextView transferPrice = ViewHolderUtil.get(convertView, R.id.tvTransferPrice);//转让价格
			TextView successTime = ViewHolderUtil.get(convertView, R.id.tvSuccTime);//成交时间
			TextView status = ViewHolderUtil.get(convertView, R.id.tvStatus);//状态
			TextView protocol = ViewHolderUtil.get(convertView, R.id.tvProtocol);//协议

			//设置控件值
			title.setText(entity.title);
			transferCount.setText(entity.transfer_period+getString(R.string.period_unit));
			transferSum.setText(entity.debt_amount+ getString(R.string.yuan_unit));
			transferPrice.setText(entity.transfer_price+getString(R.string.yuan_unit));
			// A transaction_time of 0 shows the blank string instead of a formatted date.
			successTime.setText(entity.transaction_time == 0 ? getString(R.string.blank) : TimeUtils.getTime(entity.transaction_time, TimeUtils.DEFAULT_DATE_FORMAT));
			status.setText(entity.statusStr);
			// The protocol link is clickable only for status 2.
			protocol.setEnabled(entity.status == 2);
			// Expands row 0 once after a page-1 load. Clearing the flag stops later rebinds from
			// reopening it after the user collapses it.
			if (isInit && position == 0){
				entity.isExpand = true;
				isInit = false;
			}
			//监听
			title.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View clickedView) {
					// Closes every other open row, so at most one row stays expanded.
					for(AccountTransferEntity item : list){
						if(item.isExpand && list.indexOf(item) != position){
							item.isExpand = false;
						}
					}
					entity.isExpand = !entity.isExpand;
					detailLayout.setVisibility(entity.isExpand ? View.VISIBLE : View.GONE);
					arrowImg.setBackgroundResource(entity.isExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
					// Redraws the list so rows closed by the loop above update too.
					notifyDataSetChanged();
				}
			});
			// Applied on every bind because a recycled view may still show another row's state.
			detailLayout.setVisibility(entity.isExpand ? View.VISIBLE : View.GONE);
			arrowImg.setBackgroundResource(entity.isExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
			protocol.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {//转让协议
					 Map<String, Object> maps = new HashMap<String, Object>();
					 maps.put("title", getString(R.string.transfer_protocol));
					 // Long.valueOf throws NumberFormatException if getDebtSign() is not a decimal
					 // integer.
					 maps.put("debtId", EncryptUtil.addSign(Long.valueOf(entity.getDebtSign()), "debt"));
					 UiManager.switcher(ct, maps, WebView2Activity.class);
				}
			});
			return convertView;
		}

		/**
		 * Called with true only on first-page responses, just before the list is cleared.
		 */
		public void setInitStatus(boolean isInit) {
			this.isInit = isInit;
		}
	}
}
