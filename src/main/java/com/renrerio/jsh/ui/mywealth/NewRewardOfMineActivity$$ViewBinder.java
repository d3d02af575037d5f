/*
 * Sends clicks on the five reward labels of NewRewardOfMineActivity, covering red packets,
 * coupons, the two commission views and experience, to its single onClick method. Each listener is
 * a ButterKnife DebouncingOnClickListener, which ignores repeat taps that come in before the
 * previous click has been handled. findRequiredView fails when a label is missing from the layout.
 * Every label gets its own listener object, but they all call the same target method, which tells
 * the labels apart by view id.
 */
package com.renrerio.jsh.ui.mywealth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrerio.jsh.R;

public class NewRewardOfMineActivity$$ViewBinder<T extends NewRewardOfMineActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names the target method in the error raised if this view is absent.
        view = finder.findRequiredView(source, R.id.my_redpacket_label, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.my_coupon_label, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.my_cps_label, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.my_wealth_label, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.experience_label, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nothing to clear, because bind stores no views in fields of the target.
     */
    @Override public void unbind(T target) {
    }
}
