/*
 * Shows one rebate row per CPSEntity in one of two modes fixed at construction. With isCPS true it
 * lists promoted members and their accumulated investment; otherwise it lists invitees with their
 * invite code and accumulated earnings. Each row's claim button is enabled only while a receivable
 * rebate remains. Tapping it sends a GET whose operation code and sign key depend on the same
 * mode. On a response the button is disabled and the IOnDataChangedListener is notified, so the
 * owner can reload the list.
 */
package com.renrerio.jsh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseP2pAdapter;
import com.renrerio.jsh.manager.DialogManager;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.TimeUtils;
import com.renrerio.jsh.utils.ViewHolderUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * cps 为 推广会员列表
 * 普通为 邀请人列表
 *
 */
public class CPSListAdapter extends BaseP2pAdapter<CPSEntity> {
    /**
     * getBrokerage calls this unconditionally after each successful claim, so the constructor
     * needs a non-null listener.
     */
    private IOnDataChangedListener listener;
    /**
     * Decides both which branch getView uses to fill a row and which request parameters
     * getBrokerage sends.
     */
    boolean isCPS;

    public CPSListAdapter(Context ctx, List<CPSEntity> list, IOnDataChangedListener listener, boolean isCPS) {
        super(ctx, list);
        this.listener = listener;

        this.isCPS = isCPS;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_cps, parent, false);
        }

        final CPSEntity entity = list.get(position);

        TextView investAccumulatedTitle = ViewHolderUtil.get(convertView, R.id.invest_accumulated_title);
        TextView investAccumulated = ViewHolderUtil.get(convertView, R.id.invest_accumulated);

        TextView tvName = ViewHolderUtil.get(convertView, R.id.tvName);
        TextView accountReturned = ViewHolderUtil.get(convertView, R.id.account_returned);
        // Declared final so the click listener created below can pass these two views to
        // getBrokerage.
        final TextView money_can_get = ViewHolderUtil.get(convertView, R.id.money_can_get);
        TextView generalizeTime = ViewHolderUtil.get(convertView, R.id.generalize_time);
        final TextView btn_get = ViewHolderUtil.get(convertView, R.id.btn_get);

        TextView tvRealName = ViewHolderUtil.get(convertView, R.id.tvRealName);
        TextView registerReturnBtn = ViewHolderUtil.get(convertView, R.id.register_return_btn);
        TextView unusedTv = ViewHolderUtil.get(convertView, R.id.unusedTv);


        TextView invitedPersonTxt = ViewHolderUtil.get(convertView, R.id.invited_person_txt);
        RelativeLayout layout= ViewHolderUtil.get(convertView, R.id.invited_person_layout);

        tvRealName.setText(entity.reality_name);

        accountReturned.setText(StringUtils.formatDouble(entity.total_rebate));
        money_can_get.setText(StringUtils.formatDouble(entity.recivable_rebate));
        // time may be absent. The text is cleared explicitly because a recycled row would
        // otherwise keep the previous entry's date.
        if (entity.time != null) {
            generalizeTime.setText(TimeUtils.getTime(entity.time.time,TimeUtils.DATE_FORMAT_DATE));
        } else {
            generalizeTime.setText("");
        }
        // A zero or negative recivable_rebate leaves nothing to claim: 0.0 disables the button and
        // 12.5 enables it. The state is set on every bind because rows are reused.
        btn_get.setEnabled(entity.recivable_rebate > 0);

        if (isCPS) {
            tvName.setText("推广会员：" + entity.userName);
            investAccumulatedTitle.setText(ct.getResources().getString(R.string.invest_accumulated));//累计投资
            investAccumulated.setText(StringUtils.formatDouble(entity.total_invest));//累计投资
            // The invited-person block applies only to the invite list. It is hidden here and
            // shown in the other branch, and both branches set it because a reused row may come
            // from either state.
            layout.setVisibility(View.GONE);
        }else{

            tvName.setText("财富邀请码：" + entity.getWc_code());
            invitedPersonTxt.setText(entity.getUser_name());
            investAccumulated.setText("￥"+StringUtils.formatDouble(entity.total_earnings));//累计收益
            layout.setVisibility(View.VISIBLE);
        }

        // A new listener replaces the one from the row's previous entity on every bind, so a click
        // always claims with this entity's sign.
        btn_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBrokerage(entity.sign, money_can_get, btn_get);
            }
        });
        return convertView;
    }

    /**
     * Builds the claim request from the mode, the entity sign and the logged-in user id. The
     * callback does not read the response object; it only shows the success dialog, disables the
     * button and notifies the listener.
     */
    private void getBrokerage(String sign, final TextView moneyCanGet, final TextView btn_get) {
        Map<String, String> map = new HashMap<>();
        if (isCPS) {
            map.put("OPT", "610");//CPS 领取
            map.put("cpsSign", sign);
        } else {//邀请好友
            map.put("OPT", "617");//邀请返佣领取
            map.put("wcSign", sign);
        }
        map.put("userId", BaseApplication.getInstance().getLoginUserId());//用户id

        NetWorkUtil.volleyHttpGet(ct, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject object) {
                DialogManager.redPacketOrExpMoneyDialog(ct, "恭喜领取返佣成功！");
                // The button is disabled before the listener is told, so this row cannot send the
                // same claim again from the current view.
                btn_get.setEnabled(false);

                listener.onDataChanged();
            }
        }, null);
    }

    /**
     * Implemented by the list's owner to reload data after a rebate claim succeeds.
     */
    public interface IOnDataChangedListener {
        void onDataChanged();

    }
}
