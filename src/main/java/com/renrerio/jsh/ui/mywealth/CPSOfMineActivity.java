/*
 * Shows a paged, pull-to-refresh list of rebate records below a header of rebate totals. The
 * "isCPS" intent extra picks one of two modes, which changes the titles, the rules screen and
 * every request's OPT code. initView sets up the title, adapter, refresh listener and header, then
 * requests the first page. sendRequest fetches page mCurrpage. Its callback clears the list on
 * page 1, appends the records, picks the pull mode from the page size and parses the same response
 * into AccountBean for the header. The header buttons exchange or claim rebates only when the
 * matching amount is positive, then ask the list to refresh.
 */
package com.renrerio.jsh.ui.mywealth;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.adapter.CPSEntity;
import com.renrerio.jsh.adapter.CPSListAdapter;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.manager.DialogManager;
import com.renrerio.jsh.manager.TitleManager;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.T;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshBase;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CPSOfMineActivity extends BaseActivity implements View.OnClickListener {
    /**
     * A page of exactly 18 records is taken to mean more may follow, which enables pulling up for
     * the next page.
     */
    public static final int PAGE_SIZE = 18;

    /**
     * One-based page number: pulling down resets it to 1 and pulling up increments it before the
     * request.
     */
    private int mCurrpage = 1;

    @Bind(R.id.pullLv)
    PullToRefreshListView pullLv;
    private CPSListAdapter mAdapter;

    /**
     * Target type for fastjson parsing of the whole response; each field is filled from the
     * top-level key with the same name through its setter.
     */
    static class AccountBean {
        double convertibleAmount;//可兑换
        double totalRebate;// 累计获得返佣
        double availableRebate;// 可用返佣
        double auditingRebate;// 待审核金额
        double receivedRebate;// 已领取的额度
        List<CPSEntity> records;

        public double getConvertibleAmount() {
            return convertibleAmount;
        }

        public void setConvertibleAmount(double convertibleAmount) {
            this.convertibleAmount = convertibleAmount;
        }

        public List<CPSEntity> getRecords() {
            return records;
        }

        public void setRecords(List<CPSEntity> records) {
            this.records = records;
        }

        public double getTotalRebate() {
            return totalRebate;
        }

        public void setTotalRebate(double totalRebate) {
            this.totalRebate = totalRebate;
        }

        public double getAvailableRebate() {
            return availableRebate;
        }

        public void setAvailableRebate(double availableRebate) {
            this.availableRebate = availableRebate;
        }

        public double getAuditingRebate() {
            return auditingRebate;
        }

        public void setAuditingRebate(double auditingRebate) {
            this.auditingRebate = auditingRebate;
        }

        public double getReceivedRebate() {
            return receivedRebate;
        }

        public void setReceivedRebate(double receivedRebate) {
            this.receivedRebate = receivedRebate;
        }
    }

    TextView cumulative_commission_tv;
    TextView available_commission_tv;
    TextView paid_commission_tv;
    TextView pending_audit_commission_tv;
    Button tvExchange;
    /**
     * Stays null until the first response is parsed, so onClick checks for null before reading
     * amounts.
     */
    private AccountBean actEntity;
    boolean isCPS;

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        // Read before any request so that sendRequest and onClick pick the right OPT codes for the
        // mode.
        isCPS = getIntent().getBooleanExtra("isCPS", false);
        if (isCPS) {
            titleManager.setTitleTxt("CPS推广");
            titleManager.setRightTxt("推广规则");
        } else {
            titleManager.setTitleTxt("财富圈");
            titleManager.setRightTxt("邀请规则");
        }
        titleManager.setRightLayoutListener(new TitleManager.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                if (isCPS) {
                    UiManager.switcher(context, CPSRuleActivity.class);
                } else {
                    UiManager.switcher(context, CouponRuleActivity.class);
                }
            }
        });
        // When the adapter reports a data change, the list is put back into its refreshing state.
        mAdapter = new CPSListAdapter(context, new ArrayList<CPSEntity>(), new CPSListAdapter.IOnDataChangedListener() {
            @Override
            public void onDataChanged() {
                pullLv.setRefreshing();
            }
        }, isCPS);
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page 1 makes the response clear the adapter, so pulling down
                // replaces the list instead of appending to it.
                mCurrpage = 1;
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrpage++;
                sendRequest();
            }
        });
        // The header is added before setAdapter because older Android ListView versions reject
        // addHeaderView once an adapter is set.
        View header = View.inflate(context, R.layout.ly_my_cps_top, null);
        pullLv.getRefreshableView().addHeaderView(header);
        pullLv.getRefreshableView().setAdapter(mAdapter);
        {
            // The header views are looked up inside the inflated header, not in the activity
            // layout.
            cumulative_commission_tv = (TextView) find(R.id.cumulative_commission_tv, header);
            available_commission_tv = (TextView) find(R.id.available_commission_tv, header);
            paid_commission_tv = (TextView) find(R.id.paid_commission_tv, header);
            pending_audit_commission_tv = (TextView) find(R.id.pending_audit_commission_tv, header);
            tvExchange = (Button) find(R.id.tvExchange, header);
            find(R.id.tvGet, header).setOnClickListener(this);
            find(R.id.tvExchange, header).setOnClickListener(this);
        }

        // Initial load of page 1 along with the header totals.
        sendRequest();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_reward;
    }

    void sendRequest() {
        Map params = new HashMap<>();
        if (isCPS) {
            params.put("OPT", "606");
        } else {
            params.put("OPT", "607");
        }
        // Paging values go in as strings because the request parameters are string pairs.
        params.put("currPage", mCurrpage + "");
        params.put("pageSize", PAGE_SIZE + "");
        params.put("userId", BaseApplication.getInstance().getLoginUserId());
        NetWorkUtil.volleyHttpGet(this, params,
                new NetWorkUtil.ResponseCallBack() {
                    @Override
                    public void response(JSONObject response) {
                        // The refresh indicator is stopped first, before the page and totals are
                        // processed.
                        pullLv.onRefreshComplete();

                        // If "records" does not parse to a list, data is null: nothing is appended
                        // and the pull mode stays as it was, though page 1 has still been cleared.
                        List<CPSEntity> data = JSON.parseArray(response.optString("records"), CPSEntity.class);
                        // Only page 1 clears the adapter; later pages append to what is shown.
                        if (mCurrpage == 1) {
                            mAdapter.clearAdapter();
                        }
                        if (data != null) {
                            mAdapter.addData(data);
                            // For example, 18 records sets BOTH so the user can pull up for page
                            // 2, while 7 records sets PULL_FROM_START, marking the last page.
                            if (data.size() == PAGE_SIZE) {
                                pullLv.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                pullLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }
                        //交兑金额，总记录，累计获得返佣，可用返佣，待审核金额，已领取返佣
                        actEntity = JSON.parseObject(response.toString(), AccountBean.class);
                        setAccountUI();

                    }
                }, null);
    }

    /**
     * Fills the header from actEntity and does nothing until a response has been parsed.
     */
    void setAccountUI() {
        if (actEntity != null) {
            cumulative_commission_tv.setText(StringUtils.formatDouble(actEntity.getTotalRebate()));
            available_commission_tv.setText(StringUtils.formatDouble(actEntity.getAvailableRebate()));
            paid_commission_tv.setText(StringUtils.formatDouble(actEntity.getReceivedRebate()));
            pending_audit_commission_tv.setText(StringUtils.formatDouble(actEntity.getAuditingRebate()));
            // The button label shows the current exchangeable amount, formatted the same way as
            // the totals.
            tvExchange.setText("当前可兑换" + StringUtils.formatDouble(actEntity.getConvertibleAmount()) + "元");
        }
    }

    @Override
    public void onClick(View v) {
        // One map serves both buttons; only the branch taken fills it.
        Map<String, String> params = new HashMap<>();
        switch (v.getId()) {
            case R.id.tvExchange:
                // Exchange is sent only when the exchangeable amount is above zero; otherwise a
                // toast says there is no exchangeable commission.
                if (actEntity != null && actEntity.getConvertibleAmount() > 0) {
                    if (isCPS) {
                        params.put("OPT", "618");
                    } else {
                        params.put("OPT", "619");
                    }
                    params.put("userId", BaseApplication.getInstance().getLoginUserId());
                    NetWorkUtil.volleyHttpGet(context, params, new NetWorkUtil.ResponseCallBack() {
                        @Override
                        public void response(JSONObject response) {

                            String msg = response.optString("msg");
                            DialogManager.redPacketOrExpMoneyDialog(context, msg);
                            // Refreshing after the server's message reloads the list and totals,
                            // so the header reflects the exchange.
                            pullLv.setRefreshing();
                        }
                    }, null);

                } else {
                    T.showLong(context, "您尚未有可兑换的佣金");
                }
                break;
            case R.id.tvGet:
                // Claiming is checked against the available rebate, not the exchangeable amount
                // used by the other button.
                if (actEntity != null && actEntity.getAvailableRebate() > 0) {
                    if (isCPS) {
                        params.put("OPT", "620");
                    } else {
                        params.put("OPT", "623");
                    }
                    params.put("userId", BaseApplication.getInstance().getLoginUserId());
                    NetWorkUtil.volleyHttpGet(context, params, new NetWorkUtil.ResponseCallBack() {
                        @Override
                        public void response(JSONObject response) {
                            DialogManager.redPacketOrExpMoneyDialog(context, response.optString("msg"));
                            // As with exchange, a refresh follows so the totals update after the
                            // claim.
                            pullLv.setRefreshing();
                        }
                    }, null);
                } else {
                    T.showLong(context, "您尚未有可领取的佣金");
                }

                break;
            default:
                break;
        }
    }

    private Dialog mDialog;
}
