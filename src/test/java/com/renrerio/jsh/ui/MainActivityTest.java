/*
 * Checks MainActivity's bottom tabs. Clicking a tab's RadioButton and flushing the fragment
 * transactions must leave one visible fragment of the expected class, and the content of each tab
 * must fill from the backend. It also checks that recreating the activity leaves the expected
 * number of fragments, and that the wealth tab, while logged out, starts LoginActivity and keeps
 * the home tab checked.
 */
package com.renrerio.jsh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.ui.login.LoginActivity;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestCase {

    /**
     * Returns the first fragment that is not hidden and fails if its class is not the expected
     * one; null entries in the manager's list are skipped, and no visible fragment at all is an
     * error.
     */
    private static Fragment showTab(MainActivity main, int tabId, Class<? extends Fragment> expected) {
        ((RadioButton) main.findViewById(tabId)).performClick();
        // Flushing the transactions makes the click's fragment changes happen before the manager's
        // list is read.
        main.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && !f.isHidden()) {
                assertEquals(expected, f.getClass());
                return f;
            }
        }
        throw new AssertionError("no tab shown");
    }

    private static ListView list(Fragment f) {
        // The invest and transfer fragments use the same list id, so one helper serves both.
        return ((PullToRefreshListView) f.getView().findViewById(R.id.finacial_PullToRefreshListView)).getRefreshableView();
    }

    @Test
    public void eachTabShowsItsFragmentFilledFromTheBackend() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ListView bids = list(showTab(main, R.id.tab_invest, InvestFragment.class));
        waitUntil("bids listed", () -> bids.getAdapter() != null && bids.getAdapter().getCount() > 1);
        ListView debts = list(showTab(main, R.id.tab_transfer, TransferFragment.class));
        waitUntil("debts listed", () -> debts.getAdapter() != null && debts.getAdapter().getCount() > 1);
        TextView name = (TextView) showTab(main, R.id.tab_my_wealth, MyWealthFragment.class).getView().findViewById(R.id.name_txt);
        waitUntil("wealth shown", () -> "张三".contentEquals(name.getText()));
        TextView hotline = (TextView) showTab(main, R.id.tab_more, MoreFragmentNew.class).getView()
                .findViewById(R.id.customer_service_hotline_txt);
        waitUntil("hotline shown", () -> "400-880-1234".contentEquals(hotline.getText()));
    }

    @Test
    public void recreatedMainShowsOneTabAtATime() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        showTab(controller.get(), R.id.tab_invest, InvestFragment.class);
        controller.recreate();
        MainActivity main = controller.get();
        showTab(main, R.id.tab_transfer, TransferFragment.class);
        // Three fragments matches the home, invest and transfer tabs opened so far; an extra copy
        // made on recreation would raise the count.
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void myWealthTabAsksForLoginWhenLoggedOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.tab_my_wealth)).performClick();

        // Logged out, the wealth tab click starts login instead of switching tabs.
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(((RadioButton) main.findViewById(R.id.tab_home)).isChecked());
    }
}
