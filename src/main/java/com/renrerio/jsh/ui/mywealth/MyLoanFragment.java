/*
 * Lists the logged-in user's loans ten at a time in a pull-to-refresh list, using request code
 * "233". initView sets up the listener, adapter and empty view, then loads page 1. Pull-down and a
 * BusRepay bus event both restart at page 1, and pull-up requests the following page. mCurrpage is
 * shared with the response callback, which clears the adapter for page 1 and otherwise appends,
 * then uses the page size to decide whether pull-up stays available.
 */
package com.renrerio.jsh.ui.mywealth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.adapter.AccountLoanAdapter;
import com.renrerio.jsh.base.BaseFragment;
import com.renrerio.jsh.bus.BusRepay;
import com.renrerio.jsh.entites.MyLoanInfo;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshBase;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyLoanFragment extends BaseFragment {

    /**
     * Both the requested page length and the threshold that decides whether pull-up remains
     * enabled.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Starts at 1; the listeners and the bus handler change it, and the callback reads it.
     */
    private int mCurrpage = 1;
    private View layout;
    private AccountLoanAdapter mAdapter;
    private PullToRefreshListView pullLv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.list_assert_management, container, false);
        initView();
        return layout;
    }

    void initView() {
        pullLv = (PullToRefreshListView) find(R.id.asset_management_list, layout);
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrpage=1;
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request, so the callback treats the result as an extra
                // page to append.
                mCurrpage++;
                sendRequest();
            }
        });
        mAdapter = new AccountLoanAdapter(ac, new ArrayList<MyLoanInfo>());
        pullLv.getRefreshableView().setAdapter(mAdapter);
        // Empty view is shown while the adapter has no rows.
        pullLv.getRefreshableView().setEmptyView(find(R.id.blank_layout, layout));
        sendRequest();
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    /**
     * Bus callback, active because enableEventBus returns true; reloads the list from page 1.
     */
    public void onEventMainThread(BusRepay o) {
        mCurrpage=1;
        sendRequest();
    }

    void sendRequest(){
        Map<String,String>map=new HashMap<>();
        map.put("userId", BaseApplication.getInstance().getLoginUserId());
        map.put("OPT","233");
        map.put("currPage",mCurrpage+"");
        map.put("pageSize",PAGE_SIZE+"");
        NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject response) {
                // Stops the refresh animation first, regardless of what the response contains.
                pullLv.onRefreshComplete();
                List<MyLoanInfo> data = JSON.parseArray(response.optString("records"), MyLoanInfo.class);
                // Page 1 resets and clears the adapter so that refreshed rows do not stack on old
                // ones.
                if (mCurrpage == 1) {
                    mAdapter.setInitStatus(true);
                    mAdapter.clearAdapter();
                }
                if (data != null) {
                    mAdapter.addData(data);
                    // Example: 10 rows allow both pull directions, while 3 rows mean the last page
                    // was reached, so only pull-down remains.
                    pullLv.setMode(data.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        }, null);
    }
}
