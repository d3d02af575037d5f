/*
 * Checks where the start screen leads. With no gesture saved, WelcomeActivity hands over to
 * MainActivity and finishes, and the home bid list includes two known bids. With a gesture pattern
 * saved, it starts UnlockGesturePasswordActivity instead. Both tests advance the main looper by
 * one second so that the welcome screen's delayed step runs.
 */
package com.renrerio.jsh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;
import com.renrerio.jsh.ui.gesture.UnlockGesturePasswordActivity;
import com.renrerio.jsh.widget.LockPatternView;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends AppTestCase {

    /** The texts of the rows of a list, laid out as the screen shows them. */
    static List<String> rowTexts(ListView list, int textId) {
        // Each row is built by the adapter with no recycled view, so every row is read, not only
        // the ones on screen, and textId must name a TextView in each row.
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void welcomeLeadsToMainWhoseHomeTabListsTheBids() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs the tasks posted to the main looper within the next second, which includes the
        // hand-over.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        MainActivity main = next(welcome, MainActivity.class);
        ListView bids = (ListView) main.findViewById(R.id.bidLv);
        waitUntil("home bids listed", () -> bids.getAdapter() != null && bids.getAdapter().getCount() > 0);

        // Welcome must finish itself after starting main.
        assertTrue(welcome.isFinishing());
        // containsAll ignores order and any other rows, so only the presence of the two bids is
        // checked.
        assertTrue(rowTexts(bids, R.id.item_bid_title).containsAll(Arrays.asList("JSH2024101 个人消费借款", "JSH2024102 短期周转借款")));
    }

    @Test
    public void withASavedGestureWelcomeLeadsToTheUnlockScreen() {
        // Saving a four-cell pattern before the welcome screen is built makes it take the unlock
        // path.
        app().getLockPatternUtils().saveLockPattern(Arrays.asList(LockPatternView.Cell.of(0, 0),
                LockPatternView.Cell.of(0, 1), LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 2)));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(UnlockGesturePasswordActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
