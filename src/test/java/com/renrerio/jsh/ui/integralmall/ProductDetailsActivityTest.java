/*
 * Exercises the product details screen reached from the mall: exchanging a virtual good,
 * exchanging a physical one shipped to the default address, the quantity stepper's bounds, and a
 * refusal for too few points. It also covers the dialog shown when no address exists and the
 * description web view. open and text are shared with the address test. The numbers trace from the
 * stub backend's starting state: 800 points, stocks of 100, 20 and 5 for goods 503, 501 and 502,
 * and a default address with id 41.
 */
package com.renrerio.jsh.ui.integralmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Model;

public class ProductDetailsActivityTest extends AppTestCase {

    /** from the mall, taps 立即兑换 on the card at `index` of the row; waits for the details */
    static ProductDetailsActivity open(int row, int index) {
        // Opens a new mall on every call, so calling open twice in one test stacks two mall
        // activities.
        AppStoreActivity mall = AppStoreActivityTest.openMall();
        RecyclerView goods = (RecyclerView) mall.findViewById(row);
        // index must be smaller than the number of cards the row lays out, otherwise this wait
        // cannot succeed.
        waitUntil("goods listed", () -> goods.getChildCount() > index);
        goods.getChildAt(index).findViewById(R.id.btn_duihuan).performClick();
        ProductDetailsActivity details = next(mall, ProductDetailsActivity.class);
        // The details arrive asynchronously; a non-empty product name marks them as loaded.
        waitUntil("details shown", () -> text(details, R.id.tv_product_name).length() > 0);
        return details;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void exchangingAVirtualGoodSpendsPointsAndStock() {
        login();
        ProductDetailsActivity details = open(R.id.rc_virtual_good, 0);
        assertEquals("10元话费", text(details, R.id.tv_product_name));
        // A virtual good hides the delivery-address block.
        assertEquals(View.GONE, details.findViewById(R.id.rl_user_address_container).getVisibility());
        assertEquals("可用积分：800", text(details, R.id.tv_can_use_point));
        // Two portions because buying two costs 600 (800 down to 200), so 300 each, and 800 points
        // cover two.
        assertEquals("可兑份数：2 份", text(details, R.id.tv_can_conversion));

        // One tap on + raises the quantity from 1 to 2.
        details.findViewById(R.id.add_img).performClick();
        assertEquals("2", text(details, R.id.edt_buy));
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        details.findViewById(R.id.btn_conversion).performClick();
        waitUntil("exchanged", () -> text(details, R.id.tv_can_use_point).equals("可用积分：200"));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // Two bought from a stock of 100 leaves 98, and the exchanged count shown is 14.
        assertEquals("已兑换14件，剩余98 件", text(details, R.id.tv_already_conversion));
        assertEquals(98, backend.model.goods.get(503L).inventory);
        assertEquals(200, backend.user(MOBILE).score);
    }

    @Test
    public void exchangingAGoodWithDeliveryShipsToTheAddressUnlessPointsFallShort() {
        login();
        ProductDetailsActivity details = open(R.id.rc_entity_good, 0);
        assertEquals("张三", text(details, R.id.tv_address_name));
        assertEquals("北京市朝阳区建国路1号", text(details, R.id.tv_details_address));
        details.findViewById(R.id.btn_conversion).performClick();
        // The cup costs 500, so 800 drops to 300; its stock goes from 20 to 19, and the exchange
        // carries the default address id 41.
        waitUntil("exchanged", () -> text(details, R.id.tv_can_use_point).equals("可用积分：300"));
        Model.User user = backend.user(MOBILE);
        assertEquals(41, user.exchanges.get(0).addressId);
        assertEquals(19, backend.model.goods.get(501L).inventory);

        // 移动电源: the quantity stops at the stock (5); at 1200 points each it is refused, nothing spent
        ProductDetailsActivity power = open(R.id.rc_entity_good, 1);
        ((EditText) power.findViewById(R.id.edt_buy)).setText("5");
        // With the quantity already at the stock of 5, + leaves it at 5.
        power.findViewById(R.id.add_img).performClick();
        assertEquals("5", text(power, R.id.edt_buy));
        shadowOf(Looper.getMainLooper()).idle();
        power.findViewById(R.id.reduce_img).performClick();   // back from the stock, + works again
        assertTrue(power.findViewById(R.id.add_img).isEnabled());
        ((EditText) power.findViewById(R.id.edt_buy)).setText("0");
        shadowOf(Looper.getMainLooper()).idle();
        power.findViewById(R.id.reduce_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        power.findViewById(R.id.add_img).performClick();   // up from nothing, - works again
        assertTrue(power.findViewById(R.id.reduce_img).isEnabled());
        ((EditText) power.findViewById(R.id.edt_buy)).setText("1");
        shadowOf(Looper.getMainLooper()).idle();
        power.findViewById(R.id.btn_conversion).performClick();
        waitUntil("refused", () -> "积分不足，需要1200积分".equals(ShadowToast.getTextOfLatestToast()));
        // user is the live record, still at 300 after the earlier exchange, so an unchanged score
        // means the refusal spent nothing.
        assertEquals(300, user.score);
        assertEquals(5, backend.model.goods.get(502L).inventory);
    }

    @Test
    public void withoutAnAddressTheGoodAsksForOne() {
        login();
        // Clearing the backend's addresses before opening makes the details show a dialog instead
        // of an address.
        backend.user(MOBILE).addresses.clear();
        ProductDetailsActivity details = open(R.id.rc_entity_good, 0);
        waitUntil("dialog shown", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's setting button closes the details and opens the address list; no exchange
        // happens, so the score stays at 800.
        dialog.findViewById(R.id.btn_setting).performClick();
        assertTrue(details.isFinishing());
        next(details, AddressActivity.class);
        assertEquals(800, backend.user(MOBILE).score);
    }

    @Test
    public void theDescriptionOpensInTheWebView() {
        login();
        ProductDetailsActivity details = open(R.id.rc_entity_good, 0);
        details.findViewById(R.id.rl_product_details).performClick();
        CommonWebViewActivity web = next(details, CommonWebViewActivity.class);
        assertEquals("商城", text(web, R.id.title_txt));
        // The description HTML is loaded as data through loadDataWithBaseURL, not fetched by URL.
        assertEquals("<p>500ml 不锈钢保温杯，包邮到家。</p>",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
        WebView view = (WebView) web.findViewById(R.id.webView);   // a failed payment's redirect without a message
        // Calls the web view client directly with a payment redirect whose result code is 0 and
        // which carries no message; a dialog must show for it.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, backend.rootUrl() + "/payment/redirectapp?result.code=0");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The left title button finishes the web view screen.
        web.findViewById(R.id.left_layout).performClick();
        assertTrue(web.isFinishing());
    }
}
