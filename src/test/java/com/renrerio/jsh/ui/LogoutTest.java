/*
 * Logs in, opens the More tab and checks that the logout row is visible, that tapping it asks for
 * confirmation in an AlertDialog with the confirm message, and that confirming hides the row,
 * clears the app's login state and leaves the saved password empty.
 */
package com.renrerio.jsh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LogoutTest extends AppTestCase {

    @Test
    public void logoutRowLogsOutAndHides() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_more).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        View row = main.findViewById(R.id.log_out_layout);
        assertEquals(View.VISIBLE, row.getVisibility());

        row.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.logout_confirm), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the positive button queued before the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, row.getVisibility());
        assertFalse(app().isUserLogin());
        // An absent key also gives the default "", so this passes whether the password was cleared
        // or removed.
        assertEquals("", SpUtils.get(main, "password", ""));
    }
}
