/*
 * Binds AddAddressActivity's annotated fields to views from its layout. bind looks each view up by
 * id, casts it to the field's type and stores it in the target. It also gives the province, city
 * and save views a click listener that forwards to the target's onClick. unbind clears the same
 * eight fields, so the target holds none of these views afterwards.
 */
package com.renrerio.jsh.ui.integralmall;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrerio.jsh.R;

public class AddAddressActivity$$ViewBinder<T extends AddAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the source,
    // so every view bound here must exist in the layout.
    view = finder.findRequiredView(source, R.id.edt_person_name, "field 'mEdtPersonName'");
    target.mEdtPersonName = finder.castView(view, R.id.edt_person_name, "field 'mEdtPersonName'");
    view = finder.findRequiredView(source, R.id.edt_person_phone, "field 'mEdtPersonPhone'");
    target.mEdtPersonPhone = finder.castView(view, R.id.edt_person_phone, "field 'mEdtPersonPhone'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.tv_province, "field 'mTvProvince' and method 'onClick'");
    target.mTvProvince = finder.castView(view, R.id.tv_province, "field 'mTvProvince'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_city, "field 'mTvCity' and method 'onClick'");
    target.mTvCity = finder.castView(view, R.id.tv_city, "field 'mTvCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.Edt_address, "field 'mEdtAddress'");
    target.mEdtAddress = finder.castView(view, R.id.Edt_address, "field 'mEdtAddress'");
    view = finder.findRequiredView(source, R.id.tb, "field 'mTb'");
    target.mTb = finder.castView(view, R.id.tb, "field 'mTb'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = finder.castView(view, R.id.btn_save, "field 'mBtnSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mEdtPersonName = null;
    target.mEdtPersonPhone = null;
    target.mTvAddress = null;
    target.mTvProvince = null;
    target.mTvCity = null;
    target.mEdtAddress = null;
    target.mTb = null;
    target.mBtnSave = null;
  }
}
