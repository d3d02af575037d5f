/*
 * Binds the required pull-to-refresh list with id pullLv into the records activity's field on
 * bind, and clears that field on unbind.
 */
package com.renrerio.jsh.ui.financial;

import android.view.View;

import butterknife.ButterKnife;

import com.renrerio.jsh.R;

public class ExperienceRecordsActivity$$ViewBinder<T extends ExperienceRecordsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullLv, "field 'pullLv'");
    target.pullLv = finder.castView(view, R.id.pullLv, "field 'pullLv'");
  }

  @Override public void unbind(T target) {
    target.pullLv = null;
  }
}
