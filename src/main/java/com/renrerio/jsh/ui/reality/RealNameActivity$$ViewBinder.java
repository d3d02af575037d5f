/*
 * Connects the real-name screen's views to a RealNameActivity: bind stores the name and ID-number
 * fields, failing if either id is absent from source, and routes clicks on save_btn through a
 * debounced listener to the activity's onClick. unbind clears the two field references and leaves
 * the listener on the view.
 */
package com.renrerio.jsh.ui.reality;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrerio.jsh.R;

public class RealNameActivity$$ViewBinder<T extends RealNameActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edt_realName, "field 'item_realName'");
        target.item_realName = finder.castView(view, R.id.edt_realName, "field 'item_realName'");
        view = finder.findRequiredView(source, R.id.edt_identityID, "field 'item_idNo'");
        target.item_idNo = finder.castView(view, R.id.edt_identityID, "field 'item_idNo'");
        view = finder.findRequiredView(source, R.id.save_btn, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
    }

    @Override public void unbind(T target) {
        target.item_realName = null;
        target.item_idNo = null;
    }
}
