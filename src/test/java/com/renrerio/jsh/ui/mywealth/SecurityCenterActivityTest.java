/*
 * Checks the security centre and the screens it opens. Every test first logs in and opens the
 * centre. It keeps the controller so that back() can pause and resume it, which reloads the status
 * the way returning from a child screen does. The tests bind an email and change the password,
 * then log in again with the new one. They answer the risk questionnaire over HTTP and finish the
 * e-signature through its web page. Each change is checked in the backend model and, after back(),
 * on the centre.
 */
package com.renrerio.jsh.ui.mywealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.allator.security.Encrypt;
import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.ui.WebViewActivity;
import com.renrerio.jsh.ui.login.LoginActivity;
import com.renrerio.jsh.utils.SpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.Model;

public class SecurityCenterActivityTest extends AppTestCase {

    /**
     * Held so that back() can drive the same centre through pause and resume.
     */
    private ActivityController<SecurityCenterActivity> controller;
    private SecurityCenterActivity centre;
    /**
     * The logged-in user's backend record, which the tests read to see what a screen's request
     * changed.
     */
    private Model.User user;

    @Before
    public void openCentre() {
        login();
        user = backend.user(MOBILE);
        controller = Robolectric.buildActivity(SecurityCenterActivity.class).setup();
        centre = controller.get();
        // "1张" in the card row shows that the status request has returned, so every test starts
        // with a loaded centre.
        waitUntil("status shown", () -> "1张".equals(text(centre, R.id.card_txt)));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void save(Activity a) {
        a.findViewById(R.id.title_right_layout).performClick();
    }

    /** the centre comes back to the front: OPT 261 again */
    private void back(String what, int id, String expected) {
        // Resuming triggers the status reload. The wait then polls until the given row shows the
        // expected text.
        controller.pause().resume();
        waitUntil(what, () -> expected.equals(text(centre, id)));
    }

    /** GET over HTTP, as the web page would; gives the body, or the Location of a redirect */
    private static String http(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so a 302 returns its Location instead of the target page's
        // body.
        c.setInstanceFollowRedirects(false);
        if (c.getResponseCode() == 302) {
            return c.getHeaderField("Location");
        }
        try (InputStream in = c.getInputStream()) {
            // Any other response is read whole as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String group(String regex, String s) {
        Matcher m = Pattern.compile(regex).matcher(s);
        // A missing match fails the test with the pattern as its message. Otherwise capture group
        // 1 is returned.
        assertTrue(regex, m.find());
        return m.group(1);
    }

    @Test
    public void showsWhatIsDoneAndOpensEachStep() {
        assertEquals("JSH00000001", text(centre, R.id.open_account_txt));
        assertEquals("张三", text(centre, R.id.reality_name_txt));
        assertEquals("138****8000", text(centre, R.id.mobile_txt));
        assertEquals("未绑定", text(centre, R.id.email_txt));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.email_arrow).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.reality_name_arrow).getVisibility());
        assertEquals("去评估", text(centre, R.id.risk_assessment_txt));
        assertEquals("立即认证", text(centre, R.id.electronic_signature_txt));

        centre.findViewById(R.id.open_account_layout).performClick();
        // The account is already open, so the row only shows a toast.
        assertEquals("您已开户", ShadowToast.getTextOfLatestToast());
        centre.findViewById(R.id.certification_layout).performClick();
        // Real-name certification is already done and its row starts no screen.
        assertNull(shadowOf(centre).getNextStartedActivity());
        int[] rows = {R.id.email_layout, R.id.binding_bank_card_layout, R.id.modify_login_pwd_layout, R.id.risk_assessment_layout};
        Class<?>[] screens = {BindingEmailActivity.class, BankCardActivity.class, ModifyPwdActivity.class, RiskRatingActivity.class};
        // rows and screens are paired by index, so the two arrays must stay the same length and
        // order.
        for (int i = 0; i < rows.length; i++) {
            centre.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        }

        SecurityCenterActivity unloaded = openWhileOffline(SecurityCenterActivity.class, null);
        // Offline, the status never loads, so certification must do nothing. Changing the password
        // does not depend on the status.
        unloaded.findViewById(R.id.certification_layout).performClick();   // before the status could be loaded
        assertNull(shadowOf(unloaded).getNextStartedActivity());
        unloaded.findViewById(R.id.modify_login_pwd_layout).performClick();   // needs no status
        assertEquals(ModifyPwdActivity.class.getName(), shadowOf(unloaded).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindingAnEmailWantsAWellFormedAddress() {
        centre.findViewById(R.id.email_layout).performClick();
        BindingEmailActivity bind = next(centre, BindingEmailActivity.class);
        // "zhangsan@example" has no dot after the @ and is refused, leaving the model's email
        // empty.
        type(bind, R.id.modify_content_edt, "zhangsan@example");
        save(bind);
        waitUntil("refused", () -> "邮箱格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", user.email);

        type(bind, R.id.modify_content_edt, "zhangsan@example.com");
        save(bind);
        waitUntil("bound", bind::isFinishing);
        ResultDetailsActivity result = next(bind, ResultDetailsActivity.class);
        assertEquals("验证邮件已发送到你的邮箱，请登录邮箱验证。", text(result, R.id.result_info));
        assertEquals("zhangsan@example.com", user.email);
        // Once an email is bound, the centre shows it and hides the row's arrow.
        back("email shown", R.id.email_txt, "zhangsan@example.com");
        assertEquals(View.GONE, centre.findViewById(R.id.email_arrow).getVisibility());
    }

    @Test
    public void changingThePasswordChecksItAndTheNextLoginTakesTheNewOne() {
        centre.findViewById(R.id.modify_login_pwd_layout).performClick();
        ModifyPwdActivity modify = next(centre, ModifyPwdActivity.class);
        // Each row holds the old password, the new password, its confirmation and the expected
        // toast. The cases are a mismatch, 5 characters, 16 characters (outside 6 to 15) and a
        // wrong old password.
        String[][] refused = {{PASSWORD, "newpass123", "newpass124", "两次密码输入不一样"},
                {PASSWORD, "12345", "12345", "密码长度为6-15位"},
                {PASSWORD, "1234567890123456", "1234567890123456", "密码长度为6-15位"},
                {"wrong1234", "newpass123", "newpass123", "原密码错误"}};
        for (String[] r : refused) {
            // Clearing toasts first means each wait matches the toast from this attempt, not an
            // earlier one.
            ShadowToast.reset();
            type(modify, R.id.old_pwd_edt, r[0]);
            type(modify, R.id.new_pwd_edt, r[1]);
            type(modify, R.id.confim_new_pwd, r[2]);
            save(modify);
            waitUntil(r[3], () -> r[3].equals(ShadowToast.getTextOfLatestToast()));
            // A refused attempt keeps the screen open.
            assertFalse(modify.isFinishing());
        }
        String cipher = Encrypt.encrypt3DES("newpass123", "YOUR_3DES_KEY");
        // Only the old password is retyped: the new and confirmation fields still hold
        // "newpass123" from the last refused row.
        type(modify, R.id.old_pwd_edt, PASSWORD);
        save(modify);
        waitUntil("changed", modify::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Both the backend record and the stored "password" preference must hold the new
        // password's 3DES cipher.
        assertEquals(cipher, user.password);
        assertEquals(cipher, SpUtils.get(modify, "password", ""));

        // Clearing the user id logs out, so that the login screen can prove the new password
        // works.
        app().setUserId("");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) ((ViewGroup) login.findViewById(R.id.account_layout)).getChildAt(0)).setText(MOBILE);
        ((EditText) ((ViewGroup) login.findViewById(R.id.pwd_layout)).getChildAt(0)).setText("newpass123");
        login.findViewById(R.id.login_btn).performClick();
        waitUntil("logged in with the new password", () -> "1".equals(app().getLoginUserId()));
    }

    @Test
    public void theRiskQuestionnaireClosesItselfAndTheCentreShowsTheLevel() throws IOException {
        centre.findViewById(R.id.risk_assessment_layout).performClick();
        RiskRatingActivity rating = next(centre, RiskRatingActivity.class);
        WebView web = (WebView) rating.findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals(backend.rootUrl() + "/app/risk/questionnaire.html?idSign=1", page);

        // the page's form sent with the second answer, then its script calls appObj.onJsResponse()
        String form = http(page);
        // The form's action URL and hidden idSign are pulled from the page and sent with answer=2,
        // as the page's own form would send them.
        String answered = http(group("action=\"([^\"]+)\"", form) + "?idSign=" + group("name=\"idSign\" value=\"(\\d+)\"", form) + "&answer=2");
        assertTrue(answered.contains("window.appObj.onJsResponse()"));
        ((RiskRatingActivity.JsInteraction) shadowOf(web).getJavascriptInterface("appObj")).onJsResponse();
        // Running the main looper for 200 ms lets the finish posted by onJsResponse happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(rating.isFinishing());

        // After answer 2, the centre shows the level "稳健型" in both rows and shows the result
        // layout.
        back("level shown", R.id.risk_assessment_result_txt, "稳健型");
        assertEquals("稳健型", text(centre, R.id.risk_assessment_txt));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.risk_assessment_result_layout).getVisibility());
        assertEquals("风险评估结果", text(centre, R.id.risk_assessment_title_txt));
    }

    @Test
    public void theESignatureRowOpensItsPageAndTheCentreShowsItDone() throws IOException {
        centre.findViewById(R.id.electronic_signature_layout).performClick();
        // The row starts its page only after a request returns, so the test waits for the started
        // intent.
        waitUntil("page opened", () -> shadowOf(centre).peekNextStartedActivity() != null);
        Intent intent = shadowOf(centre).peekNextStartedActivity();
        assertEquals(R.string.eletronic_signature, intent.getIntExtra("title", 0));
        WebViewActivity web = next(centre, WebViewActivity.class);

        // on the platform's page the user confirms with the ID number; its answer comes back to the WebView
        String token = group("name=\"token\" value=\"(\\w+)\"", intent.getStringExtra("html"));
        String done = http(backend.rootUrl() + "/payplatform/submit?token=" + token + "&idNumber=" + user.idNumber);
        // A successful submit answers with a URL that contains "result.code=1".
        assertTrue(done, done.contains("result.code=1"));
        WebView view = (WebView) web.findViewById(R.id.webView);
        // Passing that URL to the WebViewClient is how the page's answer reaches the app, and it
        // must close the screen.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, done);
        assertTrue(web.isFinishing());

        back("signature shown", R.id.electronic_signature_txt, "已认证");
        // The model records the new signature account, and the centre's row reads "已认证".
        assertEquals("ES00000001", user.signatureAccount);
    }
}
