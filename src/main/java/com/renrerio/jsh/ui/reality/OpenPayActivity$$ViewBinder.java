/*
 * Connects the views of the bank-card binding screen to an OpenPayActivity. bind looks up six
 * required views by id and stores them in the activity's fields. It then wires four views (the
 * verification-code button and the bank, province and city layouts) to the activity's single
 * onClick through debounced listeners. unbind clears the six field references but does not remove
 * the click listeners.
 */
package com.renrerio.jsh.ui.reality;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrerio.jsh.R;

public class OpenPayActivity$$ViewBinder<T extends OpenPayActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call fails with the quoted description when the id is absent from
     * source, so every one of these ids must exist in the layout; castView then casts the found
     * view to the field's type.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bn_ok, "field 'bnOK'");
        target.bnOK = finder.castView(view, R.id.bn_ok, "field 'bnOK'");
        view = finder.findRequiredView(source, R.id.edt_branchName, "field 'edt_branchName'");
        target.edt_branchName = finder.castView(view, R.id.edt_branchName, "field 'edt_branchName'");
        view = finder.findRequiredView(source, R.id.edt_bankNo, "field 'edt_bankNo'");
        target.edt_bankNo = finder.castView(view, R.id.edt_bankNo, "field 'edt_bankNo'");
        view = finder.findRequiredView(source, R.id.edt_phone, "field 'edtPhone'");
        target.edtPhone = finder.castView(view, R.id.edt_phone, "field 'edtPhone'");
        view = finder.findRequiredView(source, R.id.recharge_verify_code, "field 'edtVerifyCode'");
        target.edtVerifyCode = finder.castView(view, R.id.recharge_verify_code, "field 'edtVerifyCode'");
        // get_verification_btn is both stored in a field and given a click listener, so the same
        // view variable serves both steps before it is overwritten.
        view = finder.findRequiredView(source, R.id.get_verification_btn, "field 'mGet_verification_btn' and method 'onClick'");
        target.mGet_verification_btn = finder.castView(view, R.id.get_verification_btn, "field 'mGet_verification_btn'");
        // DebouncingOnClickListener drops a click that arrives too soon after another, so a double
        // tap yields at most one onClick; the activity switches on the view id to tell these four
        // sources apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
        // The three layouts are needed only as click sources, so they get listeners but no field.
        view = finder.findRequiredView(source, R.id.bankLayout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.provinceLayout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.cityLayout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the six fields are nulled here; the listeners set in bind stay attached to their views.
     */
    @Override public void unbind(T target) {
        target.bnOK = null;
        target.edt_branchName = null;
        target.edt_bankNo = null;
        target.edtPhone = null;
        target.edtVerifyCode = null;
        target.mGet_verification_btn = null;
    }
}
