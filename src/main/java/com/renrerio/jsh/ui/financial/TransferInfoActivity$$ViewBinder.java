/*
 * Connects TransferInfoActivity's bound fields and click handler to views in its layout, in the
 * form ButterKnife's ViewBinder expects. bind looks up each id as a required view and casts it to
 * the field's type. For the three clickable ids it also installs a listener that forwards to
 * target.click. unbind nulls the same seven fields again. The fields are assigned directly, so
 * they must stay package-private in the activity.
 */
package com.renrerio.jsh.ui.financial;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrerio.jsh.R;

public class TransferInfoActivity$$ViewBinder<T extends TransferInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // This is a required lookup, so a missing id makes binding fail. The description string
        // names the field in the resulting error.
        view = finder.findRequiredView(source, R.id.tvTransferPrice, "field 'tvTransferPrice'");
        target.tvTransferPrice = finder.castView(view, R.id.tvTransferPrice, "field 'tvTransferPrice'");
        view = finder.findRequiredView(source, R.id.tvTransferSum, "field 'tvTransferSum'");
        target.tvTransferSum = finder.castView(view, R.id.tvTransferSum, "field 'tvTransferSum'");
        view = finder.findRequiredView(source, R.id.tvTransferBillSum, "field 'tvTransferBillSum'");
        target.tvTransferBillSum = finder.castView(view, R.id.tvTransferBillSum, "field 'tvTransferBillSum'");
        view = finder.findRequiredView(source, R.id.tvMode, "field 'tvMode'");
        target.tvMode = finder.castView(view, R.id.tvMode, "field 'tvMode'");
        view = finder.findRequiredView(source, R.id.btnBuy, "field 'btnBuy' and method 'click'");
        target.btnBuy = finder.castView(view, R.id.btnBuy, "field 'btnBuy'");
        // The debouncing listener drops rapid repeat taps, so a quick double tap on the buy button
        // reaches click only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.queryBid, "field 'queryBid' and method 'click'");
        target.queryBid = finder.castView(view, R.id.queryBid, "field 'queryBid'");
        // queryBid and repayPlan share the same click method as btnBuy. click tells them apart by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.repayPlan, "field 'repayPlan' and method 'click'");
        target.repayPlan = finder.castView(view, R.id.repayPlan, "field 'repayPlan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    /**
     * Clears every reference set in bind, so the activity no longer holds its views once it is
     * unbound.
     */
    @Override public void unbind(T target) {
        target.tvTransferPrice = null;
        target.tvTransferSum = null;
        target.tvTransferBillSum = null;
        target.tvMode = null;
        target.btnBuy = null;
        target.queryBid = null;
        target.repayPlan = null;
    }
}
