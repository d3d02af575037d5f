/*
 * Taps each row of the rewards hub and checks which screen it starts and with what flag. The red
 * packet and coupon rows both open MyRedPacketListActivity and differ only in "isRedPacket". The
 * CPS and wealth rows both open CPSOfMineActivity and differ in "isCPS".
 */
package com.renrerio.jsh.ui.mywealth;

import static org.junit.Assert.assertEquals;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewRewardOfMineActivityTest extends AppTestCase {

    @Test
    public void opensEachRewardScreen() {
        login();
        NewRewardOfMineActivity hub = Robolectric.buildActivity(NewRewardOfMineActivity.class).setup().get();

        hub.findViewById(R.id.my_redpacket_label).performClick();
        // Each read uses the opposite default from the expected value, so a missing extra fails
        // the assert and cannot pass by chance.
        assertEquals(true, next(hub, MyRedPacketListActivity.class).getIntent().getBooleanExtra("isRedPacket", false));
        hub.findViewById(R.id.my_coupon_label).performClick();
        assertEquals(false, next(hub, MyRedPacketListActivity.class).getIntent().getBooleanExtra("isRedPacket", true));
        hub.findViewById(R.id.my_cps_label).performClick();
        assertEquals(true, next(hub, CPSOfMineActivity.class).getIntent().getBooleanExtra("isCPS", false));
        hub.findViewById(R.id.my_wealth_label).performClick();
        assertEquals(false, next(hub, CPSOfMineActivity.class).getIntent().getBooleanExtra("isCPS", true));
        hub.findViewById(R.id.experience_label).performClick();
        // The experience row only has to start RewardOfMineActivity; it is given no flag to check.
        next(hub, RewardOfMineActivity.class);
    }
}
