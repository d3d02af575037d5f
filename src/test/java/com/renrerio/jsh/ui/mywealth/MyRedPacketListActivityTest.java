/*
 * Checks the red-packet and coupon list screen after an investment that uses one of each. The test
 * sends an investment request straight through NetWorkUtil and waits for its callback. It then
 * opens the list twice: once for red packets and once for rate coupons. It reads each status tab's
 * rows back as amount strings and checks which tab the used items land in. It also checks that
 * tapping the second tab title moves the pager.
 */
package com.renrerio.jsh.ui.mywealth;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.utils.EncryptUtil;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.widget.MyDiscountItemView;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyRedPacketListActivityTest extends AppTestCase {

    /**
     * Builds the screen with the "isRedPacket" extra and takes it through setup. True lists red
     * packets and false lists rate coupons, as the two opens in the test show.
     */
    private static MyRedPacketListActivity open(boolean isRedPacket) {
        Intent intent = new Intent(app(), MyRedPacketListActivity.class).putExtra("isRedPacket", isRedPacket);
        return Robolectric.buildActivity(MyRedPacketListActivity.class, intent).setup().get();
    }

    /** the list of the status tab at position */
    private static ListView tab(MyRedPacketListActivity a, int position) {
        // Each status tab is a fragment whose arguments carry its "position". The first match
        // wins. If no fragment has that position, the test fails with an AssertionError instead of
        // returning null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("position") == position) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.pullLv)).getRefreshableView();
            }
        }
        throw new AssertionError("no tab " + position);
    }

    /** the amounts shown in a tab, e.g. "20元" */
    private static String amounts(MyRedPacketListActivity a, int position) {
        ListView lv = tab(a, position);
        StringBuilder s = new StringBuilder();
        // Counting starts at the header count so that the pull-to-refresh headers are skipped.
        // Each row's amount and unit are joined and the rows are separated by commas. A tab with
        // no rows gives "", which the empty-tab asserts below rely on.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++) {
            MyDiscountItemView v = (MyDiscountItemView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.singleView);
            s.append(s.length() == 0 ? "" : ",").append(v.amountTv.getText()).append(v.amountUnitTv.getText());
        }
        return s.toString();
    }

    @Test
    public void aRedPacketAndACouponUsedInAnInvestmentShowAsUsed() {
        login();
        // invest 10000 in bid 101 with red packet 11 (20元) and rate coupon 21 (+1%), as the bid screen sends it
        Map<String, String> p = new HashMap<>();
        p.put("OPT", "321");
        p.put("userId", app().getLoginUserId());
        p.put("investAmt", "10000");
        p.put("deviceType", "2");
        p.put("redPackedId", "11");
        // The rate coupon and bid ids are passed through EncryptUtil.addSign, while the red packet
        // id is sent as it is.
        p.put("rateId", EncryptUtil.addSign(21, "rate"));
        p.put("bidIdSign", EncryptUtil.addSign(101, "b"));
        AtomicBoolean invested = new AtomicBoolean();
        // Only the success callback is given, and it just raises the flag. waitUntil then polls
        // the flag, because the response arrives asynchronously.
        NetWorkUtil.volleyHttpGet(app(), p, r -> invested.set(true), null);
        waitUntil("invested", invested::get);

        MyRedPacketListActivity packets = open(true);
        // Packet 11 (20元) should move to the used tab at position 1. The 50元 packet stays in tab 0
        // and tab 2 stays empty.
        waitUntil("used listed", () -> amounts(packets, 1).equals("20元"));
        assertEquals("50元", amounts(packets, 0));
        assertEquals("", amounts(packets, 2));
        // The tab titles sit in the first child of the tabs view. Clicking the second title must
        // switch the pager to item 1.
        ViewGroup strip = (ViewGroup) ((ViewGroup) packets.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("已使用", ((TextView) strip.getChildAt(1)).getText().toString());
        strip.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) packets.findViewById(R.id.pager)).getCurrentItem());

        MyRedPacketListActivity coupons = open(false);
        // On the coupon screen the +1% coupon shows as "1.0%" under used, and none is left unused.
        waitUntil("used coupon listed", () -> amounts(coupons, 1).equals("1.0%"));
        assertEquals("", amounts(coupons, 0));
    }
}
