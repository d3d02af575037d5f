/*
 * Binds a RateCouponAdapter.ViewHolder's singleView field to the view with id singleView inside
 * the given source, and sets it back to null on unbind. findRequiredView throws if that view is
 * missing.
 */
package com.renrerio.jsh.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.renrerio.jsh.R;

public class RateCouponAdapter$ViewHolder$$ViewBinder<T extends RateCouponAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.singleView, "field 'singleView'");
    target.singleView = finder.castView(view, R.id.singleView, "field 'singleView'");
  }

  @Override public void unbind(T target) {
    target.singleView = null;
  }
}
