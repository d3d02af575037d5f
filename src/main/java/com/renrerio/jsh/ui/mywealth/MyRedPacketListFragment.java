/*
 * Shows one tab of red packets or interest coupons as a paged pull-to-refresh list. getInstance
 * stores the tab position and the red-packet flag as arguments. onCreateView builds the views,
 * reading the flag there, and then requests the first page. sendRequest turns the flag into a
 * request code, maps the position to a status filter, and sends the current page. The response
 * callback clears the adapter for page 1, appends the records, and enables pull-up only while full
 * pages keep arriving. checkHasSelect reports whether any entry in _list is marked selected.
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
import com.renrerio.jsh.adapter.RedPacketAdapter;
import com.renrerio.jsh.base.BaseFragment;
import com.renrerio.jsh.entites.RedPacketEntity;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshBase;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyRedPacketListFragment extends BaseFragment {

    private View view;
    private PullToRefreshListView pullLv;
    private RedPacketAdapter mAdapter;
    List<RedPacketEntity> _list;

    private int PAGE_SIZE = 10;
    private int mCurrpage = 1;

    /**
     * Arguments are kept in a Bundle so the fragment can read them back with getArguments after it
     * is recreated.
     */
    public static MyRedPacketListFragment getInstance(int position, boolean isRedPacket) {
        MyRedPacketListFragment fragment = new MyRedPacketListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putBoolean("isRedPacket", isRedPacket);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_my_redpacket, container, false);
        initViews();
        // Must come after initViews, because sendRequest relies on isRedPacket and pullLv being
        // set there.
        sendRequest();
        return view;
    }

    /**
     * False until initViews copies it from the arguments.
     */
    boolean isRedPacket;

    private void initViews() {
        pullLv = (PullToRefreshListView) find(R.id.pullLv, view);
        _list = new ArrayList<>();
        isRedPacket = getArguments().getBoolean("isRedPacket");
        mAdapter = new RedPacketAdapter(ac, _list, isRedPacket, false);
        pullLv.getRefreshableView().setAdapter(mAdapter);
        // Starts with pull-down only; the first full page of 10 enables pull-up.
        pullLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
    }

    /**
     * Red packets use request code 604 and coupons 605. The status depends on position: for red
     * packets 0 gives "2", 1 gives "3" and any other gives "-1", while for coupons the values are
     * "0", "2" and "3". For example, the coupon tab at position 1 sends status "2".
     */
    private void sendRequest() {
        Map<String, String> map = new HashMap<>();
        if (isRedPacket) {
            map.put("OPT", "604");
        } else {
            map.put("OPT", "605");
        }
        map.put("userId", BaseApplication.getInstance().getLoginUserId());
        if (isRedPacket) {
            if (getArguments().getInt("position") == 0) {
                map.put("status", "2");
            } else if (getArguments().getInt("position") == 1) {
                map.put("status", "3");
            } else {
                map.put("status", "-1");
            }
        } else {
            if (getArguments().getInt("position") == 0) {
                map.put("status", "0");
            } else if (getArguments().getInt("position") == 1) {
                map.put("status", "2");
            } else {
                map.put("status", "3");
            }
        }
        map.put("currPage", mCurrpage + "");
        map.put("pageSize", PAGE_SIZE + "");
        NetWorkUtil.volleyHttpGet(ac, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject response) {
                // The refresh indicator is stopped before the records are parsed.
                pullLv.onRefreshComplete();
                List<RedPacketEntity> data = JSON.parseArray(response.optString("records"), RedPacketEntity.class);
                // On page 1 the adapter is only cleared, with no reset of its initial status,
                // before the rows are added.
                if (mCurrpage == 1) {
                    mAdapter.clearAdapter();
                }
                if (data != null) {
                    mAdapter.addData(data);
                    // Example: 10 records allow a further pull-up, fewer stop paging. A response
                    // without records leaves the mode unchanged.
                    pullLv.setMode(data.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        }, null);
    }

    /**
     * Returns at the first entry whose isInSelected is true, and returns false for an empty _list.
     */
    public boolean checkHasSelect() {
        for (int i = 0; i < _list.size(); i++) {
            if (_list.get(i).isInSelected()) {
                return true;
            }
        }
        return false;
    }
}
