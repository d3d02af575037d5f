/*
 * Walks the open-account flows through real activities against the test backend. Under BaoFu the
 * flow is a real-name check followed by binding a card. With the platform switched to web
 * trusteeship, it covers an enterprise account from the security centre and a personal account
 * right after registering. Helpers type into fields, click and run the main looper, wait for
 * toasts and pick from list dialogs. onPlatformPage imitates the platform's web page by submitting
 * its form over HTTP and feeding the redirect back to the WebView client. ServiceConfig.platform
 * is static, so the @After method puts it back to BAOFU after every test.
 */
package com.renrerio.jsh.ui.reality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.common.ServiceConfig;
import com.renrerio.jsh.ui.WebViewActivity;
import com.renrerio.jsh.ui.gesture.CreateGesturePasswordActivity;
import com.renrerio.jsh.ui.login.RegisterActivity;
import com.renrerio.jsh.ui.mywealth.SecurityCenterActivity;
import com.renrerio.jsh.widget.AccountEditText;
import com.renrerio.jsh.widget.VerificationEdt;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Model;

/** Real name, the BaoFu account with its card, and (on a web trusteeship platform) the personal / enterprise choice. */
public class OpenAccountTest extends AppTestCase {

    @After
    public void baofuAgain() {
        ServiceConfig.platform = ServiceConfig.PayPlatform.BAOFU;
    }

    /** the seeded user as if new (no real name, account or card), at the security centre, its open-account row tapped */
    private Activity openAccountRow(Class<? extends Activity> expected) {
        login();
        Model.User u = backend.user(MOBILE);
        // Blanking these fields and the card list is done before the security centre is built, so
        // that its load shows the account as not opened (未开户). The wait below relies on that text.
        u.realName = u.idNumber = u.paymentAccount = "";
        u.cards.clear();
        SecurityCenterActivity sc = Robolectric.buildActivity(SecurityCenterActivity.class).setup().get();
        // The row is clicked only after the status has loaded. The screen it opens depends on
        // ServiceConfig.platform: RealNameActivity under BaoFu, SelectOpenAccountAcivity under web
        // trusteeship in these tests.
        waitUntil("security info", () -> "未开户".equals(text(sc, R.id.open_account_txt)));
        sc.findViewById(R.id.open_account_layout).performClick();
        return next(sc, expected);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** a click, then the looper runs once (ButterKnife lets the next click through only then) */
    private static void click(Activity a, int id) {
        // Reset first, so toast() cannot match an identical toast left over from an earlier click.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void toast(String expected) {
        // Polls because most of these toasts follow a network reply rather than the click itself.
        waitUntil("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** picks an item of the list dialog just shown */
    private static void pick(String item) {
        View v = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Descends from the decor view through the first child at each level until a ListView is
        // found. If the list is not on that first-child chain, the cast to ViewGroup throws
        // ClassCastException.
        while (!(v instanceof ListView)) {
            v = ((ViewGroup) v).getChildAt(0);
        }
        ListView lv = (ListView) v;
        // Items are compared as values with equals, so the adapter's items must be the label
        // strings themselves. Every matching position is clicked.
        for (int i = 0; i < lv.getCount(); i++) {
            if (item.equals(lv.getItemAtPosition(i))) {
                lv.performItemClick(null, i, i);
            }
        }
    }

    /** what the user does on the platform's page in WebViewActivity; the platform then sends the app back */
    private static void onPlatformPage(WebViewActivity web, String... inputs) throws Exception {
        // Takes the token from the hidden form field in the HTML the activity was started with.
        // \w+ matches only letters, digits and underscores.
        Matcher token = Pattern.compile("name=\"token\" value=\"(\\w+)\"").matcher(web.getIntent().getStringExtra("html"));
        assertTrue(token.find());
        // Builds the submit URL from the jsh.root.url system property. Values are UTF-8
        // URL-encoded but keys are not; for example legalName=张三 becomes
        // legalName=%E5%BC%A0%E4%B8%89.
        StringBuilder url = new StringBuilder(System.getProperty("jsh.root.url") + "/payplatform/submit?token=" + token.group(1));
        for (int i = 0; i < inputs.length; i += 2) {
            url.append('&').append(inputs[i]).append('=').append(URLEncoder.encode(inputs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
        // Redirects are not followed, so the Location header pointing back into the app can be
        // read. getHeaderField sends the request.
        c.setInstanceFollowRedirects(false);
        String back = c.getHeaderField("Location");
        // result.code=1 in the redirect marks success. On failure, the assertion message shows the
        // whole URL.
        assertTrue(back, back.contains("result.code=1"));
        WebView webView = (WebView) web.findViewById(R.id.webView);
        // Calling the WebViewClient's shouldOverrideUrlLoading with the redirect imitates the
        // WebView navigating there, which is how the app learns the outcome.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, back);
    }

    @Test
    public void realNameThenOpenTheAccountByBindingACard() {
        RealNameActivity realName = (RealNameActivity) openAccountRow(RealNameActivity.class);
        type(realName, R.id.edt_realName, "张三");
        // A 17-digit ID is refused with a format toast and the screen stays open. The 18-digit one
        // below is saved on the backend.
        type(realName, R.id.edt_identityID, "11010119900307123");
        click(realName, R.id.save_btn);
        toast("身份证号格式不正确");
        assertFalse(realName.isFinishing());
        type(realName, R.id.edt_identityID, "110101199003071234");
        click(realName, R.id.save_btn);
        toast("实名认证成功");
        assertEquals("110101199003071234", backend.user(MOBILE).idNumber);

        OpenPayActivity open = next(realName, OpenPayActivity.class);
        // The bank list comes from the network, so the test waits for it before opening the
        // picker.
        waitUntil("banks loaded", () -> !open.bankTypeList.isEmpty());
        click(open, R.id.bankLayout);
        pick("中国建设银行");
        click(open, R.id.provinceLayout);
        pick("广东省");
        // Cities are fetched only after a province is picked; this test expects two for 广东省.
        waitUntil("cities loaded", () -> open.mCityList.size() == 2);
        click(open, R.id.cityLayout);
        pick("深圳市");
        assertEquals("中国建设银行", text(open, R.id.bankTv));
        assertEquals("深圳市", text(open, R.id.bankCityTv));
        type(open, R.id.edt_bankNo, "6217000012345678");
        type(open, R.id.edt_branchName, "深圳南山支行");
        type(open, R.id.edt_phone, MOBILE);
        click(open, R.id.get_verification_btn);
        // The toast shows the mobile masked, keeping its first three and last four digits.
        toast("验证码已发送至138****8000");
        waitUntil("first tick", () -> text(open, R.id.get_verification_btn).endsWith("秒"));
        // The countdown's first tick reads 59秒.
        assertEquals("59秒", text(open, R.id.get_verification_btn));

        String code = backend.lastSmsCode(MOBILE, "bindCard");
        // Picks a code sure to differ from the one sent: 111111 if the real code is 000000,
        // otherwise 000000.
        type(open, R.id.recharge_verify_code, code.equals("000000") ? "111111" : "000000");
        click(open, R.id.title_right_layout);
        toast("验证码错误");
        // A wrong code must leave the user without a payment account.
        assertTrue(backend.user(MOBILE).paymentAccount.isEmpty());
        type(open, R.id.recharge_verify_code, code);
        click(open, R.id.title_right_layout);
        toast("开户成功");
        assertTrue(open.isFinishing());
        // The backend gives the first account JSH00000001 and keeps the card masked to its first
        // four and last four digits.
        assertEquals("JSH00000001", backend.user(MOBILE).paymentAccount);
        assertEquals("6217****5678", backend.user(MOBILE).cards.get(0).account);
    }

    @Test
    public void enterpriseAccountFromTheSecurityCentre() throws Exception {
        ServiceConfig.platform = ServiceConfig.PayPlatform.WEB_TRUSTEESHIP;
        // The company name is set before the screens are built, so the enterprise form can prefill
        // it.
        backend.user(MOBILE).companyName = "深圳聚盛科技有限公司";
        SelectOpenAccountAcivity select = (SelectOpenAccountAcivity) openAccountRow(SelectOpenAccountAcivity.class);
        select.findViewById(R.id.enterprise_account_txt).performClick();
        EnterpriseRealNameActivity enterprise = next(select, EnterpriseRealNameActivity.class);
        waitUntil("prefilled", () -> text(enterprise, R.id.edt_realName).equals("深圳聚盛科技有限公司"));

        // A 7-character licence number is refused. The 18-character one passes, closes this screen
        // and opens the platform page titled 资金存管.
        type(enterprise, R.id.edt_identityID, "9144030");
        click(enterprise, R.id.save_btn);
        toast("营业执照号格式不正确");
        type(enterprise, R.id.edt_identityID, "91440300MA5D12345X");
        click(enterprise, R.id.save_btn);
        toast("请在资金托管平台完成企业开户");
        assertTrue(enterprise.isFinishing());
        WebViewActivity web = next(enterprise, WebViewActivity.class);
        assertEquals("资金存管", text(web, R.id.title_txt));

        onPlatformPage(web, "legalName", "张三", "legalIdNumber", "110101199003071234");
        assertEquals("JSH00000001", backend.user(MOBILE).paymentAccount);
        // The select screen, still on the back stack, must finish once the platform reports
        // success.
        assertTrue(select.isFinishing());
    }

    @Test
    public void personalAccountRightAfterRegistering() throws Exception {
        ServiceConfig.platform = ServiceConfig.PayPlatform.WEB_TRUSTEESHIP;
        // A number other than the seeded user's, so registration creates a new user.
        String mobile = "13700137000";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((AccountEditText) register.findViewById(R.id.account_layout)).setText(mobile);
        VerificationEdt code = (VerificationEdt) register.findViewById(R.id.verification_code_layout);
        code.mGetVerificationBtn.performClick();
        waitUntil("code sent", () -> backend.lastSmsCode(mobile, "register") != null);
        settle();
        code.getInputEdt().setText(backend.lastSmsCode(mobile, "register"));
        ViewGroup pwd = (ViewGroup) register.findViewById(R.id.pwd_layout);
        // Every EditText directly inside the password layout gets the same text, so any
        // confirmation field matches.
        for (int i = 0; i < pwd.getChildCount(); i++) {
            if (pwd.getChildAt(i) instanceof EditText) {
                ((EditText) pwd.getChildAt(i)).setText("abc12345");
            }
        }
        register.findViewById(R.id.register_btn).performClick();
        // Registration ends after a network reply, so the test waits until some activity has been
        // started.
        waitUntil("registered", () -> shadowOf(register).peekNextStartedActivity() != null);
        SelectOpenAccountAcivity select = next(register, SelectOpenAccountAcivity.class);
        assertEquals("资金存管", text(select, R.id.title_txt));

        select.findViewById(R.id.person_account_txt).performClick();
        // The personal option opens the platform page for a result with request code 111.
        assertEquals(111, shadowOf(select).peekNextStartedActivityForResult().requestCode);
        WebViewActivity web = next(select, WebViewActivity.class);
        onPlatformPage(web, "realName", "赵六", "idNumber", "44030019920101002X");
        assertEquals("赵六", backend.user(mobile).realName);
        assertTrue(select.isFinishing());
        // Once the platform returns, the register screen goes on to gesture password creation.
        next(register, CreateGesturePasswordActivity.class);
    }
}
