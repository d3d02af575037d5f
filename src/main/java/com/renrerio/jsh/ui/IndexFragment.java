/*
 * Builds the home screen: a looping banner pager, an optional experience-bid panel, a list of
 * current bids and a list of debt transfers, all inside a pull-to-refresh scroll view. One request
 * through sendRequest returns a single response that is parsed into entity, and every section is
 * rebuilt from it. sendRequest runs when the view is first set up, on pull-down, on the reload
 * button, and on BusBid or BusTransfer events. Row clicks and the experience-panel click read from
 * entity, so they only work after at least one response has arrived. A failed request shows the
 * reload layout and hides both lists.
 */
package com.renrerio.jsh.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseFragment;
import com.renrerio.jsh.base.BaseP2pAdapter;
import com.renrerio.jsh.bus.BusBid;
import com.renrerio.jsh.bus.BusTransfer;
import com.renrerio.jsh.common.ServiceConfig;
import com.renrerio.jsh.entites.HomeBaseEntity;
import com.renrerio.jsh.entites.HomeBidTransferEntity;
import com.renrerio.jsh.entites.NewsAds;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.manager.LogoManager;
import com.renrerio.jsh.manager.TitleManager;
import com.renrerio.jsh.manager.UiManager;
import com.renrerio.jsh.ui.financial.BidInfoActivityNew;
import com.renrerio.jsh.ui.financial.ExperienceDetailActivity;
import com.renrerio.jsh.ui.financial.TransferInfoActivity;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.ViewHolderUtil;
import com.renrerio.jsh.widget.ListViewForScrollView;
import com.renrerio.jsh.widget.loopindicator.AutoLoopViewPager;
import com.renrerio.jsh.widget.loopindicator.CirclePageIndicator;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshBase;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

public class IndexFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    /**
     * 界面的根元素
     */
    private View layout;
    /**
     * 自定义广告视图
     */
    private AutoLoopViewPager autoLoop;
    /**
     * 广告图片适配器
     */
    private ImageAdapter imageAdapter;
    /**
     * 广告指示器
     */
    private CirclePageIndicator indy;
    /**
     * 体验标
     */
    private View lyExperience;
    /**
     * 当前投资
     */
    private LinearLayout homeInvestLin;
    /**
     * 债权转让
     */
    private LinearLayout homeTransferLin;
    /**
     * 使用PullToRefreshscrollview做滚动视图
     */
    private PullToRefreshScrollView pullSv;
    /**
     * 当前投资列表
     */
    private ListViewForScrollView bidLv;
    /**
     * 债权转让列表
     */
    private ListViewForScrollView transferLv;
    /**
     * 公网布局
     */
    private RelativeLayout publicNetwork;
    /**
     * 公网重新加载按钮
     */
    private Button publicNetworkReFresh;
    /**
     * Last parsed home response. It stays null until the first successful response, and
     * onItemClick and onClick index into it.
     */
    HomeBaseEntity entity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated with attachToRoot false, so the container adds the returned view
        // itself.
        layout = inflater.inflate(R.layout.ly_home, container, false);
        initView();
        return layout;
    }

    public void initView() {
        new TitleManager(layout).setTitleTxt(R.string.main_tab_home);
        pullSv = (PullToRefreshScrollView) find(R.id.pullSv, layout);
        pullSv.setOnRefreshListener(this);
        // The home content layout is inflated into the scroll view's inner view here. The find
        // calls below run after this, so views from ly_home_content can be located under layout.
        View.inflate(ac, R.layout.ly_home_content, pullSv.getRefreshableView());

        autoLoop = (AutoLoopViewPager) find(R.id.autoLoop, layout);
        indy = (CirclePageIndicator) find(R.id.indy, layout);
        homeInvestLin = (LinearLayout) find(R.id.home_invest_lin, layout);
        homeTransferLin = (LinearLayout) find(R.id.home_transfer_lin, layout);
        bidLv = (ListViewForScrollView) find(R.id.bidLv, layout);
        transferLv = (ListViewForScrollView) find(R.id.transferLv, layout);
        //公网布局
        publicNetwork = (RelativeLayout) find(R.id.public_network, layout);
        //公网重新加载按钮
        publicNetworkReFresh = (Button) find(R.id.public_network_reFresh, layout);
        publicNetworkReFresh.setOnClickListener(this);


        bidLv.setOnItemClickListener(this);
        transferLv.setOnItemClickListener(this);

        // A no-argument ColorDrawable has color 0, which is fully transparent. Rows therefore have
        // no visible divider line.
        bidLv.setDivider(new ColorDrawable());
        transferLv.setDivider(new ColorDrawable());
        // Only the transfer list gets a dp_10 gap between rows. The bid list keeps its default
        // divider height.
        transferLv.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.dp_10));


        lyExperience = find(R.id.lyExperience, layout);
        lyExperience.setOnClickListener(this);

        // The first load starts as soon as the views are wired, so the callbacks can rely on every
        // field set above being non-null.
        sendRequest();
    }

    @Override
    protected boolean enableEventBus() {
        // Turned on so the two onEventMainThread handlers below can reload the page when a bid or
        // a transfer happens.
        return true;
    }

    /**
     * 请求数据
     */
    void sendRequest() {
        Map<String, String> params = new HashMap<>();
        // Every home section comes back in this one OPT 511 response. Request parameters are sent
        // as strings.
        params.put("OPT", "511");
        NetWorkUtil.volleyHttpGet(ac, params, new NetWorkUtil.ResponseCallBack() {

            @Override
            public void response(JSONObject jsonObject) {
                if (pullSv != null) {
                    // Ends the pull-down spinner and hides the reload layout, so an earlier error
                    // screen is cleared on success.
                    pullSv.onRefreshComplete();
                    publicNetwork.setVisibility(View.GONE);
                }

                entity = JSON.parseObject(jsonObject.toString(), HomeBaseEntity.class);
                //广告图
                imageAdapter = new ImageAdapter(entity.banners);
                autoLoop.setAdapter(imageAdapter);
                autoLoop.setBoundaryCaching(true);
                autoLoop.setAutoScrollDurationFactor(10.0);
                // Each slide is held for 5000 ms, that is 5 seconds, before the pager scrolls on.
                autoLoop.setInterval(5000L);
                autoLoop.startAutoScroll();
                indy.setViewPager(autoLoop);
                //设置焦点
                find(R.id.slideLy, layout).requestFocus();

                // The experience panel is shown only when expBid is present. Its text views are
                // filled only in that case, which is what onClick later depends on.
                boolean isExp = entity.expBid != null;
                lyExperience.setVisibility(isExp ? View.VISIBLE : View.GONE);
                if (isExp) {
                    TextView tvTitle = (TextView) find(R.id.tvTitle, lyExperience);
                    TextView tvApr = (TextView) find(R.id.tvApr, lyExperience);
                    TextView tvPeriod = (TextView) find(R.id.tvPeriod, lyExperience);
                    TextView tvMinInvest = (TextView) find(R.id.tvMinInvest, lyExperience);

                    tvTitle.setText(entity.expBid.title);
                    tvApr.setText(StringUtils.formatDouble2(entity.expBid.apr));
                    // Joins the strings without extra spacing around the number. For example, a
                    // period of 7 reads as the project_period label, a space, 7, then the exp_day
                    // unit.
                    tvPeriod.setText(getString(R.string.project_period) + " " + entity.expBid.period + getString(R.string.exp_day));
                    tvMinInvest.setText(getString(R.string.min_invest) + " " + entity.expBid.min_invest_amount +
                            getString(R.string.yuan_unit));
                }

                //是否显示当前投资列表
                boolean isInvest = !(entity.invests == null);
                // A null invests list hides the whole section. An empty list still shows the
                // section with no rows.
                homeInvestLin.setVisibility(isInvest ? View.VISIBLE : View.GONE);
                if (isInvest) {
                    bidLv.setAdapter(new HomeBidAdapter(ac, entity.invests));
                }
                //是否显示当前债权转让列表
                boolean isTransfer = !(entity.debts == null);
                homeTransferLin.setVisibility(isTransfer ? View.VISIBLE : View.GONE);
                if (isTransfer) {
                    transferLv.setAdapter(new HomeTransferAdapter(ac, entity.debts));
                }
                // Logged at error level so the visibility flags are easy to spot in the log.
                Log.e("lqf-判断返回的标的", "isInvest:" + isInvest + "-isTransfer:" + isTransfer);
            }
        }, new NetWorkUtil.ErrorListener() {

            @Override
            public void errorCallBack(String msg) {
                // Only the reload layout and the two lists change here. Banners and the experience
                // panel keep whatever the last successful response put there.
                publicNetwork.setVisibility(View.VISIBLE);
                homeInvestLin.setVisibility(View.GONE);
                homeTransferLin.setVisibility(View.GONE);
                Log.e("lqf-数据获取失败", msg);
            }
        }, pullSv);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nothing opens unless the user is logged in. The row position is still not checked
        // against entity.
        if (!LoginManager.isLogin(ac)) {
            return;
        }
        // Any list other than bidLv is treated as the transfer list. Position indexes
        // entity.invests or entity.debts directly, with no header offset.
        if (parent.getId() == R.id.bidLv) {
            Map<String, Object> data = new HashMap<>();
            data.put("bidId", entity.invests.get(position).getBidIdSign());
            UiManager.switcher(ac, data, BidInfoActivityNew.class);
        } else {
            Map<String, Object> data = new HashMap<>();
            data.put("debtId", entity.debts.get(position).getDebtId());
            UiManager.switcher(ac, data, TransferInfoActivity.class);
        }
    }

    /**
     * 有人投标，更新当前页面
     *
     * @param event
     */
    public void onEventMainThread(BusBid event) {
        // Reloads the whole home page, not just the bid list.
        sendRequest();
    }

    public void onEventMainThread(BusTransfer event) {
        sendRequest();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down is the only gesture that reloads; pull-up below is left empty.
        sendRequest();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    // 广告轮播数据适配器
    class ImageAdapter extends PagerAdapter {
        /**
         * Views removed in destroyItem wait here and are taken again by instantiateItem before any
         * new ImageView is created.
         */
        private Queue<View> recycledViews = new LinkedList<>();
        private final List<NewsAds> data = new ArrayList<>();
        /**
         * Source of view ids. Each newly created ImageView gets the next value, starting at 100,
         * and a recycled view keeps the id it already has.
         */
        private int count = 100;

        public ImageAdapter(List<NewsAds> banners) {
            if (banners != null)
                this.data.addAll(banners);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView iv;
            // Reuses a page view if one is queued. poll returns null on an empty queue, and that
            // leads to a new view.
            iv = (ImageView) recycledViews.poll();
            if (iv == null) {
                iv = new ImageView(ac);
                iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                        .MATCH_PARENT));
                iv.setId(count++);
            }
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // The banner image path is relative and is joined to the service root URL.
            String url = ServiceConfig.getRootUrl() + data.get(position).image_url;
            LogoManager.setImageViewBitmap(getActivity(), url, iv);
            // The listener is set or cleared on every call. A recycled view could otherwise keep
            // the click target of an earlier banner.
            if (!StringUtils.isEmpty(data.get(position).url)) {
                iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Map<String, Object> data1 = new HashMap<>();
                        // The position captured by the final parameter picks this banner's own
                        // link when the page is tapped later.
                        data1.put("url", data.get(position).url);
                        UiManager.switcher(ac, data1, HomeWebActivity.class);
                    }
                });
            } else {
                iv.setOnClickListener(null);
                iv.setClickable(false);
            }
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView iv = (ImageView) object;
            // The view is queued before it is removed, so the next instantiateItem call can reuse
            // it.
            recycledViews.add(iv);
            container.removeView(iv);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    // 当前投资列表
    class HomeBidAdapter extends BaseP2pAdapter<HomeBidTransferEntity> {

        public HomeBidAdapter(Context ac, List<HomeBidTransferEntity> infos) {
            super(ac, infos);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_home_bid_new, parent, false);
            }

            HomeBidTransferEntity info = list.get(position);

            // Each row holds two alternative layouts: an active one and an ended one. Exactly one
            // of them is made visible below.
            RelativeLayout bidLy = ViewHolderUtil.get(convertView, R.id.item_bid);
            RelativeLayout bidLyGone = ViewHolderUtil.get(convertView, R.id.item_bid_gone);
            View line = ViewHolderUtil.get(convertView, R.id.item_bid_line);
            TextView title = ViewHolderUtil.get(convertView, R.id.item_bid_title);
            TextView rate = ViewHolderUtil.get(convertView, R.id.item_bid_rate);
            TextView expires = ViewHolderUtil.get(convertView, R.id.item_bid_expires);
            TextView progress = ViewHolderUtil.get(convertView, R.id.item_bid_progress);
            TextView notes = ViewHolderUtil.get(convertView, R.id.item_bid_notes);

            TextView titleGone = ViewHolderUtil.get(convertView, R.id.item_bid_title_gone);
            TextView rateGone = ViewHolderUtil.get(convertView, R.id.item_bid_rate_gone);
            TextView expiresGone = ViewHolderUtil.get(convertView, R.id.item_bid_expires_gone);
            TextView notesGone = ViewHolderUtil.get(convertView, R.id.item_bid_notes_gone);

            // The first row hides its separator. Both branches set visibility because convertView
            // may come from a row that had a different position.
            if (position == 0) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            // Pre-release bids and bids with status 1 use the active layout. Every other status
            // shows the ended layout with the has_end note.
            if (info.preRelease || info.status == 1) {// 预发售标、可投标
                notes.setText(info.preRelease ? getString(R.string.pre_sale) : "");
                bidLyGone.setVisibility(View.GONE);
                bidLy.setVisibility(View.VISIBLE);
                title.setText(info.bidNo + " " + info.title);
                // Shows the remaining share, not the funded share. For example, a loanSchedule of
                // 30.0 is displayed as 70.0%.
                progress.setText((100.0 - info.loanSchedule) + "%");

                rate.setText(StringUtils.getSpecificFormat("#0.0", info.apr));
                // The period and its unit come from the entity and are joined with no space after
                // the "期限" label.
                expires.setText("期限" + info.period + info.periodUnit);
            } else {
                bidLyGone.setVisibility(View.VISIBLE);
                bidLy.setVisibility(View.GONE);
                titleGone.setText(info.bidNo + " " + info.title);
                rateGone.setText(StringUtils.getSpecificFormat("#0.0", info.apr));
                expiresGone.setText("期限" + info.period + info.periodUnit);
                notesGone.setText(R.string.has_end);
            }
            return convertView;
        }

    }

    // 债权转让标
    class HomeTransferAdapter extends BaseP2pAdapter<HomeBidTransferEntity> {

        public HomeTransferAdapter(Context context, List<HomeBidTransferEntity> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_home_transfer_new, parent, false);
            }

            HomeBidTransferEntity info = list.get(position);

            TextView title = ViewHolderUtil.get(convertView, R.id.item_transfer_title);
            TextView price = ViewHolderUtil.get(convertView, R.id.item_transfer_price);
            TextView price_unit = ViewHolderUtil.get(convertView, R.id.item_transfer_price_unite);
            TextView sum = ViewHolderUtil.get(convertView, R.id.item_transfer_sum);
            TextView sum_notes = ViewHolderUtil.get(convertView, R.id.item_transfer_sum_notes);
            TextView norm = ViewHolderUtil.get(convertView, R.id.item_transfer_norm);
            TextView bill = ViewHolderUtil.get(convertView, R.id.item_transfer_bill);
            View line = ViewHolderUtil.get(convertView, R.id.item_transfer_line);

            if (position == 0) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

            // Every text and color is set on each call, so a recycled row never keeps values from
            // a different transfer.
            title.setText(info.debt_transfer_no + " " + info.title);
            sum.setText("债权总额" + StringUtils.formatDouble(info.debt_amount) + "元");
            price.setText(info.transfer_price);
            boolean canBuy = true;//标是否仍可购买
            // end_time is compared with System.currentTimeMillis, so it is read as epoch
            // milliseconds. A transfer that has expired, or whose status is not 1, can no longer
            // be bought.
            if (System.currentTimeMillis() >= info.end_time || info.status != 1) {
                canBuy = false;
            }
            Log.d("lqf-", "" + canBuy);
            // Buyable rows use dark #333333 and ended rows use light grey #BBBBBB. Both cases are
            // set because rows are reused.
            int color = Color.parseColor(canBuy ? "#333333" : "#BBBBBB");//结束了为灰色；复用的行要恢复颜色
            title.setTextColor(color);
            price.setTextColor(color);
            price_unit.setTextColor(color);
            sum.setTextColor(color);
            sum_notes.setTextColor(color);
            norm.setTextColor(color);
            bill.setTextColor(color);
            norm.setText(canBuy ? "转让中" : "转让");//状态-转让中/转让
            bill.setText(canBuy ? R.string.buy : R.string.end);//状态-购买/结束


            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyExperience:
                Map<String, Object> exp = new HashMap<>();
                // Reads entity.expBid directly. This relies on the panel having been filled by a
                // response whose expBid was non-null.
                exp.put("expBidId", entity.expBid.expBidId);
                UiManager.switcher(ac, exp, ExperienceDetailActivity.class);
                break;
            case R.id.public_network_reFresh:
                // The reload button runs the same request as pull-down and hides itself once a
                // response succeeds.
                sendRequest();
                break;
        }
    }
}
