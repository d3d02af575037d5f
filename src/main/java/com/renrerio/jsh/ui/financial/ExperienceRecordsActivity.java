/*
 * Lists the investment records of one trial bid in pages of PAGE_SIZE. initView sets up the pull
 * listeners and an empty adapter, reads expBidId and loads page one. Each sendRequest asks OPT 343
 * for page mCurrpage, and its callback either replaces or appends rows depending on whether that
 * page is the first. The page counter and the pull mode together decide whether more pages can be
 * pulled.
 */
package com.renrerio.jsh.ui.financial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.base.BaseP2pAdapter;
import com.renrerio.jsh.entites.BidRecordsInfo;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.TimeUtils;
import com.renrerio.jsh.utils.ViewHolderUtil;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshBase;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExperienceRecordsActivity extends BaseActivity {

    @Bind(R.id.pullLv)
    PullToRefreshListView pullLv;

    /**
     * Page length sent to the server, and also the test for whether another page may exist.
     */
    public static final int PAGE_SIZE = 18;

    /**
     * One-based page number shared by both pull callbacks and sendRequest.
     */
    private int mCurrpage = 1;
    private ExperienceRecordAdapter mAdapter;
    private String expBidId;

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.the_bid_records);

        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down restarts at page one, so the callback clears the old rows.
                mCurrpage = 1;
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrpage++;
                sendRequest();
            }
        });
        mAdapter = new ExperienceRecordAdapter(this, new ArrayList<BidRecordsInfo>());
        pullLv.getRefreshableView().setAdapter(mAdapter);
        // The list shows blank_layout while the adapter has no rows.
        pullLv.getRefreshableView().setEmptyView(find(R.id.blank_layout));

        expBidId = getIntent().getStringExtra("expBidId");
        // Without an id nothing is loaded and the empty view stays.
        if (StringUtils.isEmpty(expBidId)) {
            return;
        }
        sendRequest();
    }

    void sendRequest() {
        Map<String, String> param = new HashMap<>();
        param.put("OPT", "343");
        param.put("currPage", mCurrpage + "");
        param.put("pageSize", PAGE_SIZE + "");
        param.put("expBidId", expBidId);
        NetWorkUtil.volleyHttpGet(this, param, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject response) {
                // The refresh spinner is stopped before parsing, so it ends even when no list
                // comes back.
                pullLv.onRefreshComplete();
                List<BidRecordsInfo> list = JSON.parseArray(response.optString("investRecord"), BidRecordsInfo.class);
                // Clearing happens before the null check, so a first page with no investRecord
                // array leaves the list empty.
                if (mCurrpage == 1) {
                    mAdapter.clearAdapter();
                }
                if (list == null) {
                    return;
                }
                mAdapter.addData(list);
                // A full page (18 rows) may be followed by more, so pull-up stays on; a shorter
                // one, say 7 rows, means the last page was reached and only pull-down remains.
                pullLv.setMode(list.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }, null);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_experience_record;
    }


    class ExperienceRecordAdapter extends BaseP2pAdapter<BidRecordsInfo> {

        public ExperienceRecordAdapter(Context context, List<BidRecordsInfo> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            // A row view is inflated only when the list does not pass an old one back for reuse.
            if (contentView == null) {
                contentView = inflater.inflate(R.layout.item_bid_records, parent, false);
            }
            BidRecordsInfo info = list.get(position);
            TextView nameTxt = ViewHolderUtil.get(contentView, R.id.name_txt);
            TextView timeTxt = ViewHolderUtil.get(contentView, R.id.time_txt);
            TextView amountTxt = ViewHolderUtil.get(contentView, R.id.purchase_amount_txt);
            TextView clientTxt = ViewHolderUtil.get(contentView, R.id.client_txt);

            nameTxt.setText(info.getName());
            amountTxt.setText(StringUtils.setAmount(info.getAmount()));
            timeTxt.setText(TimeUtils.getTime(info.getTime(), TimeUtils.DATE_FORMAT_DATE));
            clientTxt.setText(info.getClient() + "购买");
            return contentView;
        }
    }
}
