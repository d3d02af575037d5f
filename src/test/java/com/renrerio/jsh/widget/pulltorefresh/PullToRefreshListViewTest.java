/*
 * Checks that PullToRefreshListView in BOTH mode calls onPullDownToRefresh once for a pull from
 * the top and ignores further pulls while refreshing. It must call it again after
 * onRefreshComplete. A downward drag must never trigger the pull-up callback. The view gets a
 * three-item adapter and is measured and laid out at 480×800, so touch handling works with real
 * sizes.
 */
package com.renrerio.jsh.widget.pulltorefresh;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private PullToRefreshListView listView;
    /**
     * Counters the listener raises, one per refresh callback.
     */
    private int pullDowns;
    private int pullUps;

    @Test
    public void pullingDownRefreshesOnceUntilRefreshCompletes() {
        Context context = RuntimeEnvironment.getApplication();
        listView = new PullToRefreshListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                new String[]{"a", "b", "c"}));
        // BOTH allows pull-up as well, so the zero pull-up counts show that a downward drag is not
        // taken as one.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullDowns++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullUps++;
            }
        });
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 800);

        pullDown();
        assertEquals(1, pullDowns);
        assertEquals(0, pullUps);

        // 刷新中再拉不会重复刷新
        pullDown();
        assertEquals(1, pullDowns);

        // Ending the refresh is what lets the next pull start a second one.
        listView.onRefreshComplete();
        pullDown();
        assertEquals(2, pullDowns);
        assertEquals(0, pullUps);
    }

    /**
     * A drag 300 pixels down from y 100 in three moves, then release at the last point. All three
     * items fit in 800 pixels, so the list starts at its top.
     */
    private void pullDown() {
        long downTime = SystemClock.uptimeMillis();
        touch(downTime, MotionEvent.ACTION_DOWN, 100);
        touch(downTime, MotionEvent.ACTION_MOVE, 130);
        touch(downTime, MotionEvent.ACTION_MOVE, 250);
        touch(downTime, MotionEvent.ACTION_MOVE, 400);
        touch(downTime, MotionEvent.ACTION_UP, 400);
    }

    private void touch(long downTime, int action, float y) {
        // x stays at 100, so every move is purely vertical.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 100, y, 0);
        listView.dispatchTouchEvent(event);
        event.recycle();
    }
}
