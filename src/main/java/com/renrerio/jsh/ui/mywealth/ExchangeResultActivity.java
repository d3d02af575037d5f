/*
 * Shows a static screen with a back button and the exchange title over the reward result layout,
 * loading no data and handling no input.
 */
package com.renrerio.jsh.ui.mywealth;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;

public class ExchangeResultActivity extends  BaseActivity {

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.exchange_title);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_reward_result;
    }
}
