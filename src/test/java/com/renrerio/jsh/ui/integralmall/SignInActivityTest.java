/*
 * Checks the daily sign-in reached from the mall's sign row. Opening the screen signs in at once,
 * adds ten points and marks today on the calendar. A second visit the same day is refused without
 * points, and a logged-out visit asks to log in. signIn opens the screen and waits until the date
 * picker has been attached to its card.
 */
package com.renrerio.jsh.ui.integralmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.CardView;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.widget.datepicker.bizs.calendars.DPCManager;
import com.renrerio.jsh.widget.datepicker.views.DatePicker;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignInActivityTest extends AppTestCase {

    private SignInActivity signIn() {
        AppStoreActivity mall = AppStoreActivityTest.openMall();
        mall.findViewById(R.id.sign_layout).performClick();
        SignInActivity sign = next(mall, SignInActivity.class);
        CardView card = (CardView) sign.findViewById(R.id.cd_datapick);
        // The date picker is added to the card after the screen starts, so the wait is for exactly
        // one child.
        waitUntil("calendar shown", () -> card.getChildCount() == 1);
        assertTrue(card.getChildAt(0) instanceof DatePicker);
        return sign;
    }

    @Test
    public void signingInAddsPointsOnceADayAndMarksTheDay() {
        login();
        Calendar today = Calendar.getInstance();
        SignInActivity sign = signIn();
        assertEquals("签到成功，获得10积分", ShadowToast.getTextOfLatestToast());
        assertEquals("当前积分810分", ((TextView) sign.findViewById(R.id.tv_score)).getText().toString());
        // Calendar months are 0-based, and the +1 gives the 1-based month passed to DPCManager.
        assertTrue(DPCManager.getInstance().isDecorBG(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH)));
        // 800 starting points plus 10 for signing in gives 810 in the backend.
        assertEquals(810, backend.user(MOBILE).score);

        // the same day again: refused, no points, the day stays marked
        sign = signIn();
        assertEquals("今天已经签到过了，明天再来吧", ShadowToast.getTextOfLatestToast());
        assertEquals("当前积分810分", ((TextView) sign.findViewById(R.id.tv_score)).getText().toString());
        // The backend keeps a single sign-in for the day, so the refused visit recorded nothing.
        assertEquals(1, backend.user(MOBILE).signIns.size());
        assertTrue(DPCManager.getInstance().isDecorBG(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH)));
    }

    @Test
    public void loggedOutTheSignInAsksToLogIn() {
        SignInActivity sign = signIn();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Logged out, the score line shows 0 points.
        assertEquals("当前积分0分", ((TextView) sign.findViewById(R.id.tv_score)).getText().toString());
    }
}
