/*
 * Wires the detail screen's widgets and taps. bind looks up each required view by id in source and
 * casts it into the matching field of the target activity. It also hooks btnBuy, tvDetails,
 * tvRecords, reduce_img and add_img to the single target.click handler through debouncing
 * listeners. unbind clears the seven view fields so the activity no longer holds those views,
 * while the listeners stay attached to the views themselves.
 */
package com.renrerio.jsh.ui.financial;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrerio.jsh.R;

public class ExperienceDetailActivity$$ViewBinder<T extends ExperienceDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing from the layout, and
    // the quoted text names the field in that failure message.
    view = finder.findRequiredView(source, R.id.tvApr, "field 'tvApr'");
    target.tvApr = finder.castView(view, R.id.tvApr, "field 'tvApr'");
    view = finder.findRequiredView(source, R.id.tvPeriod, "field 'tvPeriod'");
    target.tvPeriod = finder.castView(view, R.id.tvPeriod, "field 'tvPeriod'");
    view = finder.findRequiredView(source, R.id.tvMinInvest, "field 'tvMinInvest'");
    target.tvMinInvest = finder.castView(view, R.id.tvMinInvest, "field 'tvMinInvest'");
    view = finder.findRequiredView(source, R.id.tvMode, "field 'tvMode'");
    target.tvMode = finder.castView(view, R.id.tvMode, "field 'tvMode'");
    view = finder.findRequiredView(source, R.id.tvProfit, "field 'tvProfit'");
    target.tvProfit = finder.castView(view, R.id.tvProfit, "field 'tvProfit'");
    view = finder.findRequiredView(source, R.id.edtInput, "field 'edtInput'");
    target.edtInput = finder.castView(view, R.id.edtInput, "field 'edtInput'");
    // btnBuy is the only view that is both stored in a field and given a click listener, so its
    // description names both.
    view = finder.findRequiredView(source, R.id.btnBuy, "field 'btnBuy' and method 'click'");
    target.btnBuy = finder.castView(view, R.id.btnBuy, "field 'btnBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // These four views only get listeners and have no field to store them, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.tvDetails, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvRecords, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reduce_img, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_img, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvApr = null;
    target.tvPeriod = null;
    target.tvMinInvest = null;
    target.tvMode = null;
    target.tvProfit = null;
    target.edtInput = null;
    target.btnBuy = null;
  }
}
