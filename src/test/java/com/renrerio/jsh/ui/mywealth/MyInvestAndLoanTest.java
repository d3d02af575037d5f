/*
 * Each test logs in and opens the asset screen during setup, then finds a tab's pull-to-refresh
 * list through the fragment manager. Rows are read as the list's visible child views rather than
 * through getView, so taps act on the cards actually on screen, and a card's bill list opens
 * inside it. Loan repayment goes through a platform page: its form token is submitted to the
 * backend, and the redirect is handed to the web view client. Prepayment debits the balance
 * directly.
 */
package com.renrerio.jsh.ui.mywealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.ui.WebView2Activity;
import com.renrerio.jsh.ui.WebViewActivity;
import com.renrerio.jsh.utils.EncryptUtil;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Model;

/** 资产管理的“我的理财”“我的借款”两页：账单、账单详情、合同、还款、提前还款 */
public class MyInvestAndLoanTest extends AppTestCase {

    private AssertManagementActivity assets;

    @Before
    public void openAssets() {
        login();
        assets = Robolectric.buildActivity(AssertManagementActivity.class).setup().get();
    }

    private PullToRefreshListView pullList(Class<? extends Fragment> tab) {
        for (Fragment f : assets.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return (PullToRefreshListView) f.getView().findViewById(R.id.asset_management_list);
            }
        }
        // Fails the test when no attached fragment is of the given class.
        throw new AssertionError("no tab " + tab);
    }

    /** the card of row i, once the list shows it */
    private static View row(ListView list, int i) {
        // i counts data rows, so the header count is added to get the adapter position.
        int pos = list.getHeaderViewsCount() + i;
        waitUntil("row " + i + " shown", () -> list.getChildCount() > 0 && pos >= list.getFirstVisiblePosition()
                && pos <= list.getLastVisiblePosition());
        // Children are numbered from the first visible position: with pos 3 and first visible 1,
        // the card is child 2.
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** taps the bill count of the row and waits for its bills */
    private static ListView bills(ListView list, int i, int count) {
        row(list, i).findViewById(R.id.tvBillCount).performClick();
        // The row is looked up again on every check and at the end, instead of being kept from the
        // tap, so the test always reads the child currently at that position.
        waitUntil("bills listed", () -> {
            ListView bills = (ListView) row(list, i).findViewById(R.id.bill_list);
            return bills.getVisibility() == View.VISIBLE && bills.getAdapter() != null && bills.getAdapter().getCount() == count;
        });
        return (ListView) row(list, i).findViewById(R.id.bill_list);
    }

    private static String billAmount(ListView bills, int i) {
        return text(bills.getAdapter().getView(i, null, bills), R.id.amount_txt);
    }

    @Test
    public void myInvestmentsShowTheirBillsBillDetailsAndContract() {
        ListView list = pullList(MyInvestFragment.class).getRefreshableView();
        View card = row(list, 0);
        assertEquals("JSH2024104 经营周转借款", text(card, R.id.tvTitle));
        assertEquals("20,000.00元", text(card, R.id.amount_txt));
        assertEquals("账单：1/6", text(card, R.id.tvBillCount));

        // 自动展开的第一张卡片收起后，账单仍可展开
        card.findViewById(R.id.tvTitle).performClick();
        waitUntil("card folded", () -> row(list, 0).findViewById(R.id.lyDetail).getVisibility() == View.GONE);
        // Position 1 is the second bill, whose details show period 2/6 and a bill number ending in
        // -2.
        bills(list, 0, 6).performItemClick(null, 1, 1);
        InvestBillDetailsActivity bill = next(assets, InvestBillDetailsActivity.class);
        View screen = bill.getWindow().getDecorView();
        waitUntil("bill shown", () -> "JSH2024104-202-2".equals(text(screen, R.id.bill_invest_no_txt)));
        assertEquals("2/6", text(screen, R.id.periods_txt));
        assertEquals("待回款", text(screen, R.id.status_txt));

        row(list, 0).findViewById(R.id.contract_txt).performClick();
        WebView2Activity page = next(assets, WebView2Activity.class);
        waitUntil("contract shown", () -> "出借合同".equals(text(page.getWindow().getDecorView(), R.id.title_txt)));

        // 刷新后新的出借排在最前，它的账单是它自己的
        Map<String, String> invest = new HashMap<>();
        // The same investment operation as in the rebate test, sent as the logged-in user for 3000
        // in bid 101.
        invest.put("OPT", "321");
        invest.put("userId", app().getLoginUserId());
        invest.put("bidIdSign", EncryptUtil.addSign(101, "b"));
        invest.put("investAmt", "3000");
        boolean[] done = {false};
        NetWorkUtil.volleyHttpGet(app(), invest, json -> done[0] = true, null);
        waitUntil("invested", () -> done[0]);
        // setRefreshing starts a reload, after which the new investment must lead the list and
        // open its own three bills, not the six of the card that came first before.
        pullList(MyInvestFragment.class).setRefreshing();
        waitUntil("new investment listed", () -> text(row(list, 0), R.id.tvTitle).startsWith("JSH2024101"));
        bills(list, 0, 3);
    }

    /** The platform's page sent as the user would: its web view goes where the platform redirects. */
    private void sendPlatformPage(WebViewActivity web) throws IOException {
        String html = web.getIntent().getStringExtra("html");
        // The regex keeps only the value of the input named token; if the html has no such input,
        // replaceAll returns the whole html unchanged.
        String token = html.replaceAll("(?s).*name=\"token\" value=\"(\\w+)\".*", "$1");
        HttpURLConnection c = (HttpURLConnection) new URL(backend.rootUrl() + "/payplatform/submit?token=" + token).openConnection();
        // Redirects are not followed, so the Location header can be read and handed to the web
        // view client.
        c.setInstanceFollowRedirects(false);
        // Reading a header field sends the request and waits for the response.
        String location = c.getHeaderField("Location");
        WebView view = (WebView) web.findViewById(R.id.webView);
        // Calling shouldOverrideUrlLoading directly lets the activity react to the redirect as it
        // would during browsing.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, location);
    }

    @Test
    public void repayingALoanBillOnThePlatformShowsItPaid() throws IOException {
        assets.findViewById(R.id.my_borrow_rbtn).performClick();
        ListView list = pullList(MyLoanFragment.class).getRefreshableView();
        assertEquals("账单：2/6", text(row(list, 0), R.id.tvBillCount));
        // Position 2 is the third bill, period 3/6, which is the first unpaid one while two
        // periods are repaid.
        bills(list, 0, 6).performItemClick(null, 2, 2);
        LoanBillDetailsActivity details = next(assets, LoanBillDetailsActivity.class);
        View screen = details.getWindow().getDecorView();
        waitUntil("bill shown", () -> "3/6".equals(text(screen, R.id.number_periods_txt)));
        assertEquals("未还", text(screen, R.id.status_txt));

        screen.findViewById(R.id.repayment_btn).performClick();
        // The platform screen is started only after a round trip, so the test waits for it before
        // taking it.
        waitUntil("platform opened", () -> shadowOf(details).peekNextStartedActivity() != null);
        WebViewActivity web = next(details, WebViewActivity.class);
        sendPlatformPage(web);
        // Before the order is paid, the platform reports failure and repaidPeriods stays at 2.
        assertEquals("支付未完成：支付平台未扣款", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(2, backend.model.bids.get(105L).repaidPeriods);

        // Once the order is marked paid, the same page finishes the web screen, and its result is
        // passed back to the details screen by hand.
        backend.markPaid(backend.lastOrderNo(MOBILE));
        sendPlatformPage(web);
        assertTrue(web.isFinishing());
        shadowOf(details).receiveResult(web.getIntent(), shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        assertEquals("还款成功", ShadowToast.getTextOfLatestToast());
        waitUntil("bill paid", () -> "已还".equals(text(screen, R.id.status_txt)));
        assertFalse(screen.findViewById(R.id.repayment_btn).isEnabled());
        // The loan list reloads and its count rises to 3/6, matching repaidPeriods of 3.
        waitUntil("loans reloaded", () -> "账单：3/6".equals(text(row(list, 0), R.id.tvBillCount)));
        assertEquals(3, backend.model.bids.get(105L).repaidPeriods);
    }

    @Test
    public void prepayingALoanPaysItOffFromTheBalance() {
        assets.findViewById(R.id.my_borrow_rbtn).performClick();
        ListView list = pullList(MyLoanFragment.class).getRefreshableView();
        // The last bill's amount is kept so it can be compared after the prepayment.
        String lastBill = billAmount(bills(list, 0, 6), 5);
        row(list, 0).findViewById(R.id.tvPrePayment).performClick();
        PrePaymentActivity prepay = next(assets, PrePaymentActivity.class);
        TextView cost = (TextView) prepay.findViewById(R.id.amount_prepayment_tv);
        waitUntil("quote shown", () -> cost.getText().length() > 0);
        // Commas are stripped so that the formatted quote parses as a double.
        double payAmt = Double.parseDouble(cost.getText().toString().replace(",", ""));

        Model.User user = backend.user(MOBILE);
        // A balance of 100 is too small for the quote, so the prepayment is refused and bid 105
        // stays at status 4.
        user.balance = 100;
        prepay.findViewById(R.id.sure_prepayment_btn).performClick();
        waitUntil("refused", () -> "可用余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prepay.isFinishing());
        assertEquals(4, backend.model.bids.get(105L).status);

        // With 50000 the prepayment succeeds, the quoted amount leaves the balance, and the bid's
        // status moves from 4 to 5.
        user.balance = 50000;
        prepay.findViewById(R.id.sure_prepayment_btn).performClick();
        waitUntil("prepaid", () -> prepay.isFinishing());
        assertEquals("提前还款成功", ShadowToast.getTextOfLatestToast());
        assertEquals(50000 - payAmt, user.balance, 0.001);
        assertEquals(5, backend.model.bids.get(105L).status);
        waitUntil("loans reloaded", () -> "已提前还款".equals(text(row(list, 0), R.id.status_txt)));
        // A prepaid loan no longer offers the prepayment button.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tvPrePayment).getVisibility());
        // 提前还款后最后一期只还本金：账单重新加载
        assertFalse(lastBill.equals(billAmount(bills(list, 0, 6), 5)));
    }
}
