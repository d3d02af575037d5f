/*
 * Binds the experienceDes TextView of an ExperienceDesActivity to its view by id and clears the
 * field again on unbind.
 */
package com.renrerio.jsh.ui.financial;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrerio.jsh.R;

// Generated code from Butter Knife. Do not modify!
public class ExperienceDesActivity$$ViewBinder<T extends com.renrerio.jsh.ui.financial.ExperienceDesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks this id, rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.experienceDes, "field 'experienceDes'");
    target.experienceDes = (TextView) finder.castView(view, R.id.experienceDes, "field 'experienceDes'");
  }

  @Override public void unbind(T target) {
    target.experienceDes = null;
  }
}
