/*
 * Tests registration from the login screen's link: the code request, the agreement in a web view,
 * and the form with an inviter's number. After that come the hand-off to real-name verification
 * and the automatic login when BusRegister is posted. The login and register activities are kept
 * in fields so the helpers and later steps reach the same screens. The failure cases check that a
 * wrong SMS code creates no user and that an already registered number gets no code.
 */
package com.renrerio.jsh.ui.login;

import static com.renrerio.jsh.ui.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import android.webkit.WebView;

import com.allator.security.Encrypt;
import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.bus.BusRegister;
import com.renrerio.jsh.ui.WebView2Activity;
import com.renrerio.jsh.ui.reality.RealNameActivity;
import com.renrerio.jsh.utils.SpUtils;
import com.renrerio.jsh.widget.VerificationEdt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import stubs.Model;

public class RegisterActivityTest extends AppTestCase {

    /**
     * A number the stub backend has no user for; registration succeeds only for it.
     */
    private static final String NEW_MOBILE = "13700137000";

    /**
     * Kept open for the whole test: after registration it is the screen that reacts to
     * BusRegister.
     */
    private LoginActivity login;
    private RegisterActivity register;

    /** From the login screen's link to the register screen, with the number typed and a code asked for. */
    private void openAndAskForCode(String mobile) {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register_txt).performClick();
        register = next(login, RegisterActivity.class);
        type(register.findViewById(R.id.account_layout), mobile);
        ((VerificationEdt) register.findViewById(R.id.verification_code_layout)).mGetVerificationBtn.performClick();
    }

    private void fillIn(String code) {
        type(register.findViewById(R.id.pwd_layout), "newpass1");
        ((VerificationEdt) register.findViewById(R.id.verification_code_layout)).getInputEdt().setText(code);
        ((VerificationEdt) register.findViewById(R.id.invitation_code_layout)).getInputEdt().setText(MOBILE);
        // The button must be enabled once number, password, code and invitation are all filled.
        assertTrue(register.findViewById(R.id.register_btn).isEnabled());
        register.findViewById(R.id.register_btn).performClick();
    }

    @Test
    public void newUserRegistersWithTheAgreementShownThenOpensAnAccountAndIsLoggedIn() {
        openAndAskForCode(NEW_MOBILE);
        TextView agreement = (TextView) register.findViewById(R.id.agreement);
        waitUntil("agreement title", () -> "《聚盛汇注册服务协议》".contentEquals(agreement.getText()));
        waitUntil("code sent", () -> backend.lastSmsCode(NEW_MOBILE, "register") != null);
        // settle lets work still queued after the code was sent finish before the agreement is
        // tapped.
        settle();

        agreement.performClick();
        // The agreement opens a separate web view screen that loads its text as HTML data.
        WebView web = (WebView) next(register, WebView2Activity.class).findViewById(R.id.webView);
        waitUntil("agreement text", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains("欢迎注册聚盛汇"));

        fillIn(backend.lastSmsCode(NEW_MOBILE, "register"));
        waitUntil("registered", register::isFinishing);

        // the account-opening step that the code takes (trusteeship on BaoFu): real name, then the card
        assertTrue(next(register, RealNameActivity.class).getIntent().getBooleanExtra("isFromRegister", false));
        Model.User user = backend.user(NEW_MOBILE);
        assertEquals(backend.user(MOBILE).id, user.inviterId);
        // The backend holds the password as the app's 3DES output, recomputed here with the same
        // call.
        assertEquals(Encrypt.encrypt3DES("newpass1", "YOUR_3DES_KEY"), user.password);
        // Registering logs the new user in straight away.
        assertEquals(String.valueOf(user.id), app().getLoginUserId());
        // the card step ends with BusRegister: the login screen logs in with the saved account
        assertEquals(NEW_MOBILE, SpUtils.get(login, "account", ""));
        // Posting BusRegister on the default EventBus makes the still-open login screen log in
        // with the saved account and finish.
        EventBus.getDefault().post(new BusRegister());
        waitUntil("logged in again", login::isFinishing);
        assertEquals(String.valueOf(user.id), app().getLoginUserId());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        openAndAskForCode(NEW_MOBILE);
        waitUntil("code sent", () -> backend.lastSmsCode(NEW_MOBILE, "register") != null);
        settle();
        String code = backend.lastSmsCode(NEW_MOBILE, "register");

        // Same choice of a surely wrong code as in the reset test.
        fillIn(code.equals("000000") ? "111111" : "000000");
        waitUntil("refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        // A refused code creates no user for the number.
        assertNull(backend.user(NEW_MOBILE));
    }

    @Test
    public void registeredNumberGetsNoCode() {
        openAndAskForCode(MOBILE);
        waitUntil("refused", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // No SMS is recorded for an already registered number.
        assertNull(backend.lastSmsCode(MOBILE, "register"));
    }
}
