/*
 * Opens the wealth-circle invitation rule screen as a logged-in user and, once the amount field is
 * filled, checks the formatted amount and the three numbered rule lines.
 */
package com.renrerio.jsh.ui.mywealth;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CouponRuleActivityTest extends AppTestCase {

    @Test
    public void showsTheInvitationRules() {
        login();
        CouponRuleActivity a = Robolectric.buildActivity(CouponRuleActivity.class).setup().get();
        TextView more = (TextView) a.findViewById(R.id.more_invested_tv);
        // The field stays empty until the rules are loaded, so any text means loading has
        // finished.
        waitUntil("rule shown", () -> more.getText().length() > 0);
        assertEquals("10,000.00元", more.getText().toString());
        assertEquals("1. 好友注册成功，您可获得100元体验金；\n2. 好友每出借1元，您可获得0.5‰的返利；\n3. 好友出借后，您可享受0.3折手续费优惠。",
                ((TextView) a.findViewById(R.id.rule_txt)).getText().toString());
    }
}
