/*
 * Checks that the document viewer, started with a title plus one of three sources (a signed
 * agreement id, a bid id with a pact type, or a signed debt id), shows that title and loads the
 * matching HTML into its WebView. viewer builds the intent, and show starts the screen and polls
 * until the WebView's shadow records loaded data, then returns the title and HTML for the
 * assertions. A transfer that has not sold must instead raise a refusal toast and load nothing.
 */
package com.renrerio.jsh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.utils.EncryptUtil;

import stubs.Model;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WebView2ActivityTest extends AppTestCase {

    /** The viewer as its callers start it: a title, then the document's source. */
    private static Intent viewer(String title) {
        // Callers chain their own extras onto the returned intent, because putExtra returns the
        // same intent.
        return new Intent(app(), WebView2Activity.class).putExtra("title", title);
    }

    /** Opens the viewer and waits for the document: {title shown, html shown}. */
    private static String[] show(Intent intent) {
        WebView2Activity page = Robolectric.buildActivity(WebView2Activity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webView);
        // The document arrives from the stub backend after setup has returned, so reading the
        // shadow's last loaded data before this wait could give null.
        waitUntil("document shown", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        TextView title = (TextView) page.findViewById(R.id.title_txt);
        return new String[]{title.getText().toString(), shadowOf(web).getLastLoadDataWithBaseURL().data};
    }

    @Test
    public void aBidsAgreementTheLoanContractAndATransferContractAreShown() {
        login();
        // BidInfoActivity: an agreement of bid 104 (its sign from OPT 312), in which the user has lent 20000
        String[] agreement = show(viewer("借款协议").putExtra("sign", EncryptUtil.addSign(1040, "pact")));
        assertEquals("借款协议", agreement[0]);
        assertTrue(agreement[1].contains("JSH2024104 经营周转借款") && agreement[1].contains("您在本项目的出借金额：20000.00元"));

        // AccountLoanAdapter: the contract of the user's loan, bid 105
        String[] contract = show(viewer(app().getString(R.string.contract)).putExtra("bidId", "105").putExtra("pactType", 0));
        assertEquals("借款合同", contract[0]);
        assertTrue(contract[1].contains("JSH2024105 个人装修借款") && contract[1].contains("借款人：张三"));

        // AssignOfMineFragment: a debt that the user bought
        Model.Debt debt = backend.model.debts.get(301L);
        // Status 2 with the logged-in user as buyer and a deal time turns debt 301 into a debt the
        // user bought, and the transfer agreement then exists; the second test shows that an
        // unsold debt gets none.
        debt.status = 2;
        debt.buyerId = backend.user(MOBILE).id;
        debt.dealTime = System.currentTimeMillis();
        String[] transfer = show(viewer(app().getString(R.string.transfer_protocol))
                .putExtra("debtId", EncryptUtil.addSign(301, "debt")));
        assertEquals("债权转让协议", transfer[0]);
        assertTrue(transfer[1].contains("协议编号：ZR20240301") && transfer[1].contains("转让价格40500.00元"));
    }

    @Test
    public void aTransferNotSoldHasNoContractYet() {
        login();
        Intent unsold = viewer(app().getString(R.string.transfer_protocol)).putExtra("debtId", EncryptUtil.addSign(302, "debt"));
        WebView2Activity page = Robolectric.buildActivity(WebView2Activity.class, unsold).setup().get();
        // The refusal comes only as a toast, so the test polls the latest toast text instead of
        // the WebView.
        waitUntil("refused", () -> "债权尚未成交，暂无协议".equals(ShadowToast.getTextOfLatestToast()));
        // A null last load proves that no HTML at all reached the WebView.
        assertNull(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL());
    }
}
