/*
 * Tests the member profile screen. Each profile row opens a dialog, and its ListView of choices is
 * found by walking the dialog's view tree. Each contact row opens an editor whose result is passed
 * back by hand. Setup logs in and waits for the stored education value, so every test starts from
 * a loaded profile. The main test picks new values, saves them and checks the numeric codes the
 * backend stored, and the other checks that a malformed phone number and a save before loading are
 * both refused.
 */
package com.renrerio.jsh.ui.mywealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MemberInfoActivityTest extends AppTestCase {

    private MemberInfoActivity member;

    @Before
    public void openProfile() {
        login();
        member = Robolectric.buildActivity(MemberInfoActivity.class).setup().get();
        waitUntil("profile loaded", () -> "本科".equals(text(R.id.education_txt)));
    }

    private String text(int id) {
        return ((TextView) member.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first ListView under v, or null when the tree has none.
     */
    private static ListView list(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        // The instanceof test is part of the loop condition, so a view that is not a ViewGroup
        // ends the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = list(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /** taps the row, then the choice in the wheel dialog it opens; gives the dialog's choices */
    private int choose(int row, String choice) {
        member.findViewById(row).performClick();
        // The most recently shown dialog is the one the tap has just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView choices = list(dialog.getWindow().getDecorView());
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            // Items are compared by equality with the choice string; a choice that is not listed
            // is never clicked, the dialog stays open, and the check below fails.
            if (choice.equals(choices.getAdapter().getItem(i))) {
                choices.performItemClick(null, i, i);
            }
        }
        assertFalse(choice, dialog.isShowing());
        // The count of offered choices lets tests check which options were listed.
        return choices.getAdapter().getCount();
    }

    /** opens the contact row's editor, types, saves; gives the editor */
    private ModifyContactInfoActivity editContact(int row, String expectedInfo, String typed) {
        member.findViewById(row).performClick();
        // peek leaves the started intent queued, so next() below can still take the same activity.
        ShadowActivity.IntentForResult started = shadowOf(member).peekNextStartedActivityForResult();
        assertEquals(expectedInfo, started.intent.getStringExtra("info"));
        ModifyContactInfoActivity edit = next(member, ModifyContactInfoActivity.class);
        assertEquals(expectedInfo, ((EditText) edit.findViewById(R.id.modify_content_edt)).getText().toString());
        edit.findViewById(R.id.delete_img).performClick();
        ((EditText) edit.findViewById(R.id.modify_content_edt)).setText(typed);
        edit.findViewById(R.id.title_right_layout).performClick();
        // A valid entry finishes the editor with result code 100, and because Robolectric does not
        // deliver activity results by itself, the result is handed to the member screen here; an
        // invalid entry leaves the editor open and nothing is delivered.
        if (edit.isFinishing()) {
            assertEquals(100, shadowOf(edit).getResultCode());
            shadowOf(member).receiveResult(started.intent, 100, shadowOf(edit).getResultIntent());
        }
        return edit;
    }

    @Test
    public void profileIsPickedFromTheWheelsAndSaved() {
        assertEquals("未婚", text(R.id.marital_status_txt));
        assertEquals("父母", text(R.id.relationship));
        assertEquals("张建国", text(R.id.other_contact_name_txt));

        assertEquals(2, choose(R.id.relationship_layout, "朋友")); // 未婚时不列"配偶"
        choose(R.id.education_layout, "硕士及以上");
        choose(R.id.work_years_layout, "5年以上");
        choose(R.id.annual_income_layout, "30万以上");
        choose(R.id.net_assets_layout, "200万以上");
        choose(R.id.car_situation_layout, "有车");
        choose(R.id.housing_situation_layout, "有房");
        choose(R.id.marital_status_layout, "已婚");
        // Changing the marital status empties the relationship field, so it has to be chosen
        // again.
        assertEquals("", text(R.id.relationship));
        assertEquals(3, choose(R.id.relationship_layout, "配偶")); // 已婚时可选"配偶"
        assertEquals("硕士及以上", text(R.id.education_txt));
        assertEquals("配偶", text(R.id.relationship));

        editContact(R.id.other_contact_name_layout, "张建国", "王小明");
        assertEquals("王小明", text(R.id.other_contact_name_txt));
        editContact(R.id.other_contact_phone_layout, "13700137000", "13600136000");
        assertEquals("13600136000", text(R.id.other_contact_phone_txt));

        member.findViewById(R.id.title_right_layout).performClick();
        waitUntil("saved", member::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JSONObject saved = backend.user(MOBILE).memberInfo;
        // The saved profile holds numeric codes rather than labels: for example 硕士及以上 is stored as
        // education 4 and 已婚 as marital 1.
        assertEquals(4, saved.getIntValue("education"));
        assertEquals(1, saved.getIntValue("marital"));
        assertEquals(4, saved.getIntValue("workExperience"));
        assertEquals(3, saved.getIntValue("annualIncome"));
        assertEquals(3, saved.getIntValue("netAsset"));
        assertEquals(2, saved.getIntValue("car"));
        assertEquals(2, saved.getIntValue("house"));
        // The relationship 配偶 is stored as emergencyContactType 2.
        assertEquals(2, saved.getIntValue("emergencyContactType"));
        assertEquals("王小明", saved.getString("emergencyContactName"));
        assertEquals("13600136000", saved.getString("emergencyContactMobile"));
    }

    @Test
    public void aContactPhoneOfTheWrongFormIsRefused() {
        // The ten-digit number is one digit short of a mobile number, so the editor refuses it
        // with a toast, stays open, and the profile row keeps the old number.
        ModifyContactInfoActivity edit = editContact(R.id.other_contact_phone_layout, "13700137000", "1370013700");
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals("13700137000", text(R.id.other_contact_phone_txt));

        // The screen is opened through openWhileOffline, and the test expects a row tap and a save
        // made before the profile loads to leave it open.
        MemberInfoActivity unloaded = openWhileOffline(MemberInfoActivity.class, null);
        unloaded.findViewById(R.id.car_situation_layout).performClick();   // before the profile could be loaded
        unloaded.findViewById(R.id.title_right_layout).performClick();
        assertFalse(unloaded.isFinishing());
    }
}
