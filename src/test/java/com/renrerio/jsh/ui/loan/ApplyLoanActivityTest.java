/*
 * Walks the loan application. The apply screen shows three loan types, and its title button leads
 * to the project details. Each project row is edited in a separate edit screen whose result comes
 * back by hand, and the details' title button opens the result screen. edit drives one row: it
 * checks the request code, builds the edit activity from the started intent, types and saves, then
 * returns the result to the details. No backend or login is involved.
 */
package com.renrerio.jsh.ui.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrerio.jsh.AppTestCase;
import com.renrerio.jsh.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class ApplyLoanActivityTest extends AppTestCase {

    /**
     * Takes a root view so it can search inside one fragment's view or the window's decor view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a row of the project screen, types in the edit screen it opens, saves: the row shows the text. */
    private static void edit(ProjectDetailsActivity details, int rowId, int requestCode, String typed) {
        details.findViewById(rowId).performClick();
        // Reads the intent the shadow recorded for startActivityForResult; the request code
        // identifies the row, 0 for the name and 1 for the description.
        ShadowActivity.IntentForResult started = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(ProjectEditActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        ProjectEditActivity edit = Robolectric.buildActivity(ProjectEditActivity.class, started.intent).setup().get();
        EditText content = (EditText) edit.findViewById(R.id.project_content_edt);
        content.setText("草稿");
        // Typing a draft, pressing delete and then appending checks that delete empties the field:
        // the row must show only the typed text, not the draft in front of it.
        edit.findViewById(R.id.delete).performClick();
        content.append(typed);
        edit.findViewById(R.id.title_right_layout).performClick();
        assertTrue(edit.isFinishing());
        // The edit screen's result goes back to the details with the intent that started it, which
        // fills the row's text.
        shadowOf(details).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void aLoanApplicationGoesFromTheLoanTypesThroughTheProjectToTheResult() {
        ApplyLoanActivity apply = Robolectric.buildActivity(ApplyLoanActivity.class).setup().get();
        // The title is looked up in the window's decor view rather than the content view.
        assertEquals("申请借款", text(apply.getWindow().getDecorView(), R.id.title_txt));
        assertEquals("好车贷", text(apply.findViewById(R.id.car_loan_fragment), R.id.loan_type_txt));
        assertEquals("名企贷", text(apply.findViewById(R.id.enterprise_loan_fragment), R.id.loan_type_txt));
        assertEquals("名校贷", text(apply.findViewById(R.id.school_loan_fragment), R.id.loan_type_txt));
        assertTrue(apply.findViewById(R.id.school_loan_fragment).findViewById(R.id.loan_img).getBackground() != null);

        apply.findViewById(R.id.title_right_layout).performClick();
        ProjectDetailsActivity details = next(apply, ProjectDetailsActivity.class);
        edit(details, R.id.project_name_layout, 0, "门店装修");
        edit(details, R.id.project_describe_layout, 1, "用于第二家门店的装修，6个月内还清");
        TextView name = (TextView) details.findViewById(R.id.project_name_txt);
        TextView describe = (TextView) details.findViewById(R.id.project_describe_txt);
        assertEquals("门店装修", name.getText().toString());
        assertEquals("用于第二家门店的装修，6个月内还清", describe.getText().toString());
        // Once filled, the description text is drawn in black.
        assertEquals(Color.BLACK, describe.getCurrentTextColor());

        details.findViewById(R.id.title_right_layout).performClick();
        LoanResultDetailsActivity result = next(details, LoanResultDetailsActivity.class);
        assertEquals("完成", text(result.getWindow().getDecorView(), R.id.title_right_txt));
        // The result screen's right title button, labelled 完成, finishes it.
        result.findViewById(R.id.title_right_layout).performClick();
        assertTrue(result.isFinishing());
    }
}
