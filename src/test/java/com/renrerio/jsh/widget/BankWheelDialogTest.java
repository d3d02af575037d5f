/*
 * Checks that BankWheelDialog, given card labels and the current one, opens with that card
 * checked. A clicked card must reach the listener, after which the dialog closes. The main looper
 * is run after showing and after the click, so posted work finishes before the checks.
 */
package com.renrerio.jsh.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BankWheelDialogTest {

    @Test
    public void handsBackThePickedItemAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> cards = Arrays.asList("工商银行 6222***1234", "招商银行 6225***5678", "建设银行 6217***9012");
        final List<String> picked = new ArrayList<>();

        // Passing cards.get(0) as the current value is what makes position 0 the checked item.
        BankWheelDialog dialog = new BankWheelDialog(activity, cards, cards.get(0));
        dialog.show();
        // The listener is set after show(), so the dialog must look it up when the click happens.
        dialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
            @Override
            public void onClick(String item) {
                picked.add(item);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = findListView(dialog.getWindow().getDecorView());
        assertEquals(0, list.getCheckedItemPosition());
        // The row view for position 1 is built from the adapter and passed as the clicked view.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("招商银行 6225***5678"), picked);
        assertFalse(dialog.isShowing());
    }

    /**
     * Depth-first search of the view tree. Returns the first ListView met, or null if there is
     * none.
     */
    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findListView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
