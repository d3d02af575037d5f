/*
 * Lists the user's bank cards with name, account and status, and offers a button to make a card
 * the default. A tap sends OPT 223 with the card id; when the callback runs, every card in the
 * list is marked as an ordinary card (status 2) and the tapped one as the default (status 1). The
 * list is then redrawn, and the default card hides its button.
 */
package com.renrerio.jsh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseP2pAdapter;
import com.renrerio.jsh.entites.BankCardInfo;
import com.renrerio.jsh.utils.NetWorkUtil;
import com.renrerio.jsh.utils.ViewHolderUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的财富 -我的银行卡（列表）
 */

public class BankCardAdapter extends BaseP2pAdapter {
    public BankCardAdapter(Context context, List<BankCardInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Read before inflation; the null check below guards the binding, but the click handler
        // still uses this card.
        final BankCardInfo bankCardInfo = (BankCardInfo) list.get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.item_my_wealth_bank_card, null);
        }
        TextView bankName = ViewHolderUtil.get(view, R.id.bank_name);
        TextView bankAccount = ViewHolderUtil.get(view, R.id.bank_account);
        TextView status = ViewHolderUtil.get(view, R.id.bank_status_txt);
        TextView setDefaultCard = ViewHolderUtil.get(view, R.id.setting_default_txt);

        if (bankCardInfo != null) {
            bankName.setText(bankCardInfo.getBankName());
            bankAccount.setText(bankCardInfo.getAccount());
            status.setText(bankCardInfo.getStatusStr());
            //正常状态下展示“设为默认”
            setDefaultCard.setVisibility(bankCardInfo.getStatus() == 1 ? View.GONE : View.VISIBLE);
        }

        setDefaultCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("OPT", "223");
                params.put("userId", BaseApplication.getInstance().getLoginUserId());
                // The numeric id is turned into a string by concatenation, since the request
                // params are strings.
                params.put("bankCardId", bankCardInfo.getId() + "");
                NetWorkUtil.volleyHttpGet(ct, params, new NetWorkUtil.ResponseCallBack() {
                    @Override
                    public void response(JSONObject response) {
                        // The response body is not read; the list is updated locally so that
                        // exactly the tapped card ends up with status 1, and the redraw hides its
                        // button.
                        for (int i = 0; i < list.size(); i++) {
                            BankCardInfo bankCardInfo = (BankCardInfo) list.get(i);
                            bankCardInfo.setStatusStr("正常");
                            bankCardInfo.setStatus(2);
                        }
                        bankCardInfo.setStatusStr("默认");
                        bankCardInfo.setStatus(1);
                        notifyDataSetChanged();
                    }
                }, null);
            }
        });
        return view;
    }
}
