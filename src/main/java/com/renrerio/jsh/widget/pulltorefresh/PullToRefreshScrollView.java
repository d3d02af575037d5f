/*
 * Puts a ScrollView into the pull-to-refresh container and reports its ends from the scroll
 * offset; callers add their content to getRefreshableView().
 */
package com.renrerio.jsh.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可下拉刷新的 ScrollView，内容放进 getRefreshableView()。
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Only an unscrolled view can be pulled down.
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scrollView = getRefreshableView();
        View content = scrollView.getChildAt(0);
        // Example: content 2000 px tall, view 800 px, scrollY 1200 gives 2000, so it is at the
        // end; with no child it is always ready.
        return content == null
                || scrollView.getScrollY() + scrollView.getHeight() >= content.getHeight();
    }
}
