/*
 * Exercises the gesture lock: a pattern is created by drawing it twice, the saved pattern unlocks
 * after a restart, and five wrong patterns disable the view and leave the user logged out, with
 * the other-account link leading to login. draw turns cell indexes into one touch gesture on a
 * LockPatternView. startAgain logs in, saves PATTERN, clears the user id and lets the welcome
 * screen hand over to the unlock screen.
 */
package com.renrerio.jsh.ui.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.ui.MainActivity;
import com.renrerio.jsh.ui.WelcomeActivity;
import com.renrerio.jsh.ui.login.LoginActivity;
import com.renrerio.jsh.widget.LockPatternView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class GesturePasswordTest extends AppTestCase {

    /**
     * Cells are indexed row * 3 + column, so 0, 1, 2, 5 is the top row and then the middle of the
     * right column, the same cells PATTERN_CELLS lists as (row, column) pairs.
     */
    private static final int[] PATTERN = {0, 1, 2, 5};
    /**
     * Shares only its first cell with PATTERN, so it never matches.
     */
    private static final int[] OTHER = {0, 3, 6, 7};
    private static final List<LockPatternView.Cell> PATTERN_CELLS = Arrays.asList(LockPatternView.Cell.of(0, 0),
            LockPatternView.Cell.of(0, 1), LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 2));

    /** Draws through the cells (row * 3 + column) with one finger, then waits a moment. */
    private static void draw(Activity screen, int lockViewId, int... cells) {
        LockPatternView view = (LockPatternView) screen.findViewById(lockViewId);
        long down = SystemClock.uptimeMillis();
        // The loop runs once more than there are cells: step 0 is ACTION_DOWN, the middle steps
        // ACTION_MOVE, and the extra last step ACTION_UP, which reuses the final cell through
        // Math.min.
        for (int i = 0; i <= cells.length; i++) {
            int c = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    view.getWidth() * (c % 3 * 2 + 1) / 6f, view.getHeight() * (c / 3 * 2 + 1) / 6f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        // 600 ms of idling lets whatever the view posted after the pattern run before the next
        // drawing or assertion.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A user who logged in and set the pattern starts the app again: the unlock screen. */
    private static UnlockGesturePasswordActivity startAgain() {
        login();
        app().getLockPatternUtils().saveLockPattern(PATTERN_CELLS);
        // Clearing the user id while the pattern stays saved makes the next start go through the
        // unlock screen.
        app().setUserId("");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // A second of idling lets the welcome screen start its next screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return next(welcome, UnlockGesturePasswordActivity.class);
    }

    @Test
    public void patternDrawnTwiceIsSavedAndAMismatchRefused() {
        CreateGesturePasswordActivity create = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
        draw(create, R.id.gesturepwd_create_lockview, PATTERN);
        assertEquals(create.getString(R.string.gesture_create_confirm), text(create, R.id.gesturepwd_create_text));
        draw(create, R.id.gesturepwd_create_lockview, OTHER);
        // A second drawing that differs from the first is rejected, and nothing is saved.
        assertEquals(create.getString(R.string.gesture_create_mismatch), text(create, R.id.gesturepwd_create_text));
        assertFalse(app().getLockPatternUtils().savedPatternExists());

        // The next two drawings start again and match, which saves the pattern.
        draw(create, R.id.gesturepwd_create_lockview, PATTERN);
        draw(create, R.id.gesturepwd_create_lockview, PATTERN);
        assertEquals(create.getString(R.string.gesture_create_success), ShadowToast.getTextOfLatestToast());
        assertTrue(app().getLockPatternUtils().checkPattern(PATTERN_CELLS));
        next(create, MainActivity.class);
    }

    @Test
    public void rightPatternLogsInWithTheRememberedAccount() {
        UnlockGesturePasswordActivity unlock = startAgain();
        draw(unlock, R.id.gesturepwd_unlock_lockview, PATTERN);
        waitUntil("logged in", unlock::isFinishing);

        // Unlocking logs in as user 1 again, the account remembered from startAgain.
        assertEquals("1", app().getLoginUserId());
        next(unlock, MainActivity.class);
    }

    @Test
    public void wrongPatternsCountDownAndLockAfterFiveThenOtherAccountLogsIn() {
        UnlockGesturePasswordActivity unlock = startAgain();
        draw(unlock, R.id.gesturepwd_unlock_lockview, OTHER);
        // Each miss shows the attempts left, and the first of five leaves 4.
        assertEquals("手势密码错误，还可以再输入4次", text(unlock, R.id.gesturepwd_unlock_text));
        for (int i = 0; i < 4; i++) {
            draw(unlock, R.id.gesturepwd_unlock_lockview, OTHER);
        }
        assertEquals(unlock.getString(R.string.unlock_error), ShadowToast.getTextOfLatestToast());
        // After the fifth miss the toast shows, and three more seconds let the screen disable the
        // lock view.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(unlock.findViewById(R.id.gesturepwd_unlock_lockview).isEnabled());
        assertFalse(app().isUserLogin());

        unlock.findViewById(R.id.other_account_login).performClick();
        next(unlock, LoginActivity.class);
        assertTrue(unlock.isFinishing());
    }
}
