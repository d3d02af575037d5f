/*
 * Checks the CPS rule screen for a logged-in user. It verifies the mobile number and rule text the
 * screen loads, and that the QR image decodes to the registration link with the mobile as
 * invitation code. It also checks that the share grid offers six targets, where the first reports
 * a failed share and the sixth starts an SMS intent ending in the same link.
 */
package com.renrerio.jsh.ui.mywealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CPSRuleActivityTest extends AppTestCase {

    @Test
    public void showsTheRulesTheInvitationQrCodeAndShares() throws Exception {
        login();
        CPSRuleActivity a = Robolectric.buildActivity(CPSRuleActivity.class).setup().get();
        TextView mobile = (TextView) a.findViewById(R.id.mobileTv);
        // contentEquals is used because getText returns a CharSequence, which need not be a
        // String.
        waitUntil("rule shown", () -> MOBILE.contentEquals(mobile.getText()));
        assertEquals("建立一个推广关系,一次性返佣10元,持续返佣被推广人出借金额的千分之0.5;被推广人出借服务费享有0.3折优惠",
                ((TextView) a.findViewById(R.id.rule_txt)).getText().toString());

        // the QR code carries the invitation link
        String link = backend.rootUrl() + "/app/register.html?invitationCode=" + MOBILE;
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.qrcodeImg)).getDrawable()).getBitmap();
        // The bitmap's ARGB pixels are copied row by row into one array so that ZXing can build a
        // luminance source from them.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        // PURE_BARCODE tells the reader that the image holds only the code, so it decodes without
        // first searching for the symbol.
        assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText());

        GridView grid = (GridView) a.findViewById(R.id.gridView);
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("微信", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.type)).getText().toString());
        // WeChat: the share stand-in sends nothing and says so
        grid.performItemClick(null, 0, 0);
        // The latest toast text is also the assertion message, so an unexpected toast shows up in
        // the failure output.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("分享失败："));

        // Position 5 is the last of the six entries, and it starts an ACTION_VIEW intent whose
        // sms_body must end with the link.
        grid.performItemClick(null, 5, 5);
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").endsWith(link));
    }
}
