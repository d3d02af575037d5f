/*
 * Each test logs in and either reaches a funds screen through the My wealth tab or builds it
 * directly. Fields are filled through helpers that clear the latest toast before typing, and the
 * tests check toasts as well as the backend user's balance, orders and cards. A recharge only
 * creates an unpaid order until backend.markPaid is called, while a withdrawal debits the amount
 * plus fee at once. Records are read from the list adapter, where position 0 is not a record.
 */
package com.renrerio.jsh.ui.mywealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.ui.MainActivity;
import com.renrerio.jsh.ui.reality.OpenPayActivity;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.Model;

/** Recharge, withdrawal, their records and the bank cards, from the My wealth tab. */
public class FundsTest extends AppTestCase {

    /** log in, the My wealth tab, one of its buttons; the screen it opens, once `loaded` shows that text */
    private static <T extends Activity> T fromWealthTab(int button, Class<T> screen, int loaded, String text) {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.tab_my_wealth)).performClick();
        // executePendingTransactions applies the tab switch now, so the loop below finds the
        // wealth fragment already shown.
        main.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only the visible fragment's button is clicked; other tabs' fragments stay hidden,
            // and the support library's fragment list can contain null entries.
            if (f != null && !f.isHidden()) {
                f.getView().findViewById(button).performClick();
            }
        }
        T a = next(main, screen);
        // The waited-for text is also the expected content of the field, and its appearance shows
        // the screen has loaded its settings.
        waitUntil(text, () -> text.equals(text(a, loaded)));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        // Resetting before typing drops the previous toast, so a later toast wait cannot be
        // satisfied by an older message with the same text.
        ShadowToast.reset();
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void toast(String expected) {
        waitUntil("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** a row's text as the list shows it (`header` rows come first) */
    private static String row(ListView lv, int position, int id) {
        return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
    }

    /**
     * Takes the records screen that from started, checks its type extra, and waits for more than
     * one adapter entry, which means at least one record after position 0.
     */
    private static ListView records(Activity from, String type) {
        RechargeWithDrawRecordsActivity a = next(from, RechargeWithDrawRecordsActivity.class);
        assertEquals(type, a.getIntent().getStringExtra("type"));
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.app_pulltorefreshlistView)).getRefreshableView();
        waitUntil("records shown", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        return lv;
    }

    private RechargeActivity recharge() {
        return fromWealthTab(R.id.recharge_btn, RechargeActivity.class, R.id.recharge_lowest_txt, "最低充值金额100元");
    }

    @Test
    public void rechargeStaysUnpaidUntilThePlatformPays() {
        RechargeActivity recharge = recharge();
        assertEquals("6222****1234", text(recharge, R.id.bank_account_txt));
        type(recharge, R.id.recharge_amount_edt, "1000");
        recharge.findViewById(R.id.get_verification_btn).performClick();
        toast("验证码已发送至138****8000");
        // The code typed is the one the backend last sent by SMS for a recharge.
        type(recharge, R.id.recharge_verify_code, backend.lastSmsCode(MOBILE, "recharge"));
        recharge.findViewById(R.id.confim_btn).performClick();

        // After confirming, the screen closes but the balance stays at 50000, because the order is
        // only submitted and its record reads as unpaid.
        toast("充值订单已提交，尚未支付成功，支付平台扣款后到账");
        assertTrue(recharge.isFinishing());
        assertEquals(50000, backend.user(MOBILE).balance, 0.001);
        assertEquals("待支付", row(records(recharge, "recharge"), 1, R.id.recharge_withdraw_status_txt));

        // Marking the last order paid credits it: 50000 + 1000 = 51000.
        backend.markPaid(backend.lastOrderNo(MOBILE));
        assertEquals(51000, backend.user(MOBILE).balance, 0.001);
        // A fresh RechargeActivity is built directly, and its title button opens the records list.
        RechargeActivity again = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        again.findViewById(R.id.title_right_layout).performClick();
        ListView lv = records(again, "recharge");
        assertEquals("充值成功", row(lv, 1, R.id.recharge_withdraw_status_txt));
        assertEquals("1,000.00元", row(lv, 1, R.id.recharge_withdraw_amount_txt));
    }

    @Test
    public void rechargeRefusesASmallAmountAWrongCodeAndNoCard() {
        RechargeActivity recharge = recharge();
        type(recharge, R.id.recharge_amount_edt, "50");
        recharge.findViewById(R.id.get_verification_btn).performClick();
        // 50 is below the 100 minimum, so no code is sent.
        toast("最低充值金额100元");
        type(recharge, R.id.recharge_amount_edt, "500");
        recharge.findViewById(R.id.get_verification_btn).performClick();
        toast("验证码已发送至138****8000");
        // Picks whichever of the two codes differs from the one sent, so the confirmation is
        // certain to use a wrong code.
        type(recharge, R.id.recharge_verify_code, "000000".equals(backend.lastSmsCode(MOBILE, "recharge")) ? "111111" : "000000");
        recharge.findViewById(R.id.confim_btn).performClick();
        toast("验证码错误");
        assertFalse(recharge.isFinishing());
        // A refused code creates no order.
        assertNull(backend.lastOrderNo(MOBILE));

        // With the cards cleared, a fresh recharge screen asks the user to bind a card, and
        // tapping the card row opens BankCardActivity.
        backend.user(MOBILE).cards.clear();
        RechargeActivity noCard = recharge();
        assertEquals("点击绑定银行卡", text(noCard, R.id.bank_account_txt));
        noCard.findViewById(R.id.select_bank_card_layout).performClick();
        next(noCard, BankCardActivity.class);
    }

    @Test
    public void rechargeRecordsComeTenAPageAndPullingUpLoadsTheNext() {
        login();
        // Twelve paid recharge orders, R1 to R12 with amounts from 100 to 1200, fill more than one
        // page.
        for (int i = 1; i <= 12; i++) {
            Model.Order o = new Model.Order();
            o.orderNo = "R" + i;
            o.type = "recharge";
            o.userId = backend.user(MOBILE).id;
            o.amount = 100 * i;
            o.status = "充值成功";
            backend.model.orders.put(o.orderNo, o);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeWithDrawRecordsActivity.class).putExtra("type", "recharge");
        RechargeWithDrawRecordsActivity a = Robolectric.buildActivity(RechargeWithDrawRecordsActivity.class, intent).setup().get();
        assertEquals("充值记录", text(a, R.id.title_txt));
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.app_pulltorefreshlistView);
        ListView lv = ptr.getRefreshableView();
        // Eleven entries are position 0 plus a page of ten records, with R12 first at position 1.
        waitUntil("first page", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 11);
        assertEquals("R12", row(lv, 1, R.id.recharge_withdraw_number_txt));

        // The list is measured and laid out at a fixed size so that the touch events below land on
        // real coordinates.
        ptr.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        ptr.layout(0, 0, 480, 4000);
        long down = SystemClock.uptimeMillis();
        // A drag near the bottom from y 3900 up to 3400 is a pull-up, which loads the next page.
        for (int[] t : new int[][] {{MotionEvent.ACTION_DOWN, 3900}, {MotionEvent.ACTION_MOVE, 3850}, {MotionEvent.ACTION_MOVE, 3400},
                {MotionEvent.ACTION_UP, 3400}}) {
            // Every event shares the same down time, so the view treats them as a single gesture.
            ptr.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), t[0], 100, t[1], 0));
        }
        // Thirteen entries are position 0 plus all twelve records, with the oldest, R1, last at
        // position 12.
        waitUntil("second page", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 13);
        assertEquals("R1", row(lv, 12, R.id.recharge_withdraw_number_txt));
    }

    private WithDrawDespoitActivity withdraw() {
        return fromWealthTab(R.id.withdraw_deposit_btn, WithDrawDespoitActivity.class, R.id.withdraw_maxRate_txt, "单笔最高提现50000元");
    }

    @Test
    public void withdrawTakesAmountAndFeeFromTheBalance() {
        WithDrawDespoitActivity w = withdraw();
        assertEquals("6222****1234", text(w, R.id.bank_account_txt));
        type(w, R.id.withdrawal_amount_edt, "5000");
        // Fee examples: 5000 gives 2.00 and 20000 gives 12.00, and the fee text updates as the
        // amount is typed.
        assertEquals("手续费 2.00元", text(w, R.id.fee_txt));
        type(w, R.id.withdrawal_amount_edt, "20000");
        assertEquals("手续费 12.00元", text(w, R.id.fee_txt));
        w.findViewById(R.id.withdraw_deposit_btn).performClick();

        toast("提现成功，手续费12.00元");
        // Worked: 50000 - 20000 - 12 leaves 29988.
        assertEquals(50000 - 20000 - 12, backend.user(MOBILE).balance, 0.001);
        ListView lv = records(w, "withDrawDespoit");
        assertEquals("提现成功", row(lv, 1, R.id.recharge_withdraw_status_txt));
        assertEquals("20,000.00元", row(lv, 1, R.id.recharge_withdraw_amount_txt));
    }

    @Test
    public void withdrawRefusesAboveTheMaximumOrTheBalanceAndWithoutACard() {
        WithDrawDespoitActivity w = withdraw();
        // 50001 is above the single-withdrawal maximum of 50000.
        type(w, R.id.withdrawal_amount_edt, "50001");
        w.findViewById(R.id.withdraw_deposit_btn).performClick();
        toast("单笔最高提现50000元");
        type(w, R.id.withdrawal_amount_edt, "50000");
        // 50000 passes the maximum but not the balance, because the 42.00 fee brings the total to
        // 50042 against a balance of 50000.
        w.findViewById(R.id.withdraw_deposit_btn).performClick();
        toast("可用余额不足（含手续费42.00元）");
        assertEquals(50000, backend.user(MOBILE).balance, 0.001);

        backend.user(MOBILE).cards.clear();
        WithDrawDespoitActivity noCard = withdraw();
        assertEquals("点击绑定银行卡", text(noCard, R.id.bank_account_txt));
        // Without a card, even a small withdrawal is refused.
        type(noCard, R.id.withdrawal_amount_edt, "100");
        noCard.findViewById(R.id.withdraw_deposit_btn).performClick();
        toast("请选择已绑定的银行卡");
        noCard.findViewById(R.id.select_bank_card_layout).performClick();
        next(noCard, BankCardActivity.class);
    }

    @Test
    public void bankCardsAreListedOneIsMadeDefaultAndTheFooterAddsOne() {
        login();
        // The added card has status 2 and shows as 正常; after it is made default, the statuses swap
        // so that it holds 1 and the first card holds 2, which means 1 marks the default.
        Model.Card cmb = new Model.Card();
        cmb.id = 77;
        cmb.bankName = "招商银行";
        cmb.account = "6225****5678";
        cmb.status = 2;
        backend.user(MOBILE).cards.add(cmb);

        BankCardActivity cards = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        ListView lv = (ListView) cards.findViewById(R.id.bank_card_listview);
        // Three entries are the two cards plus a footer for adding a card.
        waitUntil("cards listed", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        assertEquals("中国工商银行 默认", row(lv, 0, R.id.bank_name) + " " + row(lv, 0, R.id.bank_status_txt));
        assertEquals("招商银行 正常", row(lv, 1, R.id.bank_name) + " " + row(lv, 1, R.id.bank_status_txt));

        lv.getAdapter().getView(1, null, lv).findViewById(R.id.setting_default_txt).performClick();
        waitUntil("default set", () -> row(lv, 1, R.id.bank_status_txt).equals("默认"));
        assertEquals("正常", row(lv, 0, R.id.bank_status_txt));
        assertEquals(1, cmb.status);
        assertEquals(2, backend.user(MOBILE).cards.get(0).status);

        // Position 2 is the footer, and tapping it opens OpenPayActivity.
        lv.getAdapter().getView(2, null, lv).performClick();
        next(cards, OpenPayActivity.class);
    }
}
