/*
 * Lists the red packets of a BidInvestEntity and lets the user pick one whose minimum-use amount
 * the entered investment meets. It then posts the pick as a BusRedSelector and finishes the host
 * activity. The previous choice is matched by red packet id rather than by position. onCreateView
 * creates the views and an empty adapter, then initData swaps in the entity's list and sets each
 * entry's selected flag. setSelection and selectEnter then work on those same flags.
 */
package com.renrerio.jsh.ui.financial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.renrerio.jsh.R;
import com.renrerio.jsh.adapter.RedPacketAdapter;
import com.renrerio.jsh.base.BaseFragment;
import com.renrerio.jsh.bus.BusRedSelector;
import com.renrerio.jsh.entites.BidInvestEntity;
import com.renrerio.jsh.entites.RedPacketEntity;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshBase;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 我的红包选择界面
 */
public class ChooseRedPacketListFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private PullToRefreshListView pullLv;
    private View view;
    private RedPacketAdapter mAdapter;
    List<RedPacketEntity> _list;
    Button sureBtn;
    private boolean mSelectMode;
    public static final String ARGS_MODE = "select_mode";
    double investMoney;
    BidInvestEntity entity;
    boolean isRedPacket;
    String selectRedId;

    public static ChooseRedPacketListFragment getInstance(Bundle bundle) {
        ChooseRedPacketListFragment fragment = new ChooseRedPacketListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_choose_redpacket, container, false);
        initViews();
        initData();
        return view;
    }

    public void initData() {
        if (getArguments() != null) {
            mSelectMode = getArguments().getBoolean(ARGS_MODE);
            if (mSelectMode) {
                investMoney = getArguments().getDouble("inputAmount", 0d);
                entity = (BidInvestEntity)getArguments().getSerializable("investEntity");
                // _list is replaced by the list getRedPacketList returns, so the flags set below
                // and on each click live on those entries.
                _list = entity.getRedPacketList();
                selectRedId = getArguments().getString("selectRedId");
            }
        }

        for (int i = 0; i < _list.size(); i++) {
            // equals is called on the entry's id, so every entry needs a non-null id. A null
            // selectRedId matches nothing and leaves all entries unselected.
            if (_list.get(i).getId().equals(selectRedId)) {
                _list.get(i).setIsInSelected(true);
            } else {
                _list.get(i).setIsInSelected(false);
            }
        }
        mAdapter.clearAdapter();
        mAdapter.addData(_list);
        mAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        pullLv = (PullToRefreshListView) find(R.id.pullLv, view);
        sureBtn = (Button) find(R.id.sureBtn, view);
        _list = new ArrayList<>();
        // Read here, before initData runs, because the adapter is built with this flag. The
        // arguments must already be set, as getInstance does.
        isRedPacket = getArguments().getBoolean("isRedPacket");
        mAdapter = new RedPacketAdapter(ac, _list, isRedPacket, true);
        pullLv.getRefreshableView().setAdapter(mAdapter);
        pullLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullLv.setOnItemClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    /**
     * Same single-choice toggle as the coupon list: the clicked entry flips, all others clear, and
     * the confirm button is enabled only while one entry is selected.
     */
    public void setSelection(int position) {
        for (int i = 0; i < _list.size(); i++)
            if (i == position) {
                RedPacketEntity _a = _list.get(position);
                _list.get(i).setIsInSelected(!_a.isInSelected());
            } else {
                _list.get(i).setIsInSelected(false);
            }
        if (checkHasSelect()) {
            sureBtn.setEnabled(true);
        } else {
            sureBtn.setEnabled(false);
        }
    }

    public boolean checkHasSelect() {
        for (int i = 0; i < _list.size(); i++)
            if (_list.get(i).isInSelected()) {
                return true;
            }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position minus one maps the clicked row to its _list index, so row 1 is the first red
        // packet.
        RedPacketEntity temp = _list.get(position - 1);
        // For example, a red packet with use_rule 200 against an input of 150 only shows the
        // toast. At an input of 200 or more the click toggles it.
        if (investMoney < temp.getUse_rule()) {
            Toast.makeText(ac, "满" + temp.getUse_rule() + "元使用", Toast.LENGTH_SHORT).show();
        } else {
            setSelection(position - 1);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void selectEnter() {
        int checkPosition = -1;
        for (int i = 0; i < _list.size(); i++) {
            if (_list.get(i).isInSelected()) {
                checkPosition = i;
            }
        }
        BusRedSelector _bus = new BusRedSelector();
        // Without a selection, the posted event carries no red id, money or use_rule.
        if (checkPosition != -1) {
            RedPacketEntity _redPakcet = _list.get(checkPosition);
            _bus.setMoney(_redPakcet.getAmount());
            _bus.setRedId(_redPakcet.getId());
            _bus.setUse_rule(_redPakcet.getUse_rule());
        }
        EventBus.getDefault().post(_bus);
        ac.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sureBtn:
                selectEnter();
                break;
        }
    }
}
