/*
 * Binds the activity's required web view from the layout into its webView field on bind, and
 * clears that field again on unbind.
 */
package com.renrerio.jsh.ui.mywealth;

import butterknife.ButterKnife;

import com.renrerio.jsh.R;

public class RiskRatingActivity$$ViewBinder<T extends RiskRatingActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.webView = finder.castView(finder.findRequiredView(source, R.id.webView, "field 'webView'"), R.id.webView, "field 'webView'");
    }

    @Override
    public void unbind(T target) {
        target.webView = null;
    }
}
