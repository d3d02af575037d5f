/*
 * Tests the transfer market tab and the home tab's transfer list. The first test adds five newer
 * debts on sale so that the first page fills with them, then waits for that page. pullUp then
 * drags up from the last row to load the next page, and the test checks the older debts it brings,
 * including the ended mark on one past its end time. A row click must open TransferInfoActivity
 * with the debt id. The second test clicks the first home transfer row and expects the same detail
 * screen.
 */
package com.renrerio.jsh.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.ui.financial.TransferInfoActivity;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.Model;

public class TransferFragmentTest extends AppTestCase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** drags the list up from its last row, as a user loading the next page */
    private static void pullUp(PullToRefreshListView ptr) {
        // Selecting the last row puts the list at its bottom, where an upward drag is read as
        // loading the next page.
        ptr.getRefreshableView().setSelection(ptr.getRefreshableView().getCount() - 1);
        // Measuring and laying out gives the view a real 480 by 800 size, so the drag's y
        // positions from 600 down to 0 fall inside it.
        ptr.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        ptr.layout(0, 0, 480, 800);
        long down = SystemClock.uptimeMillis();
        // The finger goes down at 600, makes a small 30 pixel move, drags on to 0 and lifts there,
        // 600 pixels upward in all.
        float[] ys = {600, 570, 300, 0, 0};
        for (int i = 0; i < ys.length; i++) {
            // With five positions, the first is the down, the last the up, and the three between
            // are moves.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 100, ys[i], 0);
            ptr.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void marketTabListsTransfersPageByPageAndARowOpensItsDetail() {
        for (int k = 0; k < 5; k++) { // five newer transfers on sale fill the first page
            Model.Debt d = new Model.Debt();
            // Ids run from 900 to 904 and numbers from ZR20240900 to ZR20240904.
            d.id = 900 + k;
            d.investId = 204;
            d.sellerId = 2;
            d.no = "ZR2024090" + k;
            d.title = "个人装修借款转让";
            d.status = 1;
            // Subtracting k makes k = 0 the newest, so ZR20240900 is expected as the first row.
            d.time = System.currentTimeMillis() - k;
            // An end time one day after the sale time keeps each of them on sale.
            d.endTime = d.time + Model.DAY;
            backend.model.debts.put(d.id, d);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.tab_transfer)).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        PullToRefreshListView ptr = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The loop keeps the list of the last TransferFragment seen; with none, ptr stays null
            // and the next line throws.
            ptr = f instanceof TransferFragment ? (PullToRefreshListView) f.getView().findViewById(R.id.finacial_PullToRefreshListView) : ptr;
        }
        ListView lv = ptr.getRefreshableView();
        // 1 + 5 counts one extra adapter entry ahead of the five rows, so row data starts at
        // position 1.
        waitUntil("first page listed", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1 + 5);
        assertEquals("ZR20240900  个人装修借款转让", text(lv.getAdapter().getView(1, null, lv), R.id.tvTitle));

        pullUp(ptr);
        // The second page adds two rows, the older debts, for 1 + 7 entries.
        waitUntil("second page listed", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1 + 7);
        // Position 6 is the first of the older debts, debt 301.
        View onSale = lv.getAdapter().getView(6, null, lv);
        assertEquals("ZR20240301  经营周转借款债权转让", text(onSale, R.id.tvTitle));
        assertEquals("40500.00元", text(onSale, R.id.tvTransferPrice));
        assertEquals("5期", text(onSale, R.id.tvTransferBillSum));
        assertEquals(View.GONE, onSale.findViewById(R.id.imgEnd).getVisibility());
        // debt 302 is past its end time
        assertEquals(View.VISIBLE, lv.getAdapter().getView(7, null, lv).findViewById(R.id.imgEnd).getVisibility());

        // Clicking position 6 must send debt 301's id to the detail screen.
        lv.performItemClick(onSale, 6, 6);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TransferInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("301", detail.getStringExtra("debtId"));
    }

    @Test
    public void homeTabTransferRowOpensItsDetail() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView home = (ListView) main.findViewById(R.id.transferLv);
        waitUntil("home transfers listed", () -> home.getAdapter() != null && home.getAdapter().getCount() > 0);
        // Logged in, the first home transfer row is debt 301, and it is clicked with its view
        // built by the adapter.
        home.performItemClick(home.getAdapter().getView(0, null, home), 0, 0);

        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TransferInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("301", detail.getStringExtra("debtId"));
    }
}
