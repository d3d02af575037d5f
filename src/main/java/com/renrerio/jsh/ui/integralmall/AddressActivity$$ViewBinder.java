/*
 * Wires AddressActivity's list, add-address button and empty-state layout to the views with those
 * ids in the given source, and clears the three fields again on unbind. Clicks on the button go
 * through ButterKnife's debouncing listener into the activity's onClick.
 */
package com.renrerio.jsh.ui.integralmall;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrerio.jsh.R;

public class AddressActivity$$ViewBinder<T extends com.renrerio.jsh.ui.integralmall.AddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
    // The description names both the field and the click handler, because this one view serves
    // both bindings.
    view = finder.findRequiredView(source, R.id.btn_add_address, "field 'mBtnAddAddress' and method 'onClick'");
    target.mBtnAddAddress = finder.castView(view, R.id.btn_add_address, "field 'mBtnAddAddress'");
    // The listener is attached to the same view object that was just stored in mBtnAddAddress.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.blank_layout, "field 'blank_layout'");
    target.blank_layout = finder.castView(view, R.id.blank_layout, "field 'blank_layout'");
  }

  @Override
  public void unbind(T target) {
    target.mListview = null;
    target.mBtnAddAddress = null;
    target.blank_layout = null;
  }
}
