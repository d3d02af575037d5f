/*
 * Shows the logged-in user's investment records as a paged pull-to-refresh list, ten records per
 * page, fetched with request code "231". onCreateView inflates the layout, and initView wires the
 * refresh listener, adapter and empty view before firing the first request. Pulling down, or a
 * BusPubTransfer event on the bus, resets to page 1, while pulling up moves to the next page. The
 * listeners and the response callback share mCurrpage, and the callback reads it only when the
 * response arrives, to decide whether to replace or extend the list.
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
import com.renrerio.jsh.adapter.AccountInvestAdapter;
import com.renrerio.jsh.base.BaseFragment;
import com.renrerio.jsh.bus.BusPubTransfer;
import com.renrerio.jsh.entites.MyInvestInfo;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshBase;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyInvestFragment extends BaseFragment {

    /**
     * Sent as pageSize and compared with each response's record count to decide whether another
     * page may exist.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Page number starting at 1, read by the callback when the response arrives rather than when
     * the request was sent.
     */
    private int mCurrpage = 1;
    private AccountInvestAdapter mAdapter;
    private PullToRefreshListView pullLv;
    private View layout;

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
                // The page is advanced before the request goes out, so the callback sees a value
                // above 1 and appends.
                mCurrpage++;
                sendRequest();
            }
        });
        mAdapter = new AccountInvestAdapter(ac, new ArrayList<MyInvestInfo>());
        pullLv.getRefreshableView().setAdapter(mAdapter);
        // The blank layout is shown by the ListView whenever the adapter holds no rows.
        pullLv.getRefreshableView().setEmptyView(find(R.id.blank_layout, layout));
        sendRequest();
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    /**
     * Delivered only because enableEventBus returns true; it reloads from the first page.
     */
    public void onEventMainThread(BusPubTransfer o) {
        mCurrpage=1;
        sendRequest();
    }

    void sendRequest(){
        Map<String,String>map=new HashMap<>();
        map.put("userId", BaseApplication.getInstance().getLoginUserId());
        map.put("OPT","231");
        map.put("currPage",mCurrpage+"");
        map.put("pageSize",PAGE_SIZE+"");
        NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject response) {
                // The refresh indicator is stopped before parsing, so it stops even when the
                // response holds no records.
                pullLv.onRefreshComplete();
                List<MyInvestInfo> data = JSON.parseArray(response.optString("records"), MyInvestInfo.class);
                // A first-page response replaces the list: the adapter is reset and cleared before
                // the new rows are added; later pages append.
                if (mCurrpage == 1) {
                    mAdapter.setInitStatus(true);
                    mAdapter.clearAdapter();
                }
                if (data != null) {
                    mAdapter.addData(data);
                    // A full page of 10 enables pulling up for more, while 7 rows limit the list
                    // to pull-down. When records are missing, data is null and the mode is left
                    // unchanged.
                    pullLv.setMode(data.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        }, null);
    }
}
