/*
 * Reward hub screen: it sets a back button and title, then sends each label click to another
 * screen. Red-packet and coupon labels both open MyRedPacketListActivity with isRedPacket set to
 * true or false. The two commission labels open CPSOfMineActivity with isCPS set to true or false.
 * The experience label opens RewardOfMineActivity without extras. The activity itself keeps no
 * state.
 */
package com.renrerio.jsh.ui.mywealth;

import android.view.View;

import butterknife.OnClick;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.manager.UiManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的奖励
 *
 */
public class NewRewardOfMineActivity extends BaseActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_my_reward;
    }

    @Override
    protected void initView() {
        super.initView();
        // The back button's label is the wealth tab text.
        titleManager.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.back);
        titleManager.setTitleTxt(R.string.my_reward);
    }

    /**
     * Wiring comes from the generated binder, so any id added here needs a matching case below.
     * Each case builds a fresh extras map, and the boolean in it selects which variant the shared
     * target screen shows.
     */
    @OnClick({
            R.id.my_redpacket_label,
            R.id.my_coupon_label,
            R.id.my_cps_label,
            R.id.my_wealth_label,
            R.id.experience_label
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_redpacket_label:
                Map<String, Object> map = new HashMap<>();
                map.put("isRedPacket", true);
                // Passes true, so the list screen shows red-packet titles and request codes.
                UiManager.switcher(context, map, MyRedPacketListActivity.class);
                break;

            case R.id.my_coupon_label:
                Map<String, Object> map1 = new HashMap<>();
                map1.put("isRedPacket", false);
                UiManager.switcher(context, map1, MyRedPacketListActivity.class);
                break;

            case R.id.my_cps_label:
                Map<String, Object> isCPS = new HashMap<>();
                isCPS.put("isCPS", true);
                UiManager.switcher(context, isCPS, CPSOfMineActivity.class);
                break;

            case R.id.my_wealth_label:
                Map<String, Object> isCPS1 = new HashMap<>();
                isCPS1.put("isCPS", false);
                UiManager.switcher(context, isCPS1, CPSOfMineActivity.class);
                break;

            case R.id.experience_label:
                // The only target opened without an extras map.
                UiManager.switcher(context, RewardOfMineActivity.class);
                break;
        }
    }

}
