/*
 * Turns a ViewPager into a timed carousel: a main-thread Handler runs scrollTask, which advances
 * one page and reposts itself after interval milliseconds. startAutoScroll sets the autoScroll
 * flag that touch and attach handling check; a touch down cancels the pending task, and lifting
 * the finger schedules it a full interval later. Automatic page changes can be slowed through a
 * DurationScroller swapped in by reflection, whose factor is raised only around that change.
 */
package com.renrerio.jsh.widget.loopindicator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动轮播的 ViewPager: 每隔 interval 毫秒翻到下一页, 最后一页之后回到第一页;
 * 手指按住时暂停, 松开后继续
 */
public class AutoLoopViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 3000;
    private double autoScrollDurationFactor = 1.0;
    private boolean autoScroll;
    private boolean boundaryCaching;
    private DurationScroller scroller;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            // Reposts itself, so one posted task keeps the loop going; a new interval applies from
            // the next post.
            handler.postDelayed(this, interval);
        }
    };

    public AutoLoopViewPager(Context context) {
        super(context);
        setupScroller();
    }

    public AutoLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScroller();
    }

    /** 换上可调速的 Scroller; ViewPager 的字段取不到时保持它自己的滑动速度 */
    private void setupScroller() {
        try {
            // Private fields of the support ViewPager; if they are not found, the catch leaves
            // scroller null and the duration factor has no effect.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            scroller = null;
        }
    }

    /** 是否始终保留首尾两页(从最后一页跳回第一页时不必重建) */
    public void setBoundaryCaching(boolean boundaryCaching) {
        this.boundaryCaching = boundaryCaching;
        applyBoundaryCaching();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        applyBoundaryCaching();
    }

    private void applyBoundaryCaching() {
        PagerAdapter adapter = getAdapter();
        // Keeps every page alive, e.g. 5 pages give an offscreen limit of 4; also run from
        // setAdapter, so the two setters can be called in either order.
        if (boundaryCaching && adapter != null && adapter.getCount() > 2) {
            setOffscreenPageLimit(adapter.getCount() - 1);
        }
    }

    /** 自动翻页时滑动时长的倍数(越大越慢) */
    public void setAutoScrollDurationFactor(double factor) {
        this.autoScrollDurationFactor = factor;
    }

    /** 翻页间隔, 毫秒 */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps repeated calls from stacking several tasks that would each flip
        // pages.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // Nothing to loop with zero or one page, though the task keeps reposting.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= count) {
            // Wraps from the last page to the first without animation.
            setCurrentItem(0, false);
            return;
        }
        if (scroller != null) {
            // The factor covers only this automatic change and is reset to 1.0 afterwards, so the
            // user's own swipes keep normal speed.
            scroller.factor = autoScrollDurationFactor;
        }
        setCurrentItem(next, true);
        if (scroller != null) {
            scroller.factor = 1.0;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(scrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Release or cancel restarts the full interval, so the page does not flip just
                // after the user lets go.
                handler.removeCallbacks(scrollTask);
                handler.postDelayed(scrollTask, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop while detached; onAttachedToWindow restarts it if startAutoScroll was
        // called.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    /** 按倍数拉长滑动时长的 Scroller */
    private static class DurationScroller extends Scroller {
        double factor = 1.0;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Scales the requested duration, e.g. 600 ms with factor 2.5 becomes 1500 ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
