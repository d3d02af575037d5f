/*
 * Drives the points-mall address flow end to end under Robolectric. It goes from a physical good's
 * details screen to the address list, into the add-address form, and back to the list, which now
 * shows the new row. It then exchanges the good with delivery to that address. Helpers tap views
 * and drain the main looper, find the ListView inside a wheel dialog to pick a province or city,
 * and hand a finished child activity's result back to its parent through the shadow. The test
 * checks both the screens and the stub backend's user record, so it relies on the backend starting
 * with exactly one address for the logged-in user.
 */
package com.renrerio.jsh.ui.integralmall;

import static com.renrerio.jsh.ui.integralmall.ProductDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Model;

public class AddressActivityTest extends AppTestCase {

    /** a click, then the frame passes (ButterKnife takes one click per frame) */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns v itself when it is a ListView, else the first ListView
     * among its descendants, else null. The instanceof check in the loop condition ends the loop
     * at once for leaf views; a null result here makes choose fail with a NullPointerException.
     */
    private static ListView list(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = list(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /** taps the field until its wheel dialog opens (the areas come from OPT 624), then the choice */
    private static void choose(Activity a, int id, String choice) {
        // Each retry taps again and drains the looper, so a click that opened nothing is simply
        // repeated; the latest dialog must be both present and showing before the choice is looked
        // up.
        waitUntil("wheel shown", () -> {
            tap(a, id);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        ListView choices = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Every item equal to the choice is clicked, not just the first; when none matches,
        // nothing is clicked and the assertEquals below fails with the field's old text.
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if (choice.equals(choices.getAdapter().getItem(i))) {
                choices.performItemClick(null, i, i);
            }
        }
        assertEquals(choice, text(a, id));
    }

    /** hands the finished child's result back to the screen that started it */
    private static void result(Activity parent, Activity child) {
        // Asserting isFinishing first makes a child that never finished fail here rather than
        // deliver whatever result code and intent it currently holds.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * Asks the adapter for a fresh row with no convertView, so the view reflects the adapter's
     * current data, such as a checkbox state changed after a click.
     */
    private static View row(ListView listView, int position) {
        return listView.getAdapter().getView(position, null, listView);
    }

    @Test
    public void anAddedAddressIsListedAndPickedForTheExchange() {
        login();
        ProductDetailsActivity details = ProductDetailsActivityTest.open(R.id.rc_entity_good, 0);
        tap(details, R.id.rl_user_address_container);
        AddressActivity address = next(details, AddressActivity.class);
        ListView addresses = (ListView) address.findViewById(R.id.listview);
        waitUntil("addresses listed", () -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 1);

        tap(address, R.id.btn_add_address);
        AddAddressActivity add = next(address, AddAddressActivity.class);
        // Saving the empty form must be refused with the name-required toast before any field is
        // filled.
        tap(add, R.id.btn_save);
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edt_person_name)).setText("李雷");
        ((EditText) add.findViewById(R.id.edt_person_phone)).setText("1391234");
        choose(add, R.id.tv_province, "广东省");
        choose(add, R.id.tv_city, "深圳市");
        ((EditText) add.findViewById(R.id.Edt_address)).setText("南山区科技园1号");
        tap(add, R.id.btn_save);
        // The seven-digit phone is refused with the phone-format toast; the form stays open and
        // the backend still holds one address.
        waitUntil("phone refused", () -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        // user is the backend's live record, so the same object is read again after the save and
        // the exchange at the end.
        Model.User user = backend.user(MOBILE);
        assertEquals(1, user.addresses.size());

        ((EditText) add.findViewById(R.id.edt_person_phone)).setText("13912345678");
        tap(add, R.id.btn_save);
        waitUntil("saved", add::isFinishing);
        assertEquals("新增收货地址成功", ShadowToast.getTextOfLatestToast());
        // Returning the form's result makes the list reload; the wait expects two rows, with the
        // new address at position 1.
        result(address, add);
        waitUntil("new address listed", () -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 2);
        View added = row(addresses, 1);
        assertEquals("李雷", ((TextView) added.findViewById(R.id.name_txt)).getText().toString());
        // The shown address is province, city and street joined with no separator.
        assertEquals("广东省深圳市南山区科技园1号", ((TextView) added.findViewById(R.id.address_txt)).getText().toString());

        // pick it, confirm, and exchange to it
        addresses.performItemClick(added, 1, 1);
        // The row is rebuilt after the click so the checkbox shows the adapter's updated
        // selection.
        assertTrue(((CheckBox) row(addresses, 1).findViewById(R.id.cb_address)).isChecked());
        // The title's right button confirms the choice and finishes the list; its result fills the
        // name and phone on the details screen.
        tap(address, R.id.title_right_layout);
        result(details, address);
        assertEquals("李雷", text(details, R.id.tv_address_name));
        assertEquals("13912345678", text(details, R.id.tv_phone_num));
        tap(details, R.id.btn_conversion);
        waitUntil("exchanged", () -> text(details, R.id.tv_can_use_point).equals("可用积分：300"));
        // The exchange is recorded against the second address, the one just added, not the first
        // one.
        assertEquals(user.addresses.get(1).id, user.exchanges.get(0).addressId);
    }
}
