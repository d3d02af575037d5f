/*
 * Exercises the rebate screen in its two modes, selected by the isCPS extra. One mode is a CPS
 * list of invited members with a claim button for each friend; the other is a wealth-circle list
 * with one claim-all button. Each test reads the totals header and the first friend row through
 * the list adapter, and taps the claim and exchange buttons. It then checks the header texts and
 * the backend's user record, and finally follows the title button to the matching rule screen.
 */
package com.renrerio.jsh.ui.mywealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.utils.EncryptUtil;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CPSOfMineActivityTest extends AppTestCase {

    /**
     * Builds the activity with the mode extra and returns only once the adapter holds the header
     * views plus exactly one friend row, the shape that both tests rely on.
     */
    private static CPSOfMineActivity open(boolean isCPS) {
        Intent intent = new Intent(app(), CPSOfMineActivity.class).putExtra("isCPS", isCPS);
        CPSOfMineActivity a = Robolectric.buildActivity(CPSOfMineActivity.class, intent).setup().get();
        waitUntil("list shown", () -> list(a).getAdapter() != null && list(a).getAdapter().getCount() == list(a).getHeaderViewsCount() + 1);
        return a;
    }

    private static ListView list(CPSOfMineActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.pullLv)).getRefreshableView();
    }

    /** the totals header (offset -1) or the first friend's row (0) */
    private static View item(CPSOfMineActivity a, int offset) {
        // Offsets are counted from the first non-header position, so -1 picks the last header
        // view, which holds the totals.
        return list(a).getAdapter().getView(list(a).getHeaderViewsCount() + offset, null, list(a));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Returns an empty string when no alert dialog has been shown yet, so a wait that compares
     * against it keeps waiting instead of failing on null.
     */
    private static String dialogMessage() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? ""
                : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void cpsClaimsAFriendsRebateAndExchangesIt() {
        // the invited friend 李四 invests 10000 in the open bid 102: 0.5‰ is owed, under audit until release
        Map<String, String> p = new HashMap<>();
        // The investment is sent directly through NetWorkUtil as user 2, before login, so it
        // counts as the invited friend's investment in open bid 102.
        p.put("OPT", "321");
        p.put("userId", "2");
        p.put("investAmt", "10000");
        p.put("deviceType", "2");
        p.put("bidIdSign", EncryptUtil.addSign(102, "b"));
        AtomicBoolean invested = new AtomicBoolean();
        // Only the success callback is given, and the wait below depends on it setting the flag.
        NetWorkUtil.volleyHttpGet(app(), p, r -> invested.set(true), null);
        waitUntil("friend invested", invested::get);
        login();

        CPSOfMineActivity a = open(true);
        // Worked: 0.5‰ of 10000 is 5.00, which is pending audit, while the available 10.00 matches
        // the one-off 10 yuan per invitation stated on the rule screen.
        assertEquals("5.00", text(item(a, -1), R.id.pending_audit_commission_tv));
        assertEquals("10.00", text(item(a, -1), R.id.available_commission_tv));
        assertEquals("推广会员：139****9000", text(item(a, 0), R.id.tvName));
        assertEquals("10.00", text(item(a, 0), R.id.money_can_get));

        // Exchange is tried before any claim, so nothing is exchangeable yet and a toast refuses
        // it.
        item(a, -1).findViewById(R.id.tvExchange).performClick();
        assertEquals("您尚未有可兑换的佣金", ShadowToast.getTextOfLatestToast());

        // Claiming the friend's 10.00 moves it from available to paid and makes it exchangeable,
        // and the friend's claim button is then disabled so the same amount cannot be claimed
        // twice.
        item(a, 0).findViewById(R.id.btn_get).performClick();
        waitUntil("claimed", () -> text(item(a, -1), R.id.tvExchange).equals("当前可兑换10.00元"));
        assertEquals("0.00", text(item(a, -1), R.id.available_commission_tv));
        assertEquals("10.00", text(item(a, -1), R.id.paid_commission_tv));
        assertFalse(item(a, 0).findViewById(R.id.btn_get).isEnabled());

        item(a, -1).findViewById(R.id.tvExchange).performClick();
        // The exchange credits the balance: 50010 is the starting 50000 plus the 10.00 exchanged.
        waitUntil("exchanged", () -> dialogMessage().equals("成功兑换10.00元至账户余额"));
        assertEquals(50010, backend.user(MOBILE).balance, 0.001);

        // In this mode the title button opens CPSRuleActivity, while in wealth-circle mode it
        // opens CouponRuleActivity.
        a.findViewById(R.id.title_right_layout).performClick();
        next(a, CPSRuleActivity.class);
    }

    @Test
    public void wealthCircleClaimsAllAvailable() {
        login();
        CPSOfMineActivity a = open(false);
        View header = item(a, -1);
        // Worked: 52.50 cumulative less 17.50 pending leaves the 35.00 that the claim below moves
        // to paid.
        assertEquals("52.50", text(header, R.id.cumulative_commission_tv));
        assertEquals("17.50", text(header, R.id.pending_audit_commission_tv));
        // In this mode the friend row shows the user's own invitation code, which is the mobile
        // number, and the invitee's number masked.
        assertEquals("财富邀请码：" + MOBILE, text(item(a, 0), R.id.tvName));
        assertEquals("139****9000", text(item(a, 0), R.id.invited_person_txt));

        item(a, -1).findViewById(R.id.tvGet).performClick();
        // The header view fetched before the claim is read again here, so the test expects that
        // view to be updated in place.
        waitUntil("claimed", () -> text(header, R.id.paid_commission_tv).equals("35.00"));
        assertEquals("成功领取返佣35.00元", dialogMessage());
        assertEquals("0.00", text(header, R.id.available_commission_tv));
        assertEquals("当前可兑换35.00元", text(header, R.id.tvExchange));
        // The backend must hold 35 in rebates of status 2, the amount just claimed.
        assertEquals(35, backend.user(MOBILE).rebates.stream().filter(x -> x.status == 2).mapToDouble(x -> x.amount).sum(), 0.001);

        // A second claim finds nothing left and is refused by a toast.
        item(a, -1).findViewById(R.id.tvGet).performClick();
        assertEquals("您尚未有可领取的佣金", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.title_right_layout).performClick();
        next(a, CouponRuleActivity.class);
    }
}
