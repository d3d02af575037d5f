/*
 * Checks publishing an investment as a debt transfer. The first test starts from the investment
 * list's transfer button, fills and sends the form, and checks three things: the result page, the
 * new debt in the backend model, and the "my transfers" tab. The second test checks that a price
 * above the debt's value is refused. It also checks that publishing before the form has loaded
 * starts no screen. Both tests go through loaded() before publish(), because the form's values
 * come from a request.
 */
package com.renrerio.jsh.ui.mywealth;

import static com.renrerio.jsh.ui.financial.ExperienceDetailActivityTest.click;
import static com.renrerio.jsh.ui.mywealth.AssertManagementActivityTest.tab;
import static com.renrerio.jsh.ui.mywealth.AssertManagementActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Model;

public class PubTransferActivityTest extends AppTestCase {

    /** fills the form: title, the period picked in the wheel dialog, price; then publishes */
    private static void publish(PubTransferActivity p, String title, int periodIndex, String price) {
        ((EditText) p.findViewById(R.id.edtTitle)).setText(title);
        // Picking a period opens a dialog whose list is the first child of the first child of its
        // content view. The item click uses the index as both position and id.
        click(p.findViewById(R.id.tvPeriod));
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ListView periods = (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        periods.performItemClick(periods.getAdapter().getView(periodIndex, null, periods), periodIndex, periodIndex);
        ((EditText) p.findViewById(R.id.edtPrice)).setText(price);
        // The price is typed after the period is picked and before publish is tapped.
        click(p.findViewById(R.id.btnPub));
    }

    private static PubTransferActivity loaded(PubTransferActivity p) {
        TextView amount = (TextView) p.findViewById(R.id.tvTransferAmt);
        // The transfer amount stays empty until the debt data has arrived, so a non-empty text
        // marks the form as loaded.
        waitUntil("form loaded", () -> amount.length() > 0);
        return p;
    }

    @Test
    public void publishingAnInvestmentPutsItOnTheMarketAndUnderMyTransfers() {
        login();
        AssertManagementActivity a = Robolectric.buildActivity(AssertManagementActivity.class).setup().get();
        ListView invests = tab(a, R.id.my_investment_rbtn, MyInvestFragment.class, 1);
        View row = invests.getAdapter().getView(1, null, invests);
        // The first data row's transfer button must be enabled before it is tapped.
        assertTrue(row.findViewById(R.id.tvTransfer).isEnabled());
        row.findViewById(R.id.tvTransfer).performClick();
        PubTransferActivity p = loaded(next(a, PubTransferActivity.class));
        // investment 202: 20000 at 8.4%, interest monthly, 5 of 6 bills left
        assertEquals("20700.00元", ((TextView) p.findViewById(R.id.tvTransferAmt)).getText().toString());
        assertEquals("5期", ((TextView) p.findViewById(R.id.tvPeriodSum)).getText().toString());

        publish(p, "急转经营周转借款", 2, "20500");
        // Wheel index 2 is the "3天" option.
        assertEquals("3天", ((TextView) p.findViewById(R.id.tvPeriod)).getText().toString());
        waitUntil("result page opened", () -> shadowOf(p).peekNextStartedActivity() != null);
        ResultDetailsActivity result = next(p, ResultDetailsActivity.class);
        assertEquals("债权转让申请成功！", ((TextView) result.findViewById(R.id.result_info)).getText().toString());

        // The newest debt is the one with the largest key in the backend model.
        Model.Debt d = backend.model.debts.get(Collections.max(backend.model.debts.keySet()));
        assertEquals(202, d.investId);
        assertEquals(20500, d.price, 0.001);
        // The debt's end time is about 3 days from now, rounded to whole days, which matches the
        // 3天 picked above.
        assertEquals(3, Math.round((d.endTime - System.currentTimeMillis()) / (double) Model.DAY));
        // The published debt must show in the second tab with its title and the "转让中" status.
        ListView mine = tab(a, R.id.my_transfer_rbtn, TransferOfMineFragment.class, 2);
        View first = mine.getAdapter().getView(1, null, mine);
        assertEquals("急转经营周转借款", text(first, R.id.tvTitle));
        assertEquals("转让中", text(first, R.id.tvStatus));
    }

    @Test
    public void aPriceAboveTheDebtsValueIsRefused() {
        login();
        Intent intent = new Intent(app(), PubTransferActivity.class).putExtra("investId", "202");
        PubTransferActivity p = loaded(Robolectric.buildActivity(PubTransferActivity.class, intent).setup().get());
        int debts = backend.model.debts.size();

        // 21000 is above the 20700.00 value, so the toast names that value, no screen starts and
        // no debt is added.
        publish(p, "急转经营周转借款", 0, "21000");
        waitUntil("error shown", () -> "转让价格不能高于债权价值20700.00元".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(p).getNextStartedActivity());
        assertEquals(debts, backend.model.debts.size());

        PubTransferActivity unloaded = openWhileOffline(PubTransferActivity.class, intent);
        // Offline, the form never loads, so even a price under the value must start nothing.
        publish(unloaded, "急转经营周转借款", 0, "20000");   // before the debt could be loaded
        assertNull(shadowOf(unloaded).getNextStartedActivity());
    }
}
