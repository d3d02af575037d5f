/*
 * Shows the user's repayment plan as a paged pull-to-refresh list, ten rows per request, using
 * request code 242, and opens a bill detail screen on tap. onCreate sets up the views and loads
 * page 1, and the pull listeners reload from page 1 or request the next page. Unlike the list
 * fragments, no adapter exists until the first non-empty response: updateView then parses the
 * records, creates paymentPlanLit and the adapter, and attaches them. Later responses go to
 * adapter.addData. paymentPlanLit stays null until data has been loaded, and updateView uses that
 * to choose between showing the blank layout and simply stopping at the end of the data.
 * onItemClick reads the tapped record from paymentPlanLit.
 */
package com.renrerio.jsh.ui.mywealth;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.renrerio.jsh.R;
import com.renrerio.jsh.adapter.PaymentPlanAdapter;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.entites.InvestDetailsInfo;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.manager.UiManager;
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
 * 回款计划
 *
 */
public class PaymentPlanActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_pulltorefreshlistview);
        setupView();
        // Loads the first page once setupView has found the list view, which the callback depends
        // on.
        loadingData(1);
    }

    private PullToRefreshListView paymentPlayListView;
    private PaymentPlanAdapter adapter;
    private int currPage = 1;
    /**
     * Fixed page length, also used as the threshold for keeping pull-up enabled.
     */
    private int pageSize = 10;
    /**
     * Null means no non-empty page has been loaded yet.
     */
    private List<InvestDetailsInfo> paymentPlanLit;

    private void setupView() {
        titleManager.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.back);
        titleManager.setTitleTxt(R.string.payment_plan);
        paymentPlayListView = (PullToRefreshListView) find(R.id.app_pulltorefreshlistView);
        paymentPlayListView.setOnItemClickListener(this);
        paymentPlayListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Empties the loaded list but leaves it non-null, so the refreshed page is
                // appended through adapter.addData instead of building a new adapter.
                if (paymentPlanLit != null) paymentPlanLit.clear();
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

    /**
     * The page parameter is sent as currPage. The userId comes from the application's login state.
     */
    private void loadingData(int page) {
        LoginManager.isLogin(PaymentPlanActivity.this);
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "242");
        map.put("userId", app.getLoginUserId());
        map.put("currPage", page + "");
        map.put("pageSize", pageSize + "");
        NetWorkUtil.volleyHttpGet(PaymentPlanActivity.this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject jsonObject) {
                // Stops the refresh animation before the response is parsed.
                paymentPlayListView.onRefreshComplete();
                try {
                    updateView(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    private void updateView(JSONObject jsonObject) throws JSONException {
        JSONArray optJSONArray = jsonObject.optJSONArray("records");
        //设置刷新模式
        paymentPlayListView.setMode(optJSONArray != null && optJSONArray.length() >= pageSize ?
                PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);

        RelativeLayout paymentPlayNullLayout = (RelativeLayout) find(R.id.blank_layout);
        // An empty or missing records array shows the blank layout only when nothing was ever
        // loaded. Otherwise the current rows stay visible, since this marks the end of the data.
        if (optJSONArray == null || optJSONArray.length() == 0) {
            if (paymentPlanLit == null) {
                paymentPlayNullLayout.setVisibility(View.VISIBLE);
                paymentPlayListView.setVisibility(View.GONE);
                return;
            }
            return;//没有更多数据
        }
        paymentPlayNullLayout.setVisibility(View.GONE);
        paymentPlayListView.setVisibility(View.VISIBLE);
        if (paymentPlanLit == null) {
            // If parsing gives null, no adapter is attached and paymentPlanLit stays null, so a
            // later response starts over with the first-load branch.
            paymentPlanLit = (List<InvestDetailsInfo>) FastJsonUtils.getBeans(optJSONArray.toString(), InvestDetailsInfo.class);
            if (paymentPlanLit != null) {
                adapter = new PaymentPlanAdapter(this, paymentPlanLit);
                paymentPlayListView.setAdapter(adapter);
            }
        } else {
            List<InvestDetailsInfo> paymentPlanLs = (List<InvestDetailsInfo>) FastJsonUtils.getBeans(optJSONArray.toString(), InvestDetailsInfo.class);
            if (paymentPlanLs != null) {
                // Relies on adapter being set, which the first-load branch does whenever
                // paymentPlanLit becomes non-null.
                adapter.addData(paymentPlanLs);
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Map<String, Object> map = new HashMap<>();
        // Tapped positions are one higher than their index in paymentPlanLit, so position i maps
        // to element i - 1. The record, its bill id and its bid id are all passed to the detail
        // screen.
        map.put("investDetails", paymentPlanLit.get(i - 1));
        map.put("billInvestId", paymentPlanLit.get(i - 1).getBillInvestId());
        map.put("bidId", paymentPlanLit.get(i - 1).getBidId());
        UiManager.switcher(context, map, InvestBillDetailsActivity.class);
    }
}
