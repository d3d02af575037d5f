/*
 * Covers buying the experience bid with experience gold from the home tab's card: rate, period and
 * estimated profit, the description and records screens, the purchase with its result page and
 * model changes, and the refusals for too small an amount or for a bid that never loaded.
 * openFromHome builds the home screen, waits for the card, taps it and waits for the detail
 * screen's rate to fill. click is also used by the transfer tests.
 */
package com.renrerio.jsh.ui.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.ui.MainActivity;
import com.renrerio.jsh.ui.mywealth.ResultDetailsActivity;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.Model;

public class ExperienceDetailActivityTest extends AppTestCase {

    /** a tap; ButterKnife's click debouncer lets the next one through once the main looper has run */
    public static void click(View v) {
        v.performClick();
        // Several controls are tapped in a row on one screen; without this idle, the debouncer
        // would drop each tap after the first.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the home tab's experience card, as the user taps it */
    private ExperienceDetailActivity openFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View card = main.findViewById(R.id.lyExperience);
        // The card turns visible only after the home data has loaded.
        waitUntil("experience card shown", () -> card.getVisibility() == View.VISIBLE);
        card.performClick();
        ExperienceDetailActivity a = next(main, ExperienceDetailActivity.class);
        TextView apr = (TextView) a.findViewById(R.id.tvApr);
        waitUntil("experience bid loaded", () -> apr.length() > 0);
        return a;
    }

    @Test
    public void homeCardOpensTheExperienceBidBoughtWithExperienceGold() {
        login();
        ExperienceDetailActivity a = openFromHome();
        assertEquals("12.00%", ((TextView) a.findViewById(R.id.tvApr)).getText().toString());
        assertEquals("5天", ((TextView) a.findViewById(R.id.tvPeriod)).getText().toString());

        click(a.findViewById(R.id.add_img));
        click(a.findViewById(R.id.add_img));
        assertEquals("2000", ((EditText) a.findViewById(R.id.edtInput)).getText().toString());
        // 2000 × 12% × 5 / 360 = 3.33, which matches a 360-day year.
        assertEquals("3.33元", ((TextView) a.findViewById(R.id.tvProfit)).getText().toString());

        click(a.findViewById(R.id.tvDetails));
        ExperienceDesActivity des = next(a, ExperienceDesActivity.class);
        TextView desText = (TextView) des.findViewById(R.id.experienceDes);
        waitUntil("description shown", () -> desText.getText().toString().contains("使用体验金出借"));
        click(a.findViewById(R.id.tvRecords));
        // The records intent is taken now, but its screen is built only after the purchase, so it
        // loads the new record.
        Intent records = shadowOf(a).getNextStartedActivity();

        click(a.findViewById(R.id.btnBuy));
        // The purchase answers asynchronously, and the result page's intent appears once the
        // backend replies.
        waitUntil("result page opened", () -> shadowOf(a).peekNextStartedActivity() != null);
        ResultDetailsActivity result = next(a, ResultDetailsActivity.class);
        assertEquals("购买成功！", ((TextView) result.findViewById(R.id.result_info)).getText().toString());
        String said = ((TextView) result.findViewById(R.id.resultDes)).getText().toString();
        assertTrue(said, said.contains("2000元") && said.contains("5天") && said.contains("3.33元"));
        assertTrue(a.isFinishing());
        Model.User u = backend.user(MOBILE);
        // 10000 of experience gold minus the 2000 spent.
        assertEquals(8000, u.expGold, 0.001);
        assertEquals(2000, u.expInvests.get(0).amount, 0.001);

        // the records page opened earlier lists the purchase
        assertEquals(ExperienceRecordsActivity.class.getName(), records.getComponent().getClassName());
        ExperienceRecordsActivity rec = Robolectric.buildActivity(ExperienceRecordsActivity.class, records).setup().get();
        ListView lv = ((PullToRefreshListView) rec.findViewById(R.id.pullLv)).getRefreshableView();
        // Two adapter rows are the list header plus the one purchase, so the record sits at
        // position 1.
        waitUntil("record listed", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("安卓购买", ((TextView) row.findViewById(R.id.client_txt)).getText().toString());
    }

    @Test
    public void anAmountBelowTheMinimumIsRefused() {
        login();
        ExperienceDetailActivity a = openFromHome();
        ((EditText) a.findViewById(R.id.edtInput)).setText("500");
        click(a.findViewById(R.id.btnBuy));

        waitUntil("error shown", () -> "投资金额不能低于1000元".equals(ShadowToast.getTextOfLatestToast()));
        // A refused amount starts no screen and, as the next check shows, spends no gold.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(10000, backend.user(MOBILE).expGold, 0.001);

        // The offline screen gets the same expBidId the home card passed; with nothing loaded,
        // neither buying nor the records link starts a screen.
        ExperienceDetailActivity unloaded = openWhileOffline(ExperienceDetailActivity.class,
                new Intent().putExtra("expBidId", a.getIntent().getStringExtra("expBidId")));
        ((EditText) unloaded.findViewById(R.id.edtInput)).setText("2000");   // while the bid could not be loaded
        click(unloaded.findViewById(R.id.btnBuy));
        click(unloaded.findViewById(R.id.tvRecords));
        assertNull(shadowOf(unloaded).getNextStartedActivity());
    }
}
