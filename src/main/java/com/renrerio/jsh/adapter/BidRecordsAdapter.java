/*
 * Shows one bid record per list row. getView reuses the recycled row when there is one, or
 * inflates item_bid_records, then fills four text views from the BidRecordsInfo at that position:
 * name, time line, formatted amount and client.
 */
package com.renrerio.jsh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseP2pAdapter;
import com.renrerio.jsh.entites.BidRecordsInfo;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.TimeUtils;
import com.renrerio.jsh.utils.ViewHolderUtil;

import java.util.Date;
import java.util.List;

public class BidRecordsAdapter extends BaseP2pAdapter {
	
    public BidRecordsAdapter(Context context, List<BidRecordsInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter is used without a type argument, so elements come back as Object and
        // are cast; the list given to the constructor must hold only BidRecordsInfo.
        BidRecordsInfo info = (BidRecordsInfo) list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bid_records, null);
        }
        TextView name_txt = ViewHolderUtil.get(convertView, R.id.name_txt);
        TextView time_txt = ViewHolderUtil.get(convertView, R.id.time_txt);
        TextView purchase_amount_txt = ViewHolderUtil.get(convertView, R.id.purchase_amount_txt);
        TextView client_txt = ViewHolderUtil.get(convertView, R.id.client_txt);

        name_txt.setText(info.getName());
        // The record's time is wrapped in a Date, so it is read as epoch milliseconds before
        // TimeUtils turns it into the displayed time line.
        time_txt.setText(TimeUtils.getTimeLine(new Date(info.getTime())));
        purchase_amount_txt.setText(StringUtils.setAmount(info.getAmount()));
        client_txt.setText(info.getClient());
        return convertView;
    }

}
