/*
 * Lists debt transfer records page by page in a pull-to-refresh list and opens a detail screen
 * when a row is tapped. initView wires the refresh listener, adapter and empty view, then requests
 * page 1 through sendRequest (OPT 331, five records per page). mCurrpage is the shared cursor:
 * pull-down and BusTransfer events reset it to 1, and pull-up increments it. The response clears
 * the adapter for page 1 before appending, and allows pull-up only when a full page came back.
 */
package com.renrerio.jsh.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseFragment;
import com.renrerio.jsh.base.BaseP2pAdapter;
import com.renrerio.jsh.bus.BusTransfer;
import com.renrerio.jsh.entites.TransferEntity;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.ui.financial.TransferInfoActivity;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.ViewHolderUtil;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshBase;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TransferFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Also serves as the test for more data: a page with exactly this many records keeps pull-up
     * enabled.
     */
    public static final int PAGE_SIZE = 5;
    private View layout;
    private PullToRefreshListView pullLv;
    private TransferAdapter mAdapter;
    /**
     * 1-based page number sent as currPage; page 1 means the list is replaced rather than
     * extended.
     */
    private int mCurrpage = 1;

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        layout = inflater.inflate(R.layout.activity_main_financial, container, false);
        initView();
        return layout;
    }

    void initView() {
        pullLv = (PullToRefreshListView) find(R.id.finacial_PullToRefreshListView, layout);
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrpage = 1;
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is advanced before the request, so the response appends the next
                // page.
                mCurrpage++;
                sendRequest();
            }
        });
        mAdapter = new TransferAdapter(ac, new ArrayList<TransferEntity>());
        pullLv.getRefreshableView().setAdapter(mAdapter);
        pullLv.getRefreshableView().setEmptyView(find(R.id.blank_layout, layout));
        pullLv.getRefreshableView().setOnItemClickListener(this);
        sendRequest();
    }

    /**
     * A BusTransfer event reloads from page 1, replacing the current list.
     */
    public void onEventMainThread(BusTransfer busTransfer) {
        mCurrpage = 1;
        sendRequest();
    }

    void sendRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("OPT", "331");
        params.put("currPage", mCurrpage + "");
        params.put("pageSize", PAGE_SIZE + "");
        NetWorkUtil.volleyHttpGet(getActivity(), params, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject json) {
                // Stops the refresh indicator before parsing, whatever the response holds.
                pullLv.onRefreshComplete();
                List<TransferEntity> list = JSON.parseArray(json.optString("records"), TransferEntity.class);
                // Page 1 replaces the old rows; later pages are appended after them.
                if (mCurrpage == 1) {
                    mAdapter.clearAdapter();
                }
                if (list != null) {
                    mAdapter.addData(list);
                    // For example, 5 records set BOTH so the next page can be pulled; 3 records,
                    // or an empty page after exactly 5 in total, set PULL_FROM_START.
                    pullLv.setMode(list.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        }, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, Object> map = new HashMap<>();
        // The click position is shifted by one before indexing the adapter data, so list position
        // 1 maps to the first record.
        map.put("debtId", mAdapter.getData().get(position - 1).getDebtId());
        UiManager.switcher(ac, map, TransferInfoActivity.class);
    }

    class TransferAdapter extends BaseP2pAdapter<TransferEntity> {
        public TransferAdapter(Context ctx, List<TransferEntity> list) {
            super(ctx, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and only inflated when none is passed in; every field is
            // set again below, so no old values remain.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_transfer, parent, false);
            }
            TransferEntity entity = list.get(position);
            TextView tvTitle = ViewHolderUtil.get(convertView, R.id.tvTitle);
            TextView tvSum = ViewHolderUtil.get(convertView, R.id.tvTransferSum);
            TextView tvTransferBillSum = ViewHolderUtil.get(convertView, R.id.tvTransferBillSum);
            TextView tvTransferPrice = ViewHolderUtil.get(convertView, R.id.tvTransferPrice);

            tvTitle.setText(entity.debt_transfer_no + "  " + entity.title);
            tvSum.setText(StringUtils.formatDouble(entity.debt_amount) + "元");
            tvTransferBillSum.setText(entity.period + "期");
            tvTransferPrice.setText(entity.transfer_price + "元");

            long now = System.currentTimeMillis();
            // A record counts as ended unless its status is 1 and its end time is not yet past.
            // For example, status 1 with a future end_time hides the badge, while status 2 or a
            // past end_time shows it.
            boolean isEnd = !(entity.end_time >= now && entity.status == 1);
            ViewHolderUtil.get(convertView, R.id.imgEnd).setVisibility(isEnd ? View.VISIBLE : View.GONE);
            return convertView;
        }

    }
}
