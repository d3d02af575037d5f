/*
 * Checks that the result screen shows the text for each "type" extra. It checks that the "bid"
 * type posts one BusBid on the default EventBus, and that the title's right button finishes the
 * screen. It also checks the exchange result screen's title.
 */
package com.renrerio.jsh.ui.mywealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.bus.BusBid;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ResultDetailsActivityTest extends AppTestCase {

    /**
     * Counts the BusBid events delivered to onEvent while this test is registered.
     */
    private int bids;

    /**
     * EventBus delivers events to this method by its onEvent name and parameter type.
     */
    public void onEvent(BusBid bid) {
        bids++;
    }

    private static ResultDetailsActivity open(String type) {
        Intent intent = new Intent(app(), ResultDetailsActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(ResultDetailsActivity.class, intent).setup().get();
    }

    private static String text(ResultDetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void eachResultShowsItsTextAndDoneClosesIt() {
        assertEquals("充值成功！", text(open("recharge"), R.id.result_info));
        assertEquals("提现成功！", text(open("withDrawDespoit"), R.id.result_info));

        // Registration is undone in finally, so a failing assert does not leave this object on the
        // shared default bus for later tests.
        EventBus.getDefault().register(this);
        try {
            ResultDetailsActivity bought = open("bid");
            // Opening with type "bid" must post exactly one BusBid.
            assertEquals(1, bids);
            bought.findViewById(R.id.title_right_layout).performClick();
            assertTrue(bought.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }

        ExchangeResultActivity exchange = Robolectric.buildActivity(ExchangeResultActivity.class).setup().get();
        assertEquals(app().getString(R.string.exchange_title),
                ((TextView) exchange.findViewById(R.id.title_txt)).getText().toString());
    }
}
