/*
 * Looks up eight views of a PubTransferActivity by id and stores each one in the matching field.
 * It also attaches debounced click listeners, so the publish button calls click() and the period
 * text calls choosePeriod(). Every lookup uses findRequiredView, so the layout must contain all
 * eight ids. unbind nulls all eight fields.
 */
package com.renrerio.jsh.ui.mywealth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrerio.jsh.R;

public class PubTransferActivity$$ViewBinder<T extends PubTransferActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One view both fills btnPub and receives the listener, so the cast and setOnClickListener
    // must run before the view variable is reused for the next id.
    view = finder.findRequiredView(source, R.id.btnPub, "field 'btnPub' and method 'click'");
    target.btnPub = finder.castView(view, R.id.btnPub, "field 'btnPub'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.click();
      }
    });
    view = finder.findRequiredView(source, R.id.tvTransferAmt, "field 'tvTransferAmt'");
    target.tvTransferAmt = finder.castView(view, R.id.tvTransferAmt, "field 'tvTransferAmt'");
    view = finder.findRequiredView(source, R.id.tvCorpus, "field 'tvCorpus'");
    target.tvCorpus = finder.castView(view, R.id.tvCorpus, "field 'tvCorpus'");
    view = finder.findRequiredView(source, R.id.tvInterest, "field 'tvInterest'");
    target.tvInterest = finder.castView(view, R.id.tvInterest, "field 'tvInterest'");
    view = finder.findRequiredView(source, R.id.tvPeriodSum, "field 'tvPeriodSum'");
    target.tvPeriodSum = finder.castView(view, R.id.tvPeriodSum, "field 'tvPeriodSum'");
    view = finder.findRequiredView(source, R.id.edtTitle, "field 'edtTitle'");
    target.edtTitle = finder.castView(view, R.id.edtTitle, "field 'edtTitle'");
    // The period field is also clickable; tapping it opens the picker in choosePeriod rather than
    // accepting typed input.
    view = finder.findRequiredView(source, R.id.tvPeriod, "field 'tvPeriod' and method 'choosePeriod'");
    target.tvPeriod = finder.castView(view, R.id.tvPeriod, "field 'tvPeriod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.choosePeriod();
      }
    });
    // Cast to the field's declared type, which is TextView even though the id suggests an edit
    // box.
    view = finder.findRequiredView(source, R.id.edtPrice, "field 'edtPrice'");
    target.edtPrice = finder.castView(view, R.id.edtPrice, "field 'edtPrice'");
  }

  /**
   * Nulls every bound field; listeners set in bind remain on their views.
   */
  @Override public void unbind(T target) {
    target.btnPub = null;
    target.tvTransferAmt = null;
    target.tvCorpus = null;
    target.tvInterest = null;
    target.tvPeriodSum = null;
    target.edtTitle = null;
    target.tvPeriod = null;
    target.edtPrice = null;
  }
}
