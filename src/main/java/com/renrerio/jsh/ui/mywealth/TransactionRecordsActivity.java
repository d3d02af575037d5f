/*
 * Lists the user's transaction records in a pull-to-refresh list, fetched with OPT 241 in pages of
 * pageSize. Pulling down clears the list and reloads page 1, and pulling up requests the next
 * page. updateView builds the adapter from the first non-empty reply and appends later pages to
 * it, resetting the list mode each time so pull-up is offered only after a full page. Tapping a
 * row opens TransactionDetailsActivity with that record.
 */
package com.renrerio.jsh.ui.mywealth;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.renrerio.jsh.R;
import com.renrerio.jsh.adapter.TransactionRecordsAdapter;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.entites.TransactionInfo;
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
 * 交易记录页
 */
public class TransactionRecordsActivity extends BaseActivity {

    private PullToRefreshListView transactionListView;
    private TransactionRecordsAdapter adapter;
    /**
     * Null until the first page with records arrives. updateView uses null as the nothing-loaded
     * marker, so a refresh clears the list but keeps it non-null.
     */
    private List<TransactionInfo> transactionInfoList;
    private int pageSize = 10;
    private int currPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_pulltorefreshlistview);
        setupView();
        loadingData(1);
    }

    private void setupView() {
        titleManager.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.back);
        titleManager.setTitleTxt(R.string.transaction_records);

        transactionListView = (PullToRefreshListView) find(R.id.app_pulltorefreshlistView);

        transactionListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String,Object> data = new HashMap<String, Object>();
                // Positions are offset by one because the first row of the refreshable list is not
                // a record: tapping position 1 opens element 0.
                data.put("transactionInfo",transactionInfoList.get(position-1));
                UiManager.switcher(context,data, TransactionDetailsActivity.class);
            }
        });
        transactionListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When no records have ever loaded, the list is null and pull-down sends no
                // request.
                if (transactionInfoList != null) {
                    transactionInfoList.clear();
                    currPage = 1;
                    loadingData(currPage);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up exists only in BOTH mode. For example, with replies of 10, 10 and then 4
                // records, the user can pull up twice before the third reply switches pull-up off.
                currPage++;
                loadingData(currPage);
            }
        });
    }

    private void loadingData(int currPage) {
        LoginManager.isLogin(this);
        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("OPT", "241");
        urlParams.put("userId", app.getLoginUserId());
        urlParams.put("currPage", currPage + "");
        urlParams.put("pageSize", pageSize + "");

        NetWorkUtil.volleyHttpGet(this, urlParams, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject response) {
                // The refresh indicator stops before parsing, so a JSONException in updateView
                // cannot leave it running.
                transactionListView.onRefreshComplete();
                try {
                    updateView(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    private void updateView(JSONObject response) throws JSONException {
        final JSONArray recordsArray = response.optJSONArray("records");
        // A reply with at least pageSize records may have more behind it, so both directions are
        // enabled. A shorter or missing array leaves pull-down only.
        transactionListView.setMode(recordsArray != null && recordsArray.length() >= pageSize ?
                PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);

        RelativeLayout blankLayout = (RelativeLayout) find(R.id.blank_layout);
        // The blank placeholder shows only when this reply has no records and nothing loaded
        // before. Once the list exists, an empty later page keeps the list visible.
        if ((recordsArray != null && recordsArray.length() != 0) || transactionInfoList != null) {
            blankLayout.setVisibility(View.GONE);
            transactionListView.setVisibility(View.VISIBLE);
            if (transactionInfoList == null) {
                // If getBeans returns null, the list stays null and the next reply is handled as a
                // first load again.
                transactionInfoList = FastJsonUtils.getBeans(recordsArray.toString(), TransactionInfo.class);
                if (transactionInfoList != null) {
                    adapter = new TransactionRecordsAdapter(context, transactionInfoList);
                    transactionListView.getRefreshableView().setAdapter(adapter);
                }
            } else if (recordsArray != null) {
                List<TransactionInfo> transactionInfos = FastJsonUtils.getBeans(recordsArray.toString(), TransactionInfo.class);
                if(transactionInfos!=null){
                    // After a pull-down the cleared list is still non-null, so the fresh page 1
                    // arrives through addData rather than through a new adapter.
                    adapter.addData(transactionInfos);
                }
            }
        } else {
            blankLayout.setVisibility(View.VISIBLE);
            transactionListView.setVisibility(View.GONE);
        }
    }

}
