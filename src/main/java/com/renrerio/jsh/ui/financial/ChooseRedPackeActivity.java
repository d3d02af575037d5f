/*
 * Hosts the red-packet selection list. It copies the invest entity, the entered amount, the
 * previously chosen red packet id and the isRedPacket flag from its Intent into a Bundle for
 * ChooseRedPacketListFragment. It then places that fragment into the fragment1 container. The
 * title depends on isRedPacket. Cancel posts a BusRedSelector with red id "0" and closes the
 * screen, while a confirmed pick is posted by the fragment.
 */
package com.renrerio.jsh.ui.financial;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseActivity;
import com.renrerio.jsh.bus.BusRedSelector;
import com.renrerio.jsh.entites.BidInvestEntity;
import com.renrerio.jsh.manager.TitleManager;

import de.greenrobot.event.EventBus;

/**
 * Function:选择红包
 */
public class ChooseRedPackeActivity extends BaseActivity {

    ChooseRedPacketListFragment myRedPacketListFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    BidInvestEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("isRedPacket", false)) {
            titleManager.setTitleTxt("使用红包");
        } else {
            titleManager.setTitleTxt("使用加息券");
        }
        titleManager.setRightLayout(R.string.cancel, 0, new TitleManager.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                BusRedSelector _bus = new BusRedSelector();
                // "0" is the id this screen posts when the user leaves without choosing.
                _bus.setRedId("0");
                EventBus.getDefault().post(_bus);
                context.finish();
            }
        });
        titleManager.setLeftLayout(R.string.back, R.drawable.back);

        entity = (BidInvestEntity)getIntent().getSerializableExtra("investEntity");
        Bundle _bundle = new Bundle();
        _bundle.putSerializable("investEntity", entity);
        _bundle.putBoolean(ChooseRedPacketListFragment.ARGS_MODE, true);
        _bundle.putDouble("inputAmount", getIntent().getDoubleExtra("inputAmount", 0d));
        // The fragment preselects the entry whose id equals this value. A null or unknown id
        // preselects none.
        _bundle.putString("selectRedId", getIntent().getStringExtra("selectRedId"));
        // The fragment reads this flag in initViews to build its adapter, so it must be in the
        // Bundle before the fragment's view is created.
        _bundle.putBoolean("isRedPacket",getIntent().getBooleanExtra("isRedPacket", false));
        myRedPacketListFragment = ChooseRedPacketListFragment.getInstance(_bundle);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment1, myRedPacketListFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_choose_redpacket;
    }

}
