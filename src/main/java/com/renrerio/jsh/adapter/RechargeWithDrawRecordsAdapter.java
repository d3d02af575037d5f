/*
 * Fills recharge and withdrawal record rows from a list of RechargeWithDrawInfo. getView reuses
 * convertView when given, looks up four TextViews through ViewHolderUtil, and sets the status,
 * order number, date and formatted amount.
 */
package com.renrerio.jsh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseP2pAdapter;
import com.renrerio.jsh.entites.RechargeWithDrawInfo;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.TimeUtils;
import com.renrerio.jsh.utils.ViewHolderUtil;

import java.util.List;

public class RechargeWithDrawRecordsAdapter extends BaseP2pAdapter {

	public RechargeWithDrawRecordsAdapter(Context context, List<RechargeWithDrawInfo> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Items are read from the base class's list and cast, so every element must be a
		// RechargeWithDrawInfo.
		final RechargeWithDrawInfo info = (RechargeWithDrawInfo) this.list.get(position);
		if (convertView == null) {
			// Inflated without a parent, so the root layout params of the item layout are not
			// applied.
			convertView = inflater.inflate(R.layout.item_recharge_withdraw_records, null);
		}
		TextView statusTxt = ViewHolderUtil.get(convertView, R.id.recharge_withdraw_status_txt);
		TextView numberTxt = ViewHolderUtil.get(convertView, R.id.recharge_withdraw_number_txt);
		TextView timeTxt = ViewHolderUtil.get(convertView, R.id.recharge_withdraw_time_txt);
		TextView amountTxt = ViewHolderUtil.get(convertView, R.id.recharge_withdraw_amount_txt);

		statusTxt.setText(info.getStatus());
		numberTxt.setText(info.getOrderNo());
		// A time of 0 shows "----" instead of a formatted date.
		timeTxt.setText(info.getTime() == 0 ? "----" : TimeUtils.getTime(info.getTime(), TimeUtils.DATE_FORMAT_DATE));
		amountTxt.setText(StringUtils.setAmount(info.getAmount()));

		return convertView;
	}

}
