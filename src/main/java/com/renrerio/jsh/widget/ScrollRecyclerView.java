/*
 * Shares touches between a horizontal RecyclerView and a parent that scrolls vertically. On press
 * it stops the parent from taking the gesture, and once the finger has clearly moved vertically it
 * hands the gesture back. The decision is made in dispatchTouchEvent, and the RecyclerView's own
 * handling always runs afterwards.
 */
package com.renrerio.jsh.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 放在竖直滚动的布局（如下拉刷新的 ScrollView）里的横向 RecyclerView：
 * 横向拖动时不让外层拦截，竖直拖动时交还外层。
 */
public class ScrollRecyclerView extends RecyclerView {

    /**
     * Minimum distance in pixels before a move counts as a drag, taken from the platform
     * configuration.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public ScrollRecyclerView(Context context) {
        this(context, null);
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LayoutManager layoutManager = getLayoutManager();
        // Applies only when the view has a parent and scrolls horizontally; otherwise events pass
        // straight through.
        if (getParent() != null && layoutManager != null && layoutManager.canScrollHorizontally()) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(ev.getX() - mDownX);
                    float dy = Math.abs(ev.getY() - mDownY);
                    // Distances are measured from the press point. With a slop of 16, moving 5
                    // across and 20 down releases the parent, while moving 30 across and 20 down
                    // keeps it blocked.
                    if (dy > mTouchSlop && dy > dx) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
