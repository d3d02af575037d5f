/*
 * Shows a paged bid list in a pull-to-refresh list view, fetched five records at a time by the OPT
 * 311 request. Pull-down clears the list and reloads page 1. Pull-up moves to the next page and
 * appends the new records. updateView turns pull-up off once a page comes back short, and swaps to
 * a blank layout when nothing is loaded. A BusBid event only sets a flag, so the reload waits
 * until the next onResume.
 */
package com.renrerio.jsh.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.renrerio.jsh.R;
import com.renrerio.jsh.adapter.FinancialAdapter;
import com.renrerio.jsh.base.BaseFragment;
import com.renrerio.jsh.bus.BusBid;
import com.renrerio.jsh.entites.FinancialInfo;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.ui.financial.BidInfoActivity;
import com.renrerio.jsh.utils.FastJsonUtils;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshBase;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvestFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    private View rootView;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Page size sent to the server. It is also the threshold for whether pull-up stays enabled.
     */
    private int pageSize = 5;//每页条目数量
    private int currPage = 1;//当前页
    private FinancialAdapter adapter;
    public List<FinancialInfo> financialInfoList;

    public void onEventMainThread(BusBid event) {
        // Sets a flag instead of loading now, so the request is made only when the fragment next
        // resumes.
        isUpdateData = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isUpdateData){
            isUpdateData = false;
            // Reloads as if the user pulled down: the list is cleared and fetching restarts at
            // page 1.
            pullUpdateData(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.activity_main_financial, container, false);
        setupView();
        // Loads page 1 only when no data is held yet. A recreated view keeps the existing list
        // through the adapter set in setupView.
        if(financialInfoList == null ) loadingData(1);

        return rootView;
    }

    private void setupView() {
        pullToRefreshListView = (PullToRefreshListView)find(R.id.finacial_PullToRefreshListView,rootView);
        pullToRefreshListView.setAdapter(new FinancialAdapter(ac,financialInfoList));
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullUpdateData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullUpdateData(false);
            }
        });
    }

    private void pullUpdateData(boolean isPullDownToRefresh){
        if(isPullDownToRefresh){

            // Clears the list in place rather than nulling it, so updateView takes the append path
            // for the fresh page 1.
            if(financialInfoList != null) financialInfoList.clear();
            currPage = 1;

        }else{
            // For example, after page 1 a pull-up requests page 2. The counter is advanced before
            // the request is sent.
            currPage += 1;
        }
        loadingData(currPage);
    }

    public void loadingData(int pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("OPT", "311");
        params.put("currPage", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        NetWorkUtil.volleyHttpGet(getActivity(), params, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject jsonObject) {
                // The refresh spinner is stopped before the view is updated. No error listener is
                // given for this request.
                pullToRefreshListView.onRefreshComplete();
                updateView(jsonObject);
            }
        },null);
    }

    private void updateView(JSONObject jsonObject) {
        JSONArray array = jsonObject.optJSONArray("records");

        //当条目为空或者返回的条目小于指定的条目数,就不能再上拉刷新了
        boolean isCanPullUpToRefresh = array != null && array.length() >= pageSize;
        // For example, with a page size of 5, a page of 3 records, or no records array, leaves
        // only pull-down enabled.
        pullToRefreshListView.setMode(isCanPullUpToRefresh ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);

        RelativeLayout blank_layout = (RelativeLayout) find(R.id.blank_layout,rootView);
        blank_layout.setVisibility(View.GONE);
        pullToRefreshListView.setVisibility(View.VISIBLE);

        /** 填充数据集合 */
        if (array != null) {

            if(financialInfoList == null){

                // The first page to arrive creates both the list and the adapter. Later pages,
                // including page 1 after a clear, go through adapter.addData.
                financialInfoList = FastJsonUtils.getBeans(array.toString(),FinancialInfo.class);
                if(financialInfoList != null){
                    adapter = new FinancialAdapter(ac,financialInfoList);
                    pullToRefreshListView.setAdapter(adapter);
                }

            }else{
                List<FinancialInfo> list = FastJsonUtils.getBeans(array.toString(),FinancialInfo.class);
                if(list != null){
                    adapter.addData(list);
                }
            }
        }

        //数据为空的时候，显示空布局
        if (financialInfoList == null || financialInfoList.size() == 0 ) {
            blank_layout.setVisibility(View.VISIBLE);
            pullToRefreshListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 1 triggers a reload from page 1, but only if a list already exists to
        // clear.
        if (resultCode == 1 && financialInfoList != null) {
            financialInfoList.clear();
            currPage = 1;
            loadingData(1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!LoginManager.isLogin(ac)) {
            return;
        }
        Map<String,Object> data = new HashMap<>();
        // The data index is position minus one, so each row position is treated as one ahead of
        // its record.
        if(financialInfoList.get(position-1) != null){
            data.put("bidId", financialInfoList.get(position-1).getBidIdSign());
            // The bid screen is opened with the extra argument 0, which goes with the result
            // handling in onActivityResult above.
            UiManager.switcher(ac, data, BidInfoActivity.class,0);
        }
    }

    @Override
    protected boolean enableEventBus() {
        // Turned on so the BusBid handler can mark the list for reloading.
        return true;
    }


}
