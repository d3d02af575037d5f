/*
 * Binds the activity's required pull-to-refresh list view from the layout into its pullLv field on
 * bind, and clears that field again on unbind.
 */
package com.renrerio.jsh.ui.mywealth;

import butterknife.ButterKnife;

import com.renrerio.jsh.R;

public class RewardOfMineActivity$$ViewBinder<T extends RewardOfMineActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.pullLv = finder.castView(finder.findRequiredView(source, R.id.pullLv, "field 'pullLv'"), R.id.pullLv, "field 'pullLv'");
    }

    @Override
    public void unbind(T target) {
        target.pullLv = null;
    }
}
