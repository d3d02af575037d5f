/*
 * Connects the product-details layout's views to the activity's fields and sends clicks on five of
 * them to the activity's single onClick handler. bind looks up each required view by resource id
 * in source through the Finder, casts it to the field's widget type and stores it on target. For
 * the address row, the minus and plus images, the details row and the exchange button, it also
 * adds a listener that passes the clicked view to target.onClick, which switches on the view id.
 * unbind nulls the same fifteen fields, and until bind runs every one of them is null.
 */
package com.renrerio.jsh.ui.integralmall;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrerio.jsh.R;

/**
 * The type parameter accepts ProductDetailsActivity or any subclass, so one binder serves both,
 * because every field it writes is declared on ProductDetailsActivity.
 */
public class ProductDetailsActivity$$ViewBinder<T extends ProductDetailsActivity>
        implements ButterKnife.ViewBinder<T> {

  /**
   * Runs one fixed sequence of lookups, each a findRequiredView followed by a castView. Because
   * every lookup is required, a layout missing any of these ids makes bind fail rather than leave
   * a field null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {


    // A single local is reused for every lookup, since each view only needs to live long enough to
    // be cast, stored on target and, for clickable ones, given a listener.
    View view;
    // The quoted text names the field, and the method where there is one; ButterKnife uses it only
    // to describe the failure when the id is missing or the view has the wrong type.
    view = (View) finder.findRequiredView(source, R.id.rl_user_address_container, "field 'rl_user_address_container' and method 'onClick'");
    target.rl_user_address_container = (RelativeLayout) finder.castView(view, R.id.rl_user_address_container, "field 'rl_user_address_container'");
    // The listener is attached to the found view, not to the field, so it stays on the view after
    // unbind clears target's reference. DebouncingOnClickListener calls doClick and filters rapid
    // repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same method, so the activity must tell the source apart by
        // view.getId().
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_product_bg, "field 'mIvProductBg'");
    target.mIvProductBg = (ImageView) finder.castView(view, R.id.iv_product_bg, "field 'mIvProductBg'");
    view = (View) finder.findRequiredView(source, R.id.tv_address_name, "field 'mTvAddressName'");
    target.mTvAddressName = (TextView) finder.castView(view, R.id.tv_address_name, "field 'mTvAddressName'");
    view = (View) finder.findRequiredView(source, R.id.tv_phone_num, "field 'mTvPhoneNum'");
    target.mTvPhoneNum = (TextView) finder.castView(view, R.id.tv_phone_num, "field 'mTvPhoneNum'");
    view = (View) finder.findRequiredView(source, R.id.tv_details_address, "field 'mTvDetailsAddress'");
    target.mTvDetailsAddress = (TextView) finder.castView(view, R.id.tv_details_address, "field 'mTvDetailsAddress'");
    view = (View) finder.findRequiredView(source, R.id.tv_product_name, "field 'mTvProductName'");
    target.mTvProductName = (TextView) finder.castView(view, R.id.tv_product_name, "field 'mTvProductName'");
    view = (View) finder.findRequiredView(source, R.id.tv_amount, "field 'mTvAmount'");
    target.mTvAmount = (TextView) finder.castView(view, R.id.tv_amount, "field 'mTvAmount'");
    view = (View) finder.findRequiredView(source, R.id.reduce_img, "field 'mReduceImg' and method 'onClick'");
    target.mReduceImg = (ImageView) finder.castView(view, R.id.reduce_img, "field 'mReduceImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.add_img, "field 'mAddImg' and method 'onClick'");
    target.mAddImg = (ImageView) finder.castView(view, R.id.add_img, "field 'mAddImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_can_use_point, "field 'mTvCanUsePoint'");
    target.mTvCanUsePoint = (TextView) finder.castView(view, R.id.tv_can_use_point, "field 'mTvCanUsePoint'");
    view = (View) finder.findRequiredView(source, R.id.tv_can_conversion, "field 'mTvCanConversion'");
    target.mTvCanConversion = (TextView) finder.castView(view, R.id.tv_can_conversion, "field 'mTvCanConversion'");
    view = (View) finder.findRequiredView(source, R.id.tv_already_conversion, "field 'mTvAlreadyConversion'");
    target.mTvAlreadyConversion = (TextView) finder.castView(view, R.id.tv_already_conversion, "field 'mTvAlreadyConversion'");
    view = (View) finder.findRequiredView(source, R.id.rl_product_details, "field 'mRlProductDetails' and method 'onClick'");
    target.mRlProductDetails = (RelativeLayout) finder.castView(view, R.id.rl_product_details, "field 'mRlProductDetails'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_conversion, "field 'mBtnConversion' and method 'onClick'");
    target.mBtnConversion = (Button) finder.castView(view, R.id.btn_conversion, "field 'mBtnConversion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The quantity EditText gets no listener; the activity reads and rewrites its text from the
    // plus, minus and exchange handlers.
    view = (View) finder.findRequiredView(source, R.id.edt_buy, "field 'mEdt_buy'");
    target.mEdt_buy = (EditText) finder.castView(view, R.id.edt_buy, "field 'mEdt_buy'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind are not removed from
   * the views.
   */
  @Override
  public void unbind(T target) {
    target.rl_user_address_container = null;
    target.mIvProductBg = null;
    target.mTvAddressName = null;
    target.mTvPhoneNum = null;
    target.mTvDetailsAddress = null;
    target.mTvProductName = null;
    target.mTvAmount = null;
    target.mReduceImg = null;
    target.mAddImg = null;
    target.mTvCanUsePoint = null;
    target.mTvCanConversion = null;
    target.mTvAlreadyConversion = null;
    target.mRlProductDetails = null;
    target.mBtnConversion = null;
    target.mEdt_buy = null;
  }
}
