/*
 * Exercises the My Wealth tab for a logged-in user. The @Before step logs in, builds MainActivity
 * through a kept controller, selects the tab and waits for the user's name, and the fields hold
 * the activity and the fragment's root view for every test. The tests cover the summary amounts
 * and a pull refresh, the six menu rows and their screens, and a gallery photo that is uploaded
 * and shown as the avatar. The last test reads the messages and sees the unread dot go once main
 * resumes, then checks that a pull loads messages after an offline first load.
 */
package com.renrerio.jsh.ui;

import static com.renrerio.jsh.ui.financial.BidInfoActivityTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.ui.mywealth.AssertManagementActivity;
import com.renrerio.jsh.ui.mywealth.MemberInfoActivity;
import com.renrerio.jsh.ui.mywealth.MessageActivity;
import com.renrerio.jsh.ui.mywealth.NewRewardOfMineActivity;
import com.renrerio.jsh.ui.mywealth.PaymentPlanActivity;
import com.renrerio.jsh.ui.mywealth.SecurityCenterActivity;
import com.renrerio.jsh.ui.mywealth.TransactionRecordsActivity;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshScrollView;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubs.Model;

public class MyWealthFragmentTest extends AppTestCase {

    /** a 3x2 PNG, the photo picked from the gallery */
    private static final byte[] PHOTO = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAEElEQVR4nGP4z8AAQQxwFgBB0gX7h/C5SAAAAABJRU5ErkJggg==");

    /**
     * The controller is kept so a test can pause and resume the main activity around another
     * screen.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * The fragment's root view is read once in setup; text and the tests find their views under
     * it.
     */
    private View wealth;

    @Before
    public void openWealthTab() {
        login();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((RadioButton) main.findViewById(R.id.tab_my_wealth)).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        wealth = fragment().getView();
        // Every test starts only after the name has appeared, so the first backend load has
        // answered.
        waitUntil("wealth shown", () -> "张三".contentEquals(text(R.id.name_txt)));
    }

    private Fragment fragment() {
        // Returns the first MyWealthFragment in the manager and fails if there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyWealthFragment) {
                return f;
            }
        }
        throw new AssertionError("no wealth tab");
    }

    private String text(int id) {
        return ((TextView) wealth.findViewById(id)).getText().toString();
    }

    @Test
    public void overviewShowsTheSummaryRefreshesAndOpensTheMenuRows() {
        // Amounts are shown with two decimals and thousands grouping: a balance of 50000 reads as
        // 50,000.00 followed by the unit.
        assertEquals("126.00元", text(R.id.accumulated_income_txt));
        assertEquals("50,000.00元", text(R.id.available_balance_txt));
        assertEquals("50,101.74元", text(R.id.net_asset_txt));
        assertEquals(View.VISIBLE, wealth.findViewById(R.id.un_read_message_img).getVisibility());

        settle();
        // 12345.6 must come back as 12,345.60, with grouping and a second decimal added.
        backend.user(MOBILE).balance = 12345.6;
        ((PullToRefreshScrollView) wealth.findViewById(R.id.pull_account_lv)).setRefreshing();
        waitUntil("balance refreshed", () -> "12,345.60元".equals(text(R.id.available_balance_txt)));

        ListView menu = (ListView) wealth.findViewById(R.id.wealth_info_list);
        // The order of these screens must match the menu rows, since row i is checked against
        // screens[i].
        Class<?>[] screens = {PaymentPlanActivity.class, AssertManagementActivity.class, TransactionRecordsActivity.class,
                MemberInfoActivity.class, SecurityCenterActivity.class, NewRewardOfMineActivity.class};
        assertEquals(screens.length, menu.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // getChildAt(i) hands the clicked row's view along, so the rows must be laid out.
            menu.performItemClick(menu.getChildAt(i), i, i);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void pickingAPhotoUploadsItAndShowsTheNewAvatar() {
        wealth.findViewById(R.id.persion_img).performClick();
        // The avatar tap must start a pick for a result, and the same intent is later answered
        // with the chosen photo.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver serves the PNG bytes for this URI, so the app reads the
        // photo without a real media store.
        shadowOf(main.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(PHOTO));
        // The result arrives at main with the photo URI as its data, as a gallery pick would
        // deliver it.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

        Model.User user = backend.user(MOBILE);
        // The upload is done once the backend has stored a path under its avatar folder for the
        // user.
        waitUntil("avatar saved", () -> user.photo != null && user.photo.startsWith("/upload/avatar/"));
        ImageView avatar = (ImageView) wealth.findViewById(R.id.persion_img);
        // The bitmap must have the photo's own width and height, which shows that the avatar is
        // decoded from the picked image rather than being any default.
        waitUntil("new avatar shown", () -> {
            Drawable d = avatar.getDrawable();
            Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
            return b != null && b.getWidth() == 3 && b.getHeight() == 2;
        });
    }

    @Test
    public void readingTheMessagesMarksThemAndTheDotGoes() {
        wealth.findViewById(R.id.message_linearlayout).performClick();
        // Pausing main mirrors it going behind the message screen, so the later resume runs main's
        // resume path.
        controller.pause();
        MessageActivity messages = next(main, MessageActivity.class);
        ListView list = ((com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView) messages
                .findViewById(R.id.app_pulltorefreshlistView)).getRefreshableView();
        waitUntil("messages listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // 新的在前；列表有一个刷新提示的表头
        assertEquals("回款到账", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title_txt)).getText().toString());
        // Opening the list must have marked every stored message as read in the backend.
        for (Model.Msg m : backend.user(MOBILE).messages) {
            assertTrue(m.title, m.read);
        }

        messages.finish();
        controller.resume();
        // The dot only goes once main has resumed and loaded again, so the test waits for it.
        waitUntil("dot gone", () -> wealth.findViewById(R.id.un_read_message_img).getVisibility() == View.GONE);

        MessageActivity failed = openWhileOffline(MessageActivity.class, null);
        PullToRefreshListView ptr = (PullToRefreshListView) failed.findViewById(R.id.app_pulltorefreshlistView);
        pull(ptr, true);   // the first load failed: a pull loads the messages
        // The screen opened offline failed its first load, so this count can only come from the
        // pull.
        waitUntil("listed after the pull", () -> ptr.getRefreshableView().getAdapter() != null
                && ptr.getRefreshableView().getAdapter().getCount() == 3);
    }
}
