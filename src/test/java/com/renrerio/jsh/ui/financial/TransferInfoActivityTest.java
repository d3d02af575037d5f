/*
 * Tests buying a debt transfer on its detail screen: debt 301, offered by user 2 for 40500, links
 * to its underlying bid 104 and to its repayment plan, and a purchase moves money and ownership in
 * the stub model. The second test covers refusals: too little balance, the seller trying to buy
 * their own transfer after logging in as them, and a screen whose detail never loaded. open
 * returns only after the price field has been filled from the loaded detail.
 */
package com.renrerio.jsh.ui.financial;

import static com.renrerio.jsh.ui.financial.ExperienceDetailActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.allator.security.Encrypt;
import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.ui.mywealth.ResultDetailsActivity;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.Model;

public class TransferInfoActivityTest extends AppTestCase {

    /** the detail of debt 301 (user 2 sells it for 40500), as the market row opens it */
    private TransferInfoActivity open() {
        Intent intent = new Intent(app(), TransferInfoActivity.class).putExtra("debtId", "301");
        TransferInfoActivity a = Robolectric.buildActivity(TransferInfoActivity.class, intent).setup().get();
        TextView price = (TextView) a.findViewById(R.id.tvTransferPrice);
        waitUntil("transfer loaded", () -> price.length() > 0);
        return a;
    }

    @Test
    public void buyingATransferPaysTheSellerAndTheDebtBecomesTheBuyers() {
        login();
        TransferInfoActivity a = open();
        assertEquals("40500.00元", ((TextView) a.findViewById(R.id.tvTransferPrice)).getText().toString());
        assertEquals("5期", ((TextView) a.findViewById(R.id.tvTransferBillSum)).getText().toString());
        Button buy = (Button) a.findViewById(R.id.btnBuy);
        assertTrue(buy.isEnabled());

        click(a.findViewById(R.id.queryBid));
        Intent bid = shadowOf(a).getNextStartedActivity();
        assertEquals(BidInfoActivity.class.getName(), bid.getComponent().getClassName());
        // The bid link passes the underlying bid's id, 104, as a string extra.
        assertEquals("104", bid.getStringExtra("bidId"));
        click(a.findViewById(R.id.repayPlan));
        PaymentPlanRecordsActivity plan = next(a, PaymentPlanRecordsActivity.class);
        ListView bills = ((PullToRefreshListView) plan.findViewById(R.id.app_pulltorefreshlistView)).getRefreshableView();
        // Seven rows: the list header plus six bills.
        waitUntil("repayment plan listed", () -> bills.getAdapter() != null && bills.getAdapter().getCount() == 1 + 6);

        click(buy);
        waitUntil("result page opened", () -> shadowOf(a).peekNextStartedActivity() != null);
        ResultDetailsActivity result = next(a, ResultDetailsActivity.class);
        assertEquals("购买成功！", ((TextView) result.findViewById(R.id.result_info)).getText().toString());
        // After the sale the detail is reloaded, and the button is disabled and reads ended.
        waitUntil("detail reloaded as ended", () -> !buy.isEnabled());
        assertEquals("已结束", buy.getText().toString());

        Model.Debt d = backend.model.debts.get(301L);
        assertEquals(2, d.status);
        assertEquals(1, d.buyerId);
        // Investment 203, the one behind the debt, now belongs to user 1, the buyer.
        assertEquals(1, backend.model.invests.get(203L).userId);
        // The buyer keeps 50000 − 40500 = 9500 and the seller goes from 200000 to 240500, so the
        // full price passes from one to the other.
        assertEquals(50000 - 40500, backend.user(MOBILE).balance, 0.001);
        assertEquals(200000 + 40500, backend.user("13900139000").balance, 0.001);
    }

    @Test
    public void buyingIsRefusedWithTooSmallABalanceOrOnesOwnTransfer() {
        login();
        // The balance is set before open, and 1000 is far below the 40500 price.
        backend.user(MOBILE).balance = 1000;
        TransferInfoActivity a = open();
        click(a.findViewById(R.id.btnBuy));
        waitUntil("balance error shown", () -> "可用余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());

        // the seller, user 2, opens their own transfer
        LoginManager.login(app(), "13900139000", Encrypt.encrypt3DES(PASSWORD, "YOUR_3DES_KEY"), null, null);
        // The seller logs in with the 3DES-encrypted password, and the wait holds until the
        // application reports user 2 as the logged-in user.
        waitUntil("seller logged in", () -> "2".equals(BaseApplication.getInstance().getLoginUserId()));
        TransferInfoActivity own = open();
        click(own.findViewById(R.id.btnBuy));
        waitUntil("own-transfer error shown", () -> "不能购买自己转让的债权".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(own).getNextStartedActivity());
        // The debt is still offered (status 1), and the seller's balance is unchanged at 200000.
        assertEquals(1, backend.model.debts.get(301L).status);
        assertEquals(200000, backend.user("13900139000").balance, 0.001);

        // Opened while the backend cannot be reached; buying and the plan link must then start
        // nothing.
        TransferInfoActivity unloaded = openWhileOffline(TransferInfoActivity.class, new Intent().putExtra("debtId", "301"));
        click(unloaded.findViewById(R.id.btnBuy));   // while the transfer could not be loaded
        click(unloaded.findViewById(R.id.repayPlan));
        assertNull(shadowOf(unloaded).getNextStartedActivity());
    }
}
