/*
 * Tests the login screen: when the button is enabled, a successful login reached from a tab that
 * needs a user, and refusals for a wrong password or an unknown number. The successful login must
 * also remember the account for the next login screen. input, type and logIn are package helpers
 * that the register and password tests reuse; they reach the EditText inside the custom account
 * and password fields.
 */
package com.renrerio.jsh.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.manager.LoginManager;
import com.renrerio.jsh.ui.MainActivity;
import com.renrerio.jsh.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestCase {

    /** The input of an AccountEditText / PwdEditText (their first child). */
    static EditText input(View field) {
        // Relies on the field being a ViewGroup whose child 0 is the EditText; any other layout
        // throws a ClassCastException here.
        return (EditText) ((ViewGroup) field).getChildAt(0);
    }

    static void type(View field, String text) {
        input(field).setText(text);
    }

    /** Fills in the login screen and taps the button. */
    static void logIn(LoginActivity login, String mobile, String password) {
        type(login.findViewById(R.id.account_layout), mobile);
        type(login.findViewById(R.id.pwd_layout), password);
        login.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void loginButtonWantsAPhoneNumberAndA6To15CharacterPassword() {
        // The number rule is called directly: 11 digits pass, 10 digits fail, and a number
        // starting with 12 fails.
        assertTrue(LoginManager.isMobiPhoneNum("13800138000"));
        assertFalse(LoginManager.isMobiPhoneNum("1380013800"));
        assertFalse(LoginManager.isMobiPhoneNum("12800138000"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button button = (Button) login.findViewById(R.id.login_btn);
        // The button is enabled only when both fields are valid; the ten-digit number keeps it
        // disabled even with a valid password.
        type(login.findViewById(R.id.account_layout), "1380013800");
        type(login.findViewById(R.id.pwd_layout), PASSWORD);
        assertFalse(button.isEnabled());
        type(login.findViewById(R.id.account_layout), MOBILE);
        assertTrue(button.isEnabled());
        // Five characters are too few, while fifteen, the upper end of the range, are accepted.
        type(login.findViewById(R.id.pwd_layout), "12345");
        assertFalse(button.isEnabled());
        type(login.findViewById(R.id.pwd_layout), "123456789012345");
        assertTrue(button.isEnabled());
    }

    @Test
    public void registeredUserLogsInFromAScreenThatNeedsOneAndIsRemembered() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_more).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        View logoutRow = main.findViewById(R.id.log_out_layout);
        // Logged out, the more tab hides its log-out row.
        assertEquals(View.GONE, logoutRow.getVisibility());
        ((RadioButton) main.findViewById(R.id.tab_my_wealth)).performClick();
        LoginActivity login = next(main, LoginActivity.class);

        logIn(login, MOBILE, PASSWORD);
        waitUntil("logged in", login::isFinishing);

        assertEquals("1", app().getLoginUserId());
        // The row belongs to the main screen still behind the login screen, so it changes without
        // reopening.
        assertEquals(View.VISIBLE, logoutRow.getVisibility()); // BusUser reached the screen behind
        // The account is saved in shared preferences under "account", and a new login screen fills
        // it in.
        assertEquals(MOBILE, SpUtils.get(login, "account", ""));
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MOBILE, input(again.findViewById(R.id.account_layout)).getText().toString());
    }

    @Test
    public void wrongPasswordAndUnknownNumberAreRefusedAndCloseLeadsHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        logIn(login, MOBILE, "wrong123");
        waitUntil("refused", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        logIn(login, "13700137000", PASSWORD);
        // An unknown number gets its own toast, distinct from the wrong-password one.
        waitUntil("refused", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // After both refusals no user is logged in and the screen stays open.
        assertFalse(app().isUserLogin());

        // Close opens the main screen and finishes the login screen.
        login.findViewById(R.id.close).performClick();
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }
}
