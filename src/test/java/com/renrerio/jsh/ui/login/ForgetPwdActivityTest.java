/*
 * Covers password reset from the login screen. The number is typed and a code is sent. The code
 * screen checks the code taken from the stub backend's SMS log, and the new-password screen saves
 * it and goes home. Afterwards the old password is refused and the new one accepted. askForCode
 * leads both tests to the code screen, which shows the number.
 */
package com.renrerio.jsh.ui.login;

import static com.renrerio.jsh.ui.login.LoginActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ForgetPwdActivityTest extends AppTestCase {

    /** Login screen → forgot password → the number → the code screen, once the code is sent. */
    private FileInVerificationCodeActivity askForCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_pwd_text).performClick();
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        ((EditText) forget.findViewById(R.id.phone_edt)).setText(MOBILE);
        // A registered number typed into the field enables the code button.
        assertTrue(forget.findViewById(R.id.get_verification_code_btn).isEnabled());
        forget.findViewById(R.id.get_verification_code_btn).performClick();
        // The code screen opens only after the send request returns, so the test waits for a
        // started activity.
        waitUntil("code sent", () -> shadowOf(forget).peekNextStartedActivity() != null);
        FileInVerificationCodeActivity codeScreen = next(forget, FileInVerificationCodeActivity.class);
        assertEquals(MOBILE, ((TextView) codeScreen.findViewById(R.id.phone_txt)).getText().toString());
        return codeScreen;
    }

    @Test
    public void newPasswordReplacesTheOldOne() {
        FileInVerificationCodeActivity codeScreen = askForCode();
        // The code comes from the backend's record of the last SMS sent to that number for the
        // forgetPwd purpose.
        String code = backend.lastSmsCode(MOBILE, "forgetPwd");
        ((EditText) codeScreen.findViewById(R.id.pay_pwd)).setText(code);
        codeScreen.findViewById(R.id.next_btn).performClick();
        // A correct code finishes the code screen and opens the new-password screen.
        waitUntil("code checked", codeScreen::isFinishing);

        SettingNewPwdActivity setting = next(codeScreen, SettingNewPwdActivity.class);
        ((EditText) setting.findViewById(R.id.new_pwd_edt)).setText("reset888");
        setting.findViewById(R.id.into_main_btn).performClick();
        waitUntil("password set", setting::isFinishing);
        next(setting, MainActivity.class);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, MOBILE, PASSWORD);
        waitUntil("old refused", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        logIn(login, MOBILE, "reset888");
        waitUntil("new accepted", login::isFinishing);
        // User id 1 is the registered test user, now logged in with the new password.
        assertEquals("1", app().getLoginUserId());
    }

    @Test
    public void wrongCodeIsRefused() {
        FileInVerificationCodeActivity codeScreen = askForCode();
        String code = backend.lastSmsCode(MOBILE, "forgetPwd");
        ((EditText) codeScreen.findViewById(R.id.pay_pwd)).setText(code.equals("000000") ? "111111" : "000000");
        codeScreen.findViewById(R.id.next_btn).performClick();

        waitUntil("refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(codeScreen.isFinishing());
        // A refused code starts no next screen.
        assertNull(shadowOf(codeScreen).getNextStartedActivity());
    }
}
