/*
 * Drives LockPatternView with synthetic touches on a 300×300 layout and checks the cells it
 * reports. It also checks that LockPatternUtils stores, checks and clears a pattern. The listener
 * counts pattern starts and keeps each detected pattern in order. The second test uses this to
 * save the first pattern, draw it again, draw another, then compare detected entries 1 and 2 with
 * the stored one. Cells are written as row × 3 + column, so 0 to 8 run left to right, top to
 * bottom.
 */
package com.renrerio.jsh.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockPatternViewTest {

    private Context context;
    private LockPatternView view;
    private final List<List<LockPatternView.Cell>> detected = new ArrayList<List<LockPatternView.Cell>>();
    private int starts;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        view = new LockPatternView(context);
        // 300x300：各点中心在 50 / 150 / 250
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Without measure and layout the view would have zero size, and no touch could land on a
        // cell.
        view.layout(0, 0, 300, 300);
        view.setOnPatternListener(new LockPatternView.OnPatternListener() {
            public void onPatternStart() {
                starts++;
            }

            public void onPatternCleared() {
            }

            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            }

            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                detected.add(pattern);
            }
        });
    }

    @Test
    public void drawnPatternComesBackAsItsCellsWithSkippedMiddlesFilledIn() {
        // 左上 -> 右上 -> 右下 -> 下中：跳过的 (0,1)、(1,2) 一并连上
        draw(50, 50, 250, 50, 250, 250, 150, 250);

        // Trace: (50,50) is 0, (250,50) is 2 with 1 filled in, (250,250) is 8 with 5 filled in,
        // and (150,250) is 7, giving 012587.
        assertEquals(1, starts);
        assertEquals(1, detected.size());
        assertEquals("012587", indices(detected.get(0)));
    }

    @Test
    public void savedPatternIsAcceptedAndAnotherRefused() {
        // Draws 0, 4, 8, 5 and saves it. The later draws are the same pattern, then 0, 4, 8, 7.
        draw(50, 50, 150, 150, 250, 250, 250, 150);
        new LockPatternUtils(context).saveLockPattern(detected.get(0));

        // Clearing between draws makes each draw start a new pattern.
        view.clearPattern();
        draw(50, 50, 150, 150, 250, 250, 250, 150);
        view.clearPattern();
        draw(50, 50, 150, 150, 250, 250, 150, 250);

        // A new LockPatternUtils sees the saved pattern, so it is not held only by the instance
        // that saved it.
        LockPatternUtils utils = new LockPatternUtils(context);
        assertTrue(utils.savedPatternExists());
        assertTrue(utils.checkPattern(detected.get(1)));
        assertFalse(utils.checkPattern(detected.get(2)));

        utils.clearLock();
        assertFalse(utils.savedPatternExists());
        // After clearLock, even the pattern that was saved is refused.
        assertFalse(utils.checkPattern(detected.get(1)));
    }

    // 按下第一个点，依次移到后面的点，松开
    private void draw(float... xy) {
        // All events share one down time so they form a single gesture. The up event repeats the
        // last point.
        long downTime = SystemClock.uptimeMillis();
        touch(downTime, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(downTime, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(downTime, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    private void touch(long downTime, int action, float x, float y) {
        // Meta state is 0. The event is recycled after dispatch because obtain takes instances
        // from a pool.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static String indices(List<LockPatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            sb.append(cell.row * 3 + cell.column);
        }
        return sb.toString();
    }
}
