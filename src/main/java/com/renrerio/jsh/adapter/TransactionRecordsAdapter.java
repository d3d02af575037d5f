/*
 * Fills transaction record rows from a list of TransactionInfo. getView inflates
 * item_transaction_info only when no row is recycled, fetches four TextViews through
 * ViewHolderUtil, and sets the deal type, date, order number and formatted amount.
 */
package com.renrerio.jsh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseP2pAdapter;
import com.renrerio.jsh.entites.TransactionInfo;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.TimeUtils;
import com.renrerio.jsh.utils.ViewHolderUtil;

import java.util.List;

public class TransactionRecordsAdapter extends BaseP2pAdapter {

	public TransactionRecordsAdapter(Context context, List<TransactionInfo> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are read from the base class's list and cast, so every element must be a
		// TransactionInfo.
		final TransactionInfo info = (TransactionInfo) this.list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_transaction_info, null);
		}
		TextView typeTxt = ViewHolderUtil.get(convertView, R.id.transaction_type_txt);
		TextView timeTxt = ViewHolderUtil.get(convertView, R.id.transaction_time_txt);
		TextView numberTxt = ViewHolderUtil.get(convertView, R.id.transaction_number_txt);
		TextView amountTxt = ViewHolderUtil.get(convertView, R.id.transaction_amount_txt);

		typeTxt.setText(info.getDealType());
		// Unlike the recharge records adapter, a time of 0 is still formatted as a date rather
		// than replaced with dashes.
		timeTxt.setText(TimeUtils.getTime(info.getTime(),TimeUtils.DATE_FORMAT_DATE));
		numberTxt.setText(info.getOrderNo());
		amountTxt.setText(StringUtils.setAmount(info.getAmount()));
		return convertView;
	}

}
