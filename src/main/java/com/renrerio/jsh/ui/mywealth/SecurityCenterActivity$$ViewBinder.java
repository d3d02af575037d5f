/*
 * Fills the activity's two electronic-signature view fields from the layout source and clears them
 * again. bind looks each view up by id, failing if it is missing, then casts it to the field's
 * type, and unbind sets both fields back to null.
 */
package com.renrerio.jsh.ui.mywealth;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrerio.jsh.R;

public class SecurityCenterActivity$$ViewBinder<T extends com.renrerio.jsh.ui.mywealth.SecurityCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.electronic_signature_txt, "field 'electronic_signature_txt'");
    target.electronic_signature_txt = finder.castView(view, R.id.electronic_signature_txt, "field 'electronic_signature_txt'");
    view = finder.findRequiredView(source, R.id.electronic_signature_layout, "field 'electronic_signature_layout'");
    target.electronic_signature_layout = finder.castView(view, R.id.electronic_signature_layout, "field 'electronic_signature_layout'");
  }

  /**
   * Nulling both fields drops the activity's view references; a later bind call fills them again.
   */
  @Override public void unbind(T target) {
    target.electronic_signature_txt = null;
    target.electronic_signature_layout = null;
  }
}
