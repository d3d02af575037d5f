/*
 * Checks the list of bills still to be received for a logged-in user. It checks that opening one
 * row shows that bill's details. It also checks that after an offline first load, a
 * pull-to-refresh loads the plan.
 */
package com.renrerio.jsh.ui.mywealth;

import static com.renrerio.jsh.ui.financial.BidInfoActivityTest.pull;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PaymentPlanActivityTest extends AppTestCase {

    /**
     * Reads a TextView found under the given parent, so it works on a list row or on a whole decor
     * view.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theBillsToReceiveAreListedAndOpenTheirDetails() {
        login();
        PaymentPlanActivity plan = Robolectric.buildActivity(PaymentPlanActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) plan.findViewById(R.id.app_pulltorefreshlistView)).getRefreshableView();
        // 出借 202 的第 2-6 期未回款
        waitUntil("plan listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 5);
        // Adapter position 1 is the first data row after the header, so it holds period 2.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("JSH2024104-202-2", text(first, R.id.number_txt));
        assertEquals("140.00元", text(first, R.id.amount_txt));

        // Position 5 is the last row, period 6, which is why the bill screen below shows "6/6".
        list.performItemClick(null, 5, 5);
        View bill = next(plan, InvestBillDetailsActivity.class).getWindow().getDecorView();
        waitUntil("bill shown", () -> "JSH2024104-202-6".equals(text(bill, R.id.bill_invest_no_txt)));
        assertEquals("6/6", text(bill, R.id.periods_txt));
        assertEquals("20,140.00元", text(bill, R.id.corpus_interest_txt));
        assertEquals("20,126.00元", text(bill, R.id.expected_arrival_txt));

        // The first load fails while offline. A pull with true is what triggers the reload, and
        // the wait expects the same 1 + 5 items.
        PaymentPlanActivity failed = openWhileOffline(PaymentPlanActivity.class, null);
        PullToRefreshListView ptr = (PullToRefreshListView) failed.findViewById(R.id.app_pulltorefreshlistView);
        pull(ptr, true);   // the first load failed: a pull loads the plan
        waitUntil("listed after the pull", () -> ptr.getRefreshableView().getAdapter() != null
                && ptr.getRefreshableView().getAdapter().getCount() == 1 + 5);
    }
}
