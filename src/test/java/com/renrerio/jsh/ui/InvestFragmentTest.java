/*
 * Checks the invest tab's paged bid list. A sixth bid is added to the backend model so the list
 * has a second page. The test then reads rows through the adapter, pulls down to reload after bid
 * 101 changes, and pulls up to load the next page. It clicks a row first while logged out and
 * again after login, and checks that a result coming back from the bid screen returns the list to
 * its first page.
 */
package com.renrerio.jsh.ui;

import static com.renrerio.jsh.ui.financial.BidInfoActivityTest.pull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.ui.financial.BidInfoActivity;
import com.renrerio.jsh.ui.login.LoginActivity;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.Model;

public class InvestFragmentTest extends AppTestCase {

    private static String row(ListView lv, int position, int id) {
        // The row is built afresh by the adapter with no recycled view, so any position can be
        // read whether or not it is laid out.
        return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
    }

    @Test
    public void pagesReloadsAndOpensABidAfterLogin() {
        Model.Bid sixth = new Model.Bid();   // a sixth bid: the list has a second page
        sixth.id = 106;
        sixth.bidNo = "JSH2024106";
        sixth.title = "门店装修借款";
        sixth.amount = 40000;
        sixth.apr = 8.0;
        sixth.period = 2;
        sixth.periodUnit = "个月";
        sixth.status = 4;
        backend.model.bids.put(sixth.id, sixth);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.tab_invest)).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.finacial_PullToRefreshListView);
        ListView lv = ptr.getRefreshableView();
        // A count of 6 marks the first page; the later pull-up must add exactly one item, the
        // sixth bid, to reach 7.
        waitUntil("first page", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 6);
        assertEquals("65.0%", row(lv, 2, R.id.item_bid_progress));   // 101, after 102
        assertEquals("JSH2024103 车辆抵押借款", row(lv, 3, R.id.item_bid_title));   // the pre-release bid shows its own texts
        assertEquals("10.8", row(lv, 3, R.id.item_bid_rate));
        assertEquals("预发售", row(lv, 3, R.id.item_bid_notes));

        backend.model.bids.get(101L).invested = 50000;
        // The shared pull helper is called with true to reload from the top and with false to load
        // the next page, as the expected counts show.
        pull(ptr, true);
        waitUntil("reloaded", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 6 && "50.0%".equals(row(lv, 2, R.id.item_bid_progress)));
        pull(ptr, false);
        waitUntil("second page", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 7);

        // Position 2 holds bid 101, as the progress check above shows; while logged out, the click
        // starts LoginActivity instead of the detail.
        lv.performItemClick(null, 2, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        login();
        lv.performItemClick(null, 2, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(BidInfoActivity.class.getName(), open.getComponent().getClassName());
        // The bid id reaches the detail screen as a string extra.
        assertEquals("101", open.getStringExtra("bidId"));

        shadowOf(main).receiveResult(open, 1, null);   // invested: page 1 again, then page 2
        // Only a reload of the first page brings the count from 7 back to 6, so this proves the
        // result reset the paging.
        waitUntil("reloaded after investing", () -> lv.getAdapter().getCount() == 6);
        pull(ptr, false);
        waitUntil("second page again", () -> lv.getAdapter().getCount() == 7);
    }
}
