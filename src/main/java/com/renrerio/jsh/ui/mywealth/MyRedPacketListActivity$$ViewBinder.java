/*
 * Binds MyRedPacketListActivity's tab strip and pager fields to the views R.id.tabs and
 * R.id.pager, casting each one to the field's type; findRequiredView fails with the quoted field
 * name when a view is absent.
 */
package com.renrerio.jsh.ui.mywealth;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.gxz.PagerSlidingTabStrip;
import com.renrerio.jsh.R;

public class MyRedPacketListActivity$$ViewBinder<T extends MyRedPacketListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tabs, "field 'mPagerSlidingTabStrip'");
        target.mPagerSlidingTabStrip = finder.castView(view, R.id.tabs, "field 'mPagerSlidingTabStrip'");
        view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
        target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    }

    /**
     * Clears both view references so the activity no longer holds them after unbinding.
     */
    @Override public void unbind(T target) {
        target.mPagerSlidingTabStrip = null;
        target.mPager = null;
    }
}
