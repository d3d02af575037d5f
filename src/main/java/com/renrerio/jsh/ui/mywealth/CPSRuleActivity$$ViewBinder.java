/*
 * Binds the four views of CPSRuleActivity's layout into its fields and clears them again. bind
 * looks up each id in the source and casts the view to the field's type, with the lookup requiring
 * the view to be present. unbind nulls the same four fields so the activity stops holding the
 * views.
 */
package com.renrerio.jsh.ui.mywealth;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrerio.jsh.R;

public class CPSRuleActivity$$ViewBinder<T extends com.renrerio.jsh.ui.mywealth.CPSRuleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rule_txt, "field 'rule_txt'");
    target.rule_txt = finder.castView(view, R.id.rule_txt, "field 'rule_txt'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.qrcodeImg, "field 'qrcodeImg'");
    target.qrcodeImg = finder.castView(view, R.id.qrcodeImg, "field 'qrcodeImg'");
    view = finder.findRequiredView(source, R.id.mobileTv, "field 'mobileTv'");
    target.mobileTv = finder.castView(view, R.id.mobileTv, "field 'mobileTv'");
  }

  @Override public void unbind(T target) {
    target.rule_txt = null;
    target.gridView = null;
    target.qrcodeImg = null;
    target.mobileTv = null;
  }
}
