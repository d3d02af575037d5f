/*
 * Checks that the transaction records screen lists a logged-in user's investment, withdrawal and
 * recharge, newest first, and that tapping a row opens its details. The test sends the three
 * operations through NetWorkUtil one at a time, waiting for each reply, and marks the last order
 * paid on the test backend. It then builds the activity and waits until the list holds one entry
 * more than the backend's transaction count. Rows are read from position 1, so the entry at
 * position 0 is skipped.
 */
package com.renrerio.jsh.ui.mywealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.utils.EncryptUtil;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TransactionRecordsActivityTest extends AppTestCase {

    /** sends an operation of the logged-in user as the app does and waits for its reply */
    private static void send(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", app().getLoginUserId());
        // Arguments are read as key, value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key. userId is put first, so a pair given
        // here could replace it.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // A one-element array lets the lambda set the flag, since a captured local must be
        // effectively final. Only the success callback sets it; the error listener is null.
        boolean[] done = {false};
        NetWorkUtil.volleyHttpGet(app(), params, json -> done[0] = true, null);
        waitUntil("OPT " + params.get("OPT") + " done", () -> done[0]);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theInvestmentRechargeAndWithdrawalMadeAreListedWithTheirDetails() {
        login();
        // Each send waits for its reply, so the backend gets them in this order: an investment of
        // 3000, a withdrawal of 1000, then a recharge of 500.
        send("OPT", "321", "bidIdSign", EncryptUtil.addSign(101, "b"), "investAmt", "3000");
        send("OPT", "214", "bankAccount", "6222****1234", "amount", "1000", "deviceType", "2");
        send("OPT", "211", "amount", "500", "deviceType", "2");
        backend.markPaid(backend.lastOrderNo(MOBILE));

        TransactionRecordsActivity records = Robolectric.buildActivity(TransactionRecordsActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.app_pulltorefreshlistView)).getRefreshableView();
        int rows = backend.user(MOBILE).txns.size();
        // Polling is needed because the list is filled after a network reply. With, say, 3 backend
        // transactions the adapter must report 4 entries.
        waitUntil("records listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + rows);
        List<String> types = new ArrayList<>();
        for (int i = 1; i <= rows; i++) {
            View row = list.getAdapter().getView(i, null, list);
            types.add(text(row, R.id.transaction_type_txt) + " " + text(row, R.id.transaction_amount_txt));
        }
        // Newest first: the recharge sent last is row 1 and the investment sent first is the last
        // row. The withdrawal's place between them is checked only by contains.
        assertEquals("充值 500.00元", types.get(0));
        assertTrue(types.toString(), types.contains("提现 1,000.00元"));
        assertEquals("出借冻结 3,000.00元", types.get(rows - 1));

        // Position 1 is the first record read, the recharge, so its details are expected next.
        list.performItemClick(null, 1, 1);
        View details = next(records, TransactionDetailsActivity.class).getWindow().getDecorView();
        assertEquals("充值", text(details, R.id.deal_type_txt));
        assertEquals("账户充值", text(details, R.id.summary_txt));
        assertEquals("500.00元", text(details, R.id.amount_txt));
        // The balance is expected in the same %,.2f format plus 元; for example 12345.6 gives
        // 12,345.60元.
        assertEquals(String.format("%,.2f元", backend.user(MOBILE).balance), text(details, R.id.account_balance_txt));
        // The frozen amount is the 3000 invested earlier.
        assertEquals("3,000.00元", text(details, R.id.amount_frozen_txt));
        assertEquals(backend.lastOrderNo(MOBILE), text(details, R.id.order_no_txt));
    }
}
