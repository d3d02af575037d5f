/*
 * Checks the experience-money screen. The first test covers the claim count and amount, the
 * refusal to exchange when nothing has matured, claiming with its dialog and model update, and the
 * invest button leading to the main screen's first tab. The second test adds an already repaid
 * experience investment to the user's model. It then checks that the profit and record are shown
 * and that exchanging moves the profit into the balance.
 */
package com.renrerio.jsh.ui.mywealth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.ui.MainActivity;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Model;

public class RewardOfMineActivityTest extends AppTestCase {

    private static String text(RewardOfMineActivity a, int id) {
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.pullLv)).getRefreshableView();
        // The totals live in the list's header, so ids are looked up under the list view rather
        // than the activity.
        return ((TextView) lv.findViewById(id)).getText().toString();
    }

    @Test
    public void claimsGoesToInvestAndExchangesTheProfit() {
        login();
        Model.User u = backend.user(MOBILE);
        RewardOfMineActivity a = Robolectric.buildActivity(RewardOfMineActivity.class).setup().get();
        // The user starts with 2 claims and 10,000.00元.
        waitUntil("totals shown", () -> text(a, R.id.tvExperienceCount).equals("2次"));
        assertEquals("10,000.00元", text(a, R.id.tvAmount));

        // nothing matured yet: no profit to exchange
        a.findViewById(R.id.tvExchange).performClick();
        assertEquals("暂无可兑换的体验金", ShadowToast.getTextOfLatestToast());

        // A claim uses one of the 2 and adds 5000, so 10,000 becomes 15,000 on screen and in the
        // model's expGold.
        a.findViewById(R.id.tvGet).performClick();
        waitUntil("claimed", () -> text(a, R.id.tvExperienceCount).equals("1次"));
        assertEquals("15,000.00元", text(a, R.id.tvAmount));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("恭喜您！获取 5000.00 元出借体验金",
                ((TextView) dialog.findViewById(R.id.tvDetails)).getText().toString());
        assertEquals(15000, u.expGold, 0.001);

        a.findViewById(R.id.tvInvest).performClick();
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The invest button opens MainActivity on tab 0; -1 as the default makes a missing extra
        // fail.
        assertEquals(0, main.getIntExtra("tab", -1));
    }

    @Test
    public void exchangesAMaturedProfitToTheBalance() {
        login();
        Model.User u = backend.user(MOBILE);
        Model.ExpInvest x = new Model.ExpInvest();
        x.title = "新手体验标";
        x.amount = 10000;
        x.income = 12.5;
        // Invested 4 days ago and repaid 1 day ago, so the investment has matured and its 12.5
        // income can be exchanged.
        x.time = System.currentTimeMillis() - 4 * 86400000L;
        x.repaymentTime = System.currentTimeMillis() - 86400000L;
        u.expInvests.add(x);

        RewardOfMineActivity a = Robolectric.buildActivity(RewardOfMineActivity.class).setup().get();
        waitUntil("profit shown", () -> text(a, R.id.tvProfit).equals("12.50元"));
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.pullLv)).getRefreshableView();
        // Waits for exactly one record after the headers: the investment added above.
        waitUntil("record listed", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == lv.getHeaderViewsCount() + 1);
        TextView status = (TextView) lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.tvStatus);
        assertEquals("待兑换", status.getText().toString());

        a.findViewById(R.id.tvExchange).performClick();
        // After exchanging, the profit drops to 0.00元 and the exchange result screen is opened.
        waitUntil("exchanged", () -> text(a, R.id.tvProfit).equals("0.00元"));
        next(a, ExchangeResultActivity.class);
        assertEquals(50012.5, u.balance, 0.001);
    }
}
