/*
 * Opens the points mall the way a user does, through the main screen's more tab and its mall row,
 * and checks what the stub backend's goods become on screen. The expected screen has two physical
 * goods, one virtual good and one banner page. It also checks that a pull refresh reloads the rows
 * and hides its tip, and that the register row works when logged out. openMall and names are
 * package-visible so the product-details and sign-in tests reuse them.
 */
package com.renrerio.jsh.ui.integralmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.ui.MainActivity;
import com.renrerio.jsh.ui.login.RegisterActivity;
import com.renrerio.jsh.widget.loopindicator.AutoLoopViewPager;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStoreActivityTest extends AppTestCase {

    /** opens the mall as the user does: the more tab, then its points-mall row */
    static AppStoreActivity openMall() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.tab_more)).performClick();
        // The tab click only schedules a fragment transaction; executing pending transactions
        // makes the mall row exist before the lookup on the next line.
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.integral_mall_layout).performClick();
        return next(main, AppStoreActivity.class);
    }

    /** the names on the cards of a goods row */
    static String names(RecyclerView row) {
        StringBuilder s = new StringBuilder();
        // Reads only the cards currently laid out as children; each name is followed by ';', so
        // two cards give "A;B;" and an empty row gives "".
        for (int i = 0; i < row.getChildCount(); i++) {
            s.append(((TextView) row.getChildAt(i).findViewById(R.id.tv_name)).getText()).append(';');
        }
        return s.toString();
    }

    @Test
    public void theMallListsTheGoodsAndAPullRefreshesThem() {
        login();
        AppStoreActivity mall = openMall();
        RecyclerView virtual = (RecyclerView) mall.findViewById(R.id.rc_virtual_good);
        RecyclerView entity = (RecyclerView) mall.findViewById(R.id.rc_entity_good);
        waitUntil("goods listed", () -> entity.getChildCount() == 2 && virtual.getChildCount() == 1);
        assertEquals("不锈钢保温杯;移动电源;", names(entity));
        assertEquals("10元话费;", names(virtual));
        // The first physical card's price text must contain 500, the cost that the exchange tests
        // spend.
        assertTrue(((TextView) entity.getChildAt(0).findViewById(R.id.tv_price)).getText().toString().contains("500"));
        assertEquals(1, ((AutoLoopViewPager) mall.findViewById(R.id.autoLoop)).getAdapter().getCount());
        assertTrue(entity.getChildAt(1).performLongClick());   // a long press on a card leaves the mall open

        // a pull refreshes the rows from the backend and then puts the spinner away
        backend.model.goods.get(503L).name = "话费充值卡";
        PullToRefreshScrollView container = (PullToRefreshScrollView) mall.findViewById(R.id.home_container);
        container.setRefreshing();
        // The refresh tip is the container's first child; it shows while refreshing and must be
        // GONE once the reloaded names appear.
        TextView tip = (TextView) container.getChildAt(0);
        assertEquals(View.VISIBLE, tip.getVisibility());
        waitUntil("refreshed", () -> names(virtual).equals("话费充值卡;"));
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void loggedOutTheRegisterRowOpensRegistration() {
        AppStoreActivity mall = openMall();
        waitUntil("goods listed", () -> ((RecyclerView) mall.findViewById(R.id.rc_entity_good)).getChildCount() == 2);
        // No login() in this test, so the register row opens registration, flagged with
        // isFromAppStore as coming from the mall.
        mall.findViewById(R.id.register_layout).performClick();
        RegisterActivity register = next(mall, RegisterActivity.class);
        assertTrue(register.getIntent().getBooleanExtra("isFromAppStore", false));
    }
}
