/*
 * Screen that lists either red packets or interest coupons, chosen by the "isRedPacket" intent
 * extra, in swipeable tabs. initView sets the title from the flag, then loads the tab titles,
 * builds the pager adapter and attaches the tab strip, in that order.
 */
package com.renrerio.jsh.ui.mywealth;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.gxz.PagerSlidingTabStrip;
import com.renrerio.jsh.R;
import com.renrerio.jsh.adapter.RedPacketViewPagerAdapter;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.manager.ViewPagerFragmentManager;

/**
 * 我的红包
 *
 */
public class MyRedPacketListActivity extends BaseActivity {

    @Bind(R.id.tabs)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @Bind(R.id.pager)
    ViewPager mPager;

    /**
     * Static, so every instance of the activity shares the same tab-title holder.
     */
    private static ViewPagerFragmentManager manager = new ViewPagerFragmentManager();

    private FragmentPagerAdapter adapter;
    boolean isRedPacket;

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_my_redpacket_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        // Defaults to false when the extra is absent, which selects the coupon title and coupon
        // pages.
        isRedPacket = getIntent().getBooleanExtra("isRedPacket", false);
        if (isRedPacket) {
            titleManager.setTitleTxt("我的红包");
        } else {
            titleManager.setTitleTxt("我的加息券");
        }
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        initData();
        initAdapter();
        setIndicator();
    }

    private void initAdapter() {
        // Reads the titles stored by initData, which must run first, and passes the flag on to
        // every page.
        adapter = new RedPacketViewPagerAdapter(getSupportFragmentManager(), manager.getCONTENT(), context, isRedPacket);
        mPager.setAdapter(adapter);
        // Keeps three pages on each side alive so switching tabs does not rebuild their lists.
        mPager.setOffscreenPageLimit(3);
    }

    private void initData() {
        manager.setCONTENT(getResources().getStringArray(R.array.redpacket_general_type));
    }

    private void setIndicator() {
        // Called after setAdapter, because the strip reads its tabs from the pager's adapter.
        mPagerSlidingTabStrip.setViewPager(mPager);
    }

}
