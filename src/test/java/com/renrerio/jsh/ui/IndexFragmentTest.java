/*
 * Drives MainActivity's home tab under Robolectric against the test backend and checks what its
 * banner strip, experience-bid panel, bid list and transfer list show. The first test waits until
 * both lists and both banner images are filled, then reads the laid-out rows through row. It
 * follows the linked banner into HomeWebActivity, raises the invested amount of bid 101 in the
 * backend model, and replays a downward drag on the pull-to-refresh scroll view to see the new
 * progress. The second test points the app at a port where nothing listens so the first load
 * fails, then restores the backend address and taps reload.
 */
package com.renrerio.jsh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IndexFragmentTest extends AppTestCase {

    /** the texts of the views of a laid-out row, joined with | */
    private static String row(ListView list, int position, int... ids) {
        // Rows are taken with getChildAt, so position counts among the rows the ListView has laid
        // out, and each id must name a TextView inside that row. A separator is added only once
        // something is already in the builder: texts "A" and "" give "A|", which is why some
        // expected strings end in |, but texts "" and "B" give just "B".
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(s.length() == 0 ? "" : "|").append(((TextView) list.getChildAt(position).findViewById(id)).getText());
        }
        return s.toString();
    }

    @Test
    public void homeShowsBannersExperienceBidAndListsRefreshesOnPullAndABannerOpensItsLink() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup banners = (ViewGroup) main.findViewById(R.id.autoLoop);
        ListView bids = (ListView) main.findViewById(R.id.bidLv);
        ListView debts = (ListView) main.findViewById(R.id.transferLv);
        // The later assertions read laid-out children and banner images, so they wait for all of
        // them: two transfer rows, four bid rows and drawables in the first two banners.
        waitUntil("home loaded", () -> debts.getChildCount() == 2 && bids.getChildCount() == 4
                && ((ImageView) banners.getChildAt(0)).getDrawable() != null
                && ((ImageView) banners.getChildAt(1)).getDrawable() != null);

        View exp = main.findViewById(R.id.lyExperience);
        assertEquals(View.VISIBLE, exp.getVisibility());
        assertEquals("新手体验标", ((TextView) exp.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("起投金额 1000元", ((TextView) exp.findViewById(R.id.tvMinInvest)).getText().toString());
        // each row as laid out shows its own bid: the pre-release one marked, the repaying one ended
        assertEquals("JSH2024102 短期周转借款|", row(bids, 0, R.id.item_bid_title, R.id.item_bid_notes));
        // Bid 101 starts at 65.0%; the pull at the end expects 50.0% once the model's invested
        // amount has grown.
        assertEquals("JSH2024101 个人消费借款|65.0%|", row(bids, 1, R.id.item_bid_title, R.id.item_bid_progress, R.id.item_bid_notes));
        assertEquals("JSH2024103 车辆抵押借款|10.8|期限6个月|预发售",
                row(bids, 2, R.id.item_bid_title, R.id.item_bid_rate, R.id.item_bid_expires, R.id.item_bid_notes));
        assertEquals(View.VISIBLE, bids.getChildAt(2).findViewById(R.id.item_bid).getVisibility());
        // The ended bid in row 3 is drawn in the row's separate item_bid_gone block, so its title
        // and notes are read through the _gone ids.
        assertEquals(View.VISIBLE, bids.getChildAt(3).findViewById(R.id.item_bid_gone).getVisibility());
        assertEquals("JSH2024105 个人装修借款|已结束", row(bids, 3, R.id.item_bid_title_gone, R.id.item_bid_notes_gone));
        assertEquals("ZR20240301 经营周转借款债权转让|转让中|40500.00|购买",   // not drawn as the ended row below
                row(debts, 0, R.id.item_transfer_title, R.id.item_transfer_norm, R.id.item_transfer_price, R.id.item_transfer_bill));
        // The second transfer row is only checked for its bill text.
        assertEquals("已结束", row(debts, 1, R.id.item_transfer_bill));

        // the first banner has no link; the second opens its page
        assertFalse(banners.getChildAt(0).isClickable());
        banners.getChildAt(1).performClick();
        // next returns the activity the banner click started, as a HomeWebActivity, and its
        // WebView must have loaded the backend root plus the banner's page path.
        HomeWebActivity web = next(main, HomeWebActivity.class);
        assertEquals(backend.rootUrl() + "/public/reveal_wap_app/safe_flow.html",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        backend.model.bids.get(101L).invested += 15000;   // someone else invests in bid 101
        // All four events share one down time, so the view treats them as one gesture.
        long down = SystemClock.uptimeMillis();
        // Each pair is an action and a y position, with x fixed at 100: the finger goes down at
        // 100, makes a small 30 pixel move, then drags on to 400 and lifts there, 300 pixels down
        // in all.
        float[][] pull = {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 130}, {MotionEvent.ACTION_MOVE, 400},
                {MotionEvent.ACTION_UP, 400}};
        for (float[] p : pull) {
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), (int) p[0], 100, p[1], 0);
            main.findViewById(R.id.pullSv).dispatchTouchEvent(e);
            // Each obtained event goes back to the pool once it has been dispatched.
            e.recycle();
        }
        // The refresh goes to the backend, so the test waits for bid 101's row to show the new
        // progress rather than asserting at once.
        waitUntil("refreshed", () -> bids.getChildCount() == 4 && "50.0%".equals(row(bids, 1, R.id.item_bid_progress)));
    }

    @Test
    public void afterAFailedLoadReloadBringsTheHomeBack() {
        // The test relies on this property giving the backend root: it is set before the activity
        // is built so that the first home load goes to a closed port.
        System.setProperty("jsh.root.url", "http://127.0.0.1:1");   // nothing answers there
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View error = main.findViewById(R.id.public_network);
        waitUntil("error shown", () -> error.getVisibility() == View.VISIBLE);
        // While the error view is up, neither the invest section nor the transfer section is
        // shown.
        assertEquals(View.GONE, main.findViewById(R.id.home_invest_lin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.home_transfer_lin).getVisibility());

        System.setProperty("jsh.root.url", backend.rootUrl());   // the network is back
        // The property is restored before the click, so the reload reaches the live backend.
        main.findViewById(R.id.public_network_reFresh).performClick();
        ListView debts = (ListView) main.findViewById(R.id.transferLv);
        waitUntil("home back", () -> error.getVisibility() == View.GONE && debts.getChildCount() == 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_invest_lin).getVisibility());
    }
}
