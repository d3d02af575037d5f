/*
 * Shows a paged list of reward records under a header of account figures, with three header
 * buttons that call the server. initView wires the refreshable list and its header, then
 * sendRequest fetches page mCurrpage of records and, on page 1 only, the account summary into
 * actEntity. setAccountUI copies actEntity into the header text views. onClick reads actEntity to
 * decide whether each button's action is allowed, and the claim and exchange actions replace
 * actEntity with the server's reply. The inner adapter draws each record as a row whose detail
 * section expands or collapses when its title is tapped.
 */
package com.renrerio.jsh.ui.mywealth;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.base.BaseP2pAdapter;
import com.renrerio.jsh.bus.BusUser;
import com.renrerio.jsh.entites.RewardEntity;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.ui.MainActivity;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.ScreenUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.T;
import com.renrerio.jsh.utils.TimeUtils;
import com.renrerio.jsh.utils.ViewHolderUtil;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshBase;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的体验金列表页
 */
public class RewardOfMineActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page size sent to the server. A reply with exactly this many records enables pull-up loading
     * of the next page; fewer means the last page was reached.
     */
    public static final int PAGE_SIZE = 18;
    /**
     * 1-based page index. Pull-down resets it to 1 and pull-up increments it before sendRequest
     * reads it.
     */
    private int mCurrpage = 1;

    @Bind(R.id.pullLv)
    PullToRefreshListView pullLv;


    /**
     * These three views live in the inflated list header, so initView looks them up there instead
     * of binding them.
     */
    TextView tvCount;
    TextView tvAmount;
    TextView tvProfit;
    private RewardListAdapter mAdapter;
    private Dialog mDialog;

    /**
     * Account summary mapped from the reply JSON by field name. amount and balance arrive as
     * strings and are parsed to numbers only when shown or checked.
     */
    static class ExperienceAccountBean {
        public int count;
        public String amount;
        public String balance;
    }

    /**
     * Latest account summary. It stays null until the first summary reply arrives, and the click
     * handlers treat null as nothing being available.
     */
    private ExperienceAccountBean actEntity;

    /**
     * Sets the title, attaches the refresh listener, adds the header and adapter, then issues the
     * first request for page 1.
     */
    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt("我的体验金");
        mAdapter = new RewardListAdapter(this, new ArrayList<RewardEntity>());
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1, so the reply clears the list and the summary is
                // fetched again.
                mCurrpage = 1;
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page, and the reply is appended to the rows already
                // shown.
                mCurrpage++;
                sendRequest();
            }
        });

        // The header is added before setAdapter, because older ListView versions refuse headers
        // added after an adapter is set.
        View header = View.inflate(context, R.layout.ly_experience_top, null);
        pullLv.getRefreshableView().addHeaderView(header);
        pullLv.getRefreshableView().setAdapter(mAdapter);
        tvCount = (TextView) find(R.id.tvExperienceCount, header);
        tvAmount = (TextView) find(R.id.tvAmount, header);
        tvProfit = (TextView) find(R.id.tvProfit, header);

        // All three header buttons go to onClick, which tells them apart by view id.
        find(R.id.tvGet, header).setOnClickListener(this);
        find(R.id.tvInvest, header).setOnClickListener(this);
        find(R.id.tvExchange, header).setOnClickListener(this);

        sendRequest();
    }

    /**
     * Sends the paged record request and, on page 1 only, a second request for the account
     * summary. The two replies arrive independently, and each one updates its own part of the
     * screen.
     */
    void sendRequest() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("OPT", "272");
        paramsMap.put("currPage", mCurrpage + "");
        paramsMap.put("pageSize", PAGE_SIZE + "");
        paramsMap.put("userId", BaseApplication.getInstance().getLoginUserId());
        NetWorkUtil.volleyHttpGet(this, paramsMap, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject jsonObject) {
                // The refresh indicator is stopped before parsing, so it ends even when the reply
                // holds no records.
                pullLv.onRefreshComplete();
                List<RewardEntity> list = JSON.parseArray(jsonObject.optString("investRecord"), RewardEntity.class);
                // Page 1 replaces the list. The adapter is cleared and told to expand the first
                // row it draws again.
                if (mCurrpage == 1) {
                    mAdapter.setInitStatus(true);
                    mAdapter.clearAdapter();
                }
                if (list != null) {
                    mAdapter.addData(list);
                    // With PAGE_SIZE 18, a reply of 18 records sets BOTH so pull-up can fetch the
                    // next page, while a reply of 7 leaves only pull-down. A null list leaves both
                    // the adapter and the mode unchanged.
                    pullLv.setMode(list.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                }

            }
        }, null);
        if (mCurrpage == 1) {
            Map<String, String> paramsMapTop = new HashMap<>();
            paramsMapTop.put("OPT", "271");
            paramsMapTop.put("userId", BaseApplication.getInstance().getLoginUserId());
            NetWorkUtil.volleyHttpGet(this, paramsMapTop, new NetWorkUtil.ResponseCallBack() {
                @Override
                public void response(JSONObject jsonObject) {
                    // The whole reply object is mapped onto a new summary bean, which replaces any
                    // earlier one.
                    actEntity = JSON.parseObject(jsonObject.toString(), ExperienceAccountBean.class);
                    setAccountUI();
                }
            }, null);
        }
    }

    /**
     * Does nothing while actEntity is null. The count is shown with the 次 suffix, and the two
     * amount strings are parsed, formatted and suffixed with 元.
     */
    void setAccountUI() {
        if (actEntity != null) {
            tvCount.setText(actEntity.count + "次");
            tvAmount.setText(StringUtils.formatDouble(StringUtils.parseDouble(actEntity.amount)) + "元");
            tvProfit.setText(StringUtils.formatDouble(StringUtils.parseDouble(actEntity.balance)) + "元");
        }
    }

    /**
     * Each branch checks actEntity first and shows a toast instead when the action is not
     * available.
     */
    @Override
    public void onClick(View v) {
        Map<String, String> paramsMap;
        switch (v.getId()) {
            case R.id.tvGet:
                // Claiming is offered only while the summary shows a count above zero. The reply
                // replaces the summary and refreshes the header before the dialog opens.
                if (actEntity != null && actEntity.count > 0) {
                    paramsMap = new HashMap<>();
                    paramsMap.put("OPT", "273");
                    paramsMap.put("userId", BaseApplication.getInstance().getLoginUserId());
                    NetWorkUtil.volleyHttpGet(context, paramsMap, new NetWorkUtil.ResponseCallBack() {
                        @Override
                        public void response(JSONObject jsonObject) {
                            actEntity = JSON.parseObject(jsonObject.toString(), ExperienceAccountBean.class);
                            setAccountUI();
                            // The dialog is as wide as the screen minus 100 dp and is vertically
                            // centred. Its text shows the every_grant value from the same reply.
                            mDialog = new Dialog(context, R.style.float_base);
                            mDialog.setContentView(R.layout.ly_exchange_dialog);
                            mDialog.setCancelable(true);
                            mDialog.setCanceledOnTouchOutside(true);
                            Window window = mDialog.getWindow();
                            window.getAttributes().width = ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(context, 100);
                            window.setGravity(Gravity.CENTER_VERTICAL);
                            mDialog.show();
                            TextView tvDetails = (TextView) mDialog.findViewById(R.id.tvDetails);
                            tvDetails.setText(Html.fromHtml("恭喜您！获取 <font color=#FC5D0B>"
                                    + jsonObject.optString("every_grant") + " 元</font>出借体验金"));
                            // Posting through a header view runs the dismissal on the UI thread
                            // 5000 ms later. Because the dialog is cancelable, a tap outside or
                            // the back key can close it earlier.
                            tvCount.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mDialog != null) {
                                        mDialog.dismiss();
                                    }
                                }
                            }, 5000);
                        }
                    }, null);
                } else {
                    T.showLong(context, R.string.exp_no_get);
                }

                break;
            case R.id.tvInvest:
                // Only when the summary amount parses above zero does this switch to tab 0 of the
                // main screen.
                if (actEntity != null && Double.valueOf(actEntity.amount) > 0) {
                    MainActivity.startMainWithTab(context, 0);
                } else {
                    T.showLong(context, R.string.exp_no_invest);
                }

                break;
            case R.id.tvExchange:
                // Exchange requires a balance above zero. On reply the summary is replaced, a
                // BusUser event is posted on the default EventBus, the header is refreshed and the
                // result screen opens.
                if (actEntity != null && Double.valueOf(actEntity.balance) > 0) {
                    paramsMap = new HashMap<>();
                    paramsMap.put("OPT", "274");
                    paramsMap.put("userId", BaseApplication.getInstance().getLoginUserId());
                    NetWorkUtil.volleyHttpGet(context, paramsMap, new NetWorkUtil.ResponseCallBack() {
                        @Override
                        public void response(JSONObject jsonObject) {
                            actEntity = JSON.parseObject(jsonObject.toString(), ExperienceAccountBean.class);
                            EventBus.getDefault().post(new BusUser());
                            setAccountUI();
                            UiManager.switcher(context, ExchangeResultActivity.class);
                        }
                    }, null);
                } else {
                    T.showLong(context, R.string.exp_no_exchange);
                }
                break;
        }

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_reward;
    }

    /**
     * Each RewardEntity carries its own isExpand flag, so a row's expansion survives view
     * recycling and is restored in every getView.
     */
    class RewardListAdapter extends BaseP2pAdapter<RewardEntity> {

        /**
         * setInitStatus sets this when page 1 loads. The next getView for position 0 expands that
         * row and clears the flag, so it happens once per reload.
         */
        private boolean isInit;

        public RewardListAdapter(Context context, List<RewardEntity> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is passed in, and ViewHolderUtil.get
            // finds the child views on that row.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_reward, parent, false);
            }
            RewardEntity entity = list.get(position);

            ImageView arrowImg = ViewHolderUtil.get(convertView, R.id.arrowImg);
            LinearLayout lyDetail = ViewHolderUtil.get(convertView, R.id.lyDetail);

            final TextView tvTitle = ViewHolderUtil.get(convertView, R.id.tvTitle);
            TextView tvInvestAmt = ViewHolderUtil.get(convertView, R.id.tvInvestAmt);
            TextView tvIncome = ViewHolderUtil.get(convertView, R.id.tvProfit);
            TextView tvInvestTime = ViewHolderUtil.get(convertView, R.id.tvInvestTime);
            TextView tvEndTime = ViewHolderUtil.get(convertView, R.id.tvEndTime);

            final TextView tvStatus = ViewHolderUtil.get(convertView, R.id.tvStatus);

            tvTitle.setText(entity.title);
            tvInvestAmt.setText(entity.invest_amount + "元");
            tvIncome.setText(entity.income + "元");
            tvInvestTime.setText(TimeUtils.getTime(entity.invest_time));
            // A repayment_time of 0 shows the blank string resource instead of a formatted time.
            tvEndTime.setText(entity.repayment_time == 0 ? ct.getResources().getString(R.string.blank) :
                    TimeUtils.getTime(entity.repayment_time));
            tvStatus.setText(entity.status);

            if (isInit && position == 0) {
                entity.isExpand = true;
                isInit = false;
            }

            // Tapping the title clears the flag on every other expanded record and toggles this
            // one. It updates the visible row at once, then redraws the list so the other rows
            // follow their flags.
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (RewardEntity rewardEntity : list) {
                        if (rewardEntity.isExpand && list.indexOf(rewardEntity) != position) {
                            rewardEntity.isExpand = false;
                        }
                    }
                    entity.isExpand = !entity.isExpand;
                    lyDetail.setVisibility(entity.isExpand ? View.VISIBLE : View.GONE);
                    arrowImg.setBackgroundResource(entity.isExpand ? R.drawable.arrow_white_up
                            : R.drawable.arrow_white_down);
                    notifyDataSetChanged();
                }
            });
            // Visibility and the arrow are set from the flag on every bind, because a recycled row
            // may still show another record's state.
            lyDetail.setVisibility(entity.isExpand ? View.VISIBLE : View.GONE);
            arrowImg.setBackgroundResource(entity.isExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);

            return convertView;
        }

        /**
         * Called before clearAdapter on page 1 so the first row drawn after a reload starts
         * expanded.
         */
        public void setInitStatus(boolean isInit) {
            this.isInit = isInit;
        }
    }
}
