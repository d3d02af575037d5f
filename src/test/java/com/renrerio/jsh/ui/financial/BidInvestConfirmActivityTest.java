/*
 * Follows the newer purchase path from the home list: tapping bid 101 opens the newer bid page,
 * whose invest button leads to a confirm screen where the amount, the estimated earnings and a red
 * packet from the chooser are set before confirming. The result page is then checked, along with
 * the stub model's balance, the bid total and the packet's state.
 */
package com.renrerio.jsh.ui.financial;

import static com.renrerio.jsh.ui.financial.BidInfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.ui.MainActivity;
import com.renrerio.jsh.ui.mywealth.ResultDetailsActivity;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.Model;

public class BidInvestConfirmActivityTest extends AppTestCase {

    @Test
    public void investsFromTheHomeBidListWithARedPacket() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView home = (ListView) main.findViewById(R.id.bidLv);
        waitUntil("home bids", () -> home.getAdapter() != null && home.getAdapter().getCount() == 4);
        home.performItemClick(null, 1, 0);   // 101, after 102
        BidInfoActivityNew bid = next(main, BidInfoActivityNew.class);
        // The remaining amount is filled only once the bid has loaded, so 65000 shows that loading
        // has finished.
        waitUntil("bid shown", () -> "65000".equals(text(bid, R.id.product_scattered_balance)));
        assertEquals("立即出借", text(bid, R.id.product_invest_expected));
        assertEquals("3 个月", text(bid, R.id.product_scattered_expires));

        bid.findViewById(R.id.product_invest_expected).performClick();
        BidInvestConfirmActivity confirm = next(bid, BidInvestConfirmActivity.class);
        assertEquals("JSH2024101 个人消费借款", text(confirm, R.id.scattered_confirm_title));
        ((EditText) confirm.findViewById(R.id.scattered_confirm_money)).setText("1000");
        // 1000 × 9.6% × 3 / 12 = 24.00.
        assertEquals("24.00元", text(confirm, R.id.scattered_confirm_earnings));
        confirm.findViewById(R.id.scattered_confirm_red).performClick();
        ChooseRedPackeActivity chooser = next(confirm, ChooseRedPackeActivity.class);
        ((PullToRefreshListView) chooser.findViewById(R.id.pullLv)).getRefreshableView().performItemClick(null, 1, 0);
        chooser.findViewById(R.id.sureBtn).performClick();
        assertEquals("¥20(最低投资:1000元)", text(confirm, R.id.scattered_confirm_red));

        confirm.findViewById(R.id.confirm_invest).performClick();
        // The confirm screen finishes itself once the purchase succeeds.
        waitUntil("result page", confirm::isFinishing);
        assertEquals("购买成功！", text(next(confirm, ResultDetailsActivity.class), R.id.result_info));
        Model.User u = backend.user(MOBILE);
        // 50000 − 1000 + 20 = 49020, and bid 101 rises from 35000 to 36000 invested.
        assertEquals(49020, u.balance, 0.001);
        assertEquals(36000, backend.model.bids.get(101L).invested);
        assertEquals(3, u.redPackets.stream().filter(p -> p.id == 11).findFirst().get().statu);
    }
}
