/*
 * Drives the bid detail screen through Robolectric against the stub backend: it shows a bid,
 * estimates income as the amount changes, invests with a red packet or rate coupon picked in a
 * chooser screen or a dialog, opens loan details, the repayment plan, paged investment records,
 * the agreement and the credit page, and refuses bad purchases. The static helpers are shared with
 * other tests. open loads the bid once, so any change to the backend must come before it. Money
 * checks read the stub model directly and start from a balance of 50000 and 35000 already invested
 * in bid 101.
 */
package com.renrerio.jsh.ui.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.ui.WebView2Activity;
import com.renrerio.jsh.ui.WebViewActivity;
import com.renrerio.jsh.ui.login.LoginActivity;
import com.renrerio.jsh.ui.mywealth.ResultDetailsActivity;
import com.renrerio.jsh.widget.LabelEditRow;
import com.renrerio.jsh.widget.LabelTextRow;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshBase;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Model;

public class BidInfoActivityTest extends AppTestCase {

    /** BidInfoActivity as InvestFragment opens it, with the bid shown */
    static BidInfoActivity open(String bidId) {
        Intent intent = new Intent().putExtra("bidId", bidId);
        BidInfoActivity a = Robolectric.buildActivity(BidInfoActivity.class, intent).setup().get();
        // The rate field is filled only from the loaded bid, so a non-empty rate shows that the
        // bid response has been applied.
        waitUntil("bid shown", () -> text(a, R.id.apr_txt).length() > 0);
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String label(Activity a, int id) {
        // Child 1 of a LabelTextRow holds its value text; child 0, read in the first test, holds
        // its caption.
        return ((TextView) ((LabelTextRow) a.findViewById(id)).getChildAt(1)).getText().toString();
    }

    static EditText amount(Activity a) {
        return ((LabelEditRow) a.findViewById(R.id.buyEditLabel)).getEditText();
    }

    /** ticks the agreement box and presses buy */
    static void buy(Activity a) {
        // Each click toggles the checkbox, so calling buy twice on one screen unticks the
        // agreement before the second press.
        a.findViewById(R.id.checkbox).performClick();
        a.findViewById(R.id.buy_btn).performClick();
    }

    static ListView list(Activity a, int id) {
        // The pull-to-refresh wrapper hosts the real ListView, and adapters and item clicks belong
        // to that inner view.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** drags the list (at its top) down, or scrolls it to its end and drags it up, far enough to refresh */
    public static void pull(PullToRefreshBase<ListView> v, boolean down) {
        // A pull up only refreshes from the end of the list, so the selection moves to the last
        // row and the looper is idled to apply it before the gesture starts.
        if (!down) {
            v.getRefreshableView().setSelection(v.getRefreshableView().getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        long t = SystemClock.uptimeMillis();
        // A pull down drags from 100 to 400 and a pull up from 400 to 100, 300 pixels in three
        // moves; the last value repeats so that ACTION_UP lifts the finger where it stopped.
        float[] ys = down ? new float[]{100, 130, 250, 400, 400} : new float[]{400, 370, 250, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        for (int k = 0; k < ys.length; k++) {
            // Every event carries the same down time t, which binds them into one gesture; x stays
            // at 100 throughout.
            MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), actions[k], 100, ys[k], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void showsTheBidAndTheIncomeFollowsTheAmount() {
        login();
        BidInfoActivity a = open("101");
        assertEquals("9.6%", text(a, R.id.apr_txt));
        assertEquals("3个月", text(a, R.id.term_txt));
        assertEquals("65000元", text(a, R.id.cast_amount_txt));
        assertEquals("按月付息，到期还本", text(a, R.id.repayment_type_txt));
        assertEquals("A", text(a, R.id.grade_credit_txt));
        assertEquals("立即购买", text(a, R.id.buy_btn));
        assertEquals(View.VISIBLE, a.findViewById(R.id.statusIngLayout).getVisibility());
        assertEquals("使用红包", ((TextView) ((LabelTextRow) a.findViewById(R.id.selectRedPacketLabel)).getChildAt(0)).getText().toString());
        assertEquals("使用加息券", ((TextView) ((LabelTextRow) a.findViewById(R.id.selectCouponLabel)).getChildAt(0)).getText().toString());

        amount(a).setText("10000");
        // Income is amount × annual rate × months / 12: 10000 × 9.6% × 3 / 12 = 240.00.
        assertEquals("240.00元", text(a, R.id.anticipated_income_txt));
        a.findViewById(R.id.add_img).performClick();
        // Add and reduce change the amount by exactly 1, so 10000 becomes 10001 and two reduces
        // then give 9999.
        assertEquals("10001", amount(a).getText().toString());
        a.findViewById(R.id.reduce_img).performClick();
        a.findViewById(R.id.reduce_img).performClick();
        assertEquals("9999", amount(a).getText().toString());
        // 9999 × 0.096 × 3 / 12 = 239.976, shown rounded to 239.98.
        assertEquals("239.98元", text(a, R.id.anticipated_income_txt));

        // a bid being repaid: sold out, with its value and end dates
        BidInfoActivity repaying = open("104");
        // Bid 104 is fully invested, so its button reads sold out and is disabled, and the
        // completed layout with the value date is shown.
        assertEquals("已售罄", text(repaying, R.id.buy_btn));
        assertFalse(repaying.findViewById(R.id.buy_btn).isEnabled());
        assertEquals(View.VISIBLE, repaying.findViewById(R.id.statusCompleteLayout).getVisibility());
        assertTrue(text(repaying, R.id.value_date_txt).matches("\\d{4}-\\d\\d-\\d\\d"));
    }

    @Test
    public void investsWithARedPacketPickedInTheChooser() {
        login();
        BidInfoActivity a = open("101");
        amount(a).setText("6000");
        a.findViewById(R.id.selectRedPacketLabel).performClick();
        // Confirming the chooser from its title bar without picking anything leaves the
        // placeholder checked next.
        next(a, ChooseRedPackeActivity.class).findViewById(R.id.title_right_layout).performClick();
        assertEquals("请选择", label(a, R.id.selectRedPacketLabel));
        a.findViewById(R.id.selectRedPacketLabel).performClick();
        ChooseRedPackeActivity chooser = next(a, ChooseRedPackeActivity.class);
        assertFalse(chooser.findViewById(R.id.sureBtn).isEnabled());   // nothing picked yet
        // The packet at this position needs at least 5000, which the 6000 typed above meets.
        list(chooser, R.id.pullLv).performItemClick(null, 2, 0);   // the 50元 packet (≥5000)
        chooser.findViewById(R.id.sureBtn).performClick();
        assertEquals("¥50(最低投资:5000元)", label(a, R.id.selectRedPacketLabel));

        buy(a);
        // A successful purchase finishes the screen and starts the result page, so isFinishing
        // marks the end of the backend call.
        waitUntil("result page", a::isFinishing);
        assertEquals("购买成功！", text(next(a, ResultDetailsActivity.class), R.id.result_info));

        Model.User u = backend.user(MOBILE);
        // Bid 101 rises from 35000 to 41000 invested.
        assertEquals(41000, backend.model.bids.get(101L).invested);
        // 50000 − 6000 + 50 = 44050: the 50 packet offsets part of the cost.
        assertEquals(44050, u.balance, 0.001);
        // The packet that was used now has statu 3.
        assertEquals(3, u.redPackets.stream().filter(p -> p.id == 12).findFirst().get().statu);
        assertTrue(backend.model.invests.values().stream().anyMatch(i -> i.bidId == 101 && i.userId == 1 && i.amount == 6000));
        assertTrue(u.txns.get(0).summary.contains("6000元"));
    }

    @Test
    public void investsWithAQuickRedPacketAndARateCoupon() {
        login();
        BidInfoActivity a = open("101");
        amount(a).setText("2000");
        a.findViewById(R.id.redPacket_layout).performClick();
        // The quick red-packet control opens a dialog rather than a screen, so its list is found
        // by searching the dialog window's decor view; row 0 is the 20 packet.
        listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        assertEquals("20", text(a, R.id.red_packet_txt));

        a.findViewById(R.id.selectCouponLabel).performClick();
        ChooseRateCouponActivity coupons = next(a, ChooseRateCouponActivity.class);
        list(coupons, R.id.pullLv).performItemClick(null, 1, 0);
        coupons.findViewById(R.id.sureBtn).performClick();
        assertEquals("1.0%(最低投资:1000元)", label(a, R.id.selectCouponLabel));

        buy(a);
        waitUntil("result page", a::isFinishing);
        Model.User u = backend.user(MOBILE);
        // 50000 − 2000 + 20 = 48020; the 1% coupon leaves this figure unchanged and shows only as
        // addRate on the investment.
        assertEquals(48020, u.balance, 0.001);
        assertEquals("2", u.coupons.get(0).status);
        assertEquals(3, u.redPackets.stream().filter(p -> p.id == 11).findFirst().get().statu);
        assertTrue(backend.model.invests.values().stream().anyMatch(i -> i.amount == 2000 && i.addRate == 1.0));
    }

    static ListView listIn(View v) {
        // Searches depth-first and returns the first ListView found, without descending into a
        // ListView's own children.
        for (int i = 0; v instanceof ViewGroup && !(v instanceof ListView) && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // A leaf that is not a ListView, or a group with none beneath it, yields null.
        return v instanceof ListView ? (ListView) v : null;
    }

    @Test
    public void readsLoanDetailsPlanRecordsAgreementsAndCreditPage() {
        login();
        for (int k = 0; k < 10; k++) {   // eleven investments: the records have a second page
            Model.Invest i = new Model.Invest();
            i.id = 900 + k;
            i.bidId = 101;
            i.userId = i.investorId = 2;
            i.client = "网站";
            backend.model.invests.put(i.id, i);
        }
        // The bid is opened after the ten extra investments were added, so its screens load them.
        BidInfoActivity a = open("101");
        a.findViewById(R.id.loan_the_details_txt).performClick();
        LoanDetailsActivity loan = next(a, LoanDetailsActivity.class);
        waitUntil("loan details", () -> "王**".equals(text(loan, R.id.reality_name_txt)));
        assertEquals("借款人因家庭装修需要资金周转，收入稳定。", text(loan, R.id.description_txt));

        a.findViewById(R.id.payment_paly_txt).performClick();
        PullToRefreshListView plan = (PullToRefreshListView) next(a, PaymentPlanRecordsActivity.class).findViewById(R.id.app_pulltorefreshlistView);
        ListView bills = plan.getRefreshableView();
        // Four adapter rows are the refresh header plus bid 101's three periods, which is why the
        // last period, 3/3, sits at position 3.
        waitUntil("repayment plan", () -> bills.getAdapter() != null && bills.getAdapter().getCount() == 4);
        assertEquals("3/3", ((TextView) bills.getAdapter().getView(3, null, bills).findViewById(R.id.number_txt)).getText().toString());
        // Setting four periods makes the reload return four bills, so the count reaches the 5
        // awaited below.
        backend.model.bids.get(101L).period = 4;   // the plan changed meanwhile: a pull reloads it and ends
        pull(plan, true);
        TextView tip = (TextView) ((ViewGroup) bills.getAdapter().getView(0, null, bills)).getChildAt(0);
        // Row 0 is the header, whose first child shows the refreshing tip while the reload runs
        // and is hidden once it ends.
        assertEquals("正在刷新...", tip.getText().toString());
        waitUntil("plan reloaded", () -> bills.getAdapter().getCount() == 5);
        assertEquals(View.GONE, tip.getVisibility());

        a.findViewById(R.id.bid_records_txt).performClick();
        BidRecordsActivity records = next(a, BidRecordsActivity.class);
        PullToRefreshListView rows = (PullToRefreshListView) records.findViewById(R.id.app_pulltorefreshlistView);
        // The count includes the header row: 11 is the header plus a first page of ten records,
        // and the pull up at the end loads the remaining record for 12.
        waitUntil("first page", () -> rows.getRefreshableView().getAdapter() != null
                && rows.getRefreshableView().getAdapter().getCount() == 11);
        pull(rows, false);
        waitUntil("second page", () -> rows.getRefreshableView().getAdapter() != null && rows.getRefreshableView().getAdapter().getCount() == 12);

        a.findViewById(R.id.protocolOneTv).performClick();
        WebView2Activity pact = next(a, WebView2Activity.class);
        WebView page = (WebView) pact.findViewById(R.id.webView);
        waitUntil("agreement loaded", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        // The agreement link shows its title between angle brackets, which are removed before
        // searching for the title in the loaded HTML.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(text(a, R.id.protocolOneTv).replaceAll("[<>]", "")));
        a.findViewById(R.id.grade_credit_layout).performClick();
        // The credit page is checked only through the started intent, whose html extra carries the
        // rendered text.
        Intent credit = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), credit.getComponent().getClassName());
        assertTrue(credit.getStringExtra("html").contains("借款人信用等级：A"));
    }

    @Test
    public void refusesWhatTheBackendOrTheScreenWouldNot() {
        // The user is not logged in yet, so buy leads to the login screen instead of placing an
        // order.
        BidInfoActivity loggedOut = open("101");
        amount(loggedOut).setText("1000");
        buy(loggedOut);
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        login();
        BidInfoActivity a = open("101");
        amount(a).setText("1000");
        // Pressing buy directly, without the buy helper, leaves the agreement unticked.
        a.findViewById(R.id.buy_btn).performClick();
        assertEquals("请认真阅读，并勾选同意协议", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.checkbox).performClick();
        // 60000 is more than the 50000 balance.
        amount(a).setText("60000");
        a.findViewById(R.id.buy_btn).performClick();
        waitUntil("above balance", () -> "可用余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        // 50 is under the 100 minimum.
        amount(a).setText("50");
        a.findViewById(R.id.buy_btn).performClick();
        waitUntil("below minimum", () -> "出借金额不能低于起投金额100元".equals(ShadowToast.getTextOfLatestToast()));
        // With 99500 of the bid's 100000 invested, only 500 is open, so 1000 is refused and the
        // message quotes that figure; the same total with 35000 invested gives the 65000 shown at
        // first.
        backend.model.bids.get(101L).invested = 99500;   // others invested meanwhile
        amount(a).setText("1000");
        a.findViewById(R.id.buy_btn).performClick();
        waitUntil("above open amount", () -> "出借金额超过可投金额500元".equals(ShadowToast.getTextOfLatestToast()));
        // None of the refused attempts changed the balance.
        assertEquals(50000, backend.user(MOBILE).balance, 0.001);

        amount(a).setText("70000");
        // An amount above the open 65000 sets an error on the field at once; after three seconds
        // of looper time the field holds 65000.
        assertEquals("土豪，超过65000了", amount(a).getError().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("65000", amount(a).getText().toString());

        // Opened while the stub backend cannot be reached; typing an amount then must not close
        // the screen.
        BidInfoActivity unloaded = openWhileOffline(BidInfoActivity.class, new Intent().putExtra("bidId", "101"));
        amount(unloaded).setText("1000");   // typed while the bid could not be loaded: the screen stays
        assertFalse(unloaded.isFinishing());
    }
}
