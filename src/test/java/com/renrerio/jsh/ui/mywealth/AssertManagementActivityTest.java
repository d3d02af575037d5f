/*
 * Drives the asset-management screen through two of its tabs, using the backend model. The test
 * first edits a debt and an investment so that the logged-in user owns a bought debt and an
 * expired transfer of their own, then checks how each tab's list row renders. The tab helper
 * switches tabs, idles the main looper and waits for the adapter, so every row is read only after
 * its list has loaded.
 */
package com.renrerio.jsh.ui.mywealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.ui.WebView2Activity;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.Model;

public class AssertManagementActivityTest extends AppTestCase {

    /** checks the tab's radio button and gives the list of the fragment of that class once it has rows */
    static ListView tab(AssertManagementActivity a, int radioId, Class<? extends Fragment> cls, int rows) {
        ((RadioButton) a.findViewById(radioId)).performClick();
        // Idling the main looper runs the fragment work posted by the click, so the fragment
        // manager lists the new tab's fragment before the search below.
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                lv = ((PullToRefreshListView) f.getView().findViewById(R.id.asset_management_list)).getRefreshableView();
            }
        }
        // lv is reassigned inside the loop, so it is copied into an effectively final variable
        // that the lambda below can capture.
        ListView list = lv;
        // The count is 1 + rows because adapter position 0 is not a data row: with rows = 1 the
        // wait ends at a count of 2, and the test then reads position 1.
        waitUntil(cls.getSimpleName() + " listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + rows);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void boughtDebtsAndMyTransfersExpandAndOpenTheContractOnceDone() {
        // user 1 has bought debt 301 from user 2; user 1's own transfer 302 has expired
        Model.Debt bought = backend.model.debts.get(301L);
        // A buyer id of 1, status 2 and a deal time together put debt 301 into the state that the
        // first tab shows as 已受让.
        bought.buyerId = 1;
        bought.status = 2;
        bought.dealTime = System.currentTimeMillis();
        // Investment 203 is reassigned to user 1 before login, so the lists are built from the
        // edited model.
        backend.model.invests.get(203L).userId = 1;
        login();
        AssertManagementActivity a = Robolectric.buildActivity(AssertManagementActivity.class).setup().get();

        ListView assign = tab(a, R.id.my_assign_rbtn, AssignOfMineFragment.class, 1);
        View row = assign.getAdapter().getView(1, null, assign);
        assertEquals("经营周转借款债权转让", text(row, R.id.tvTitle));
        assertEquals("已受让", text(row, R.id.tvStatus));
        assertEquals("40500.00元", text(row, R.id.tvTransferPrice));
        // The first row starts expanded, and tapping its title folds the detail section away.
        assertEquals(View.VISIBLE, row.findViewById(R.id.lyDetail).getVisibility());
        row.findViewById(R.id.tvTitle).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.lyDetail).getVisibility());
        // The contract link is enabled for the bought debt, unlike the expired transfer checked
        // below.
        assertTrue(row.findViewById(R.id.tvProtocol).isEnabled());
        row.findViewById(R.id.tvProtocol).performClick();
        WebView2Activity contract = next(a, WebView2Activity.class);
        WebView web = (WebView) contract.findViewById(R.id.webView);
        // The contract page loads its HTML later, so the test waits for loadDataWithBaseURL before
        // searching the data for the contract number.
        waitUntil("contract shown", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("ZR20240301"));

        ListView mine = tab(a, R.id.my_transfer_rbtn, TransferOfMineFragment.class, 1);
        View expired = mine.getAdapter().getView(1, null, mine);
        assertEquals("经营周转借款转让", text(expired, R.id.tvTitle));
        assertEquals("已过期", text(expired, R.id.tvStatus));
        // An expired transfer has no success time, which is shown as a double dash, and its
        // contract link is disabled.
        assertEquals("--", text(expired, R.id.tvSuccTime));
        assertFalse(expired.findViewById(R.id.tvProtocol).isEnabled());
    }
}
