/*
 * Lists FinancialInfo loan entries using two alternate row bodies from one layout. An open body is
 * used for pre-release or status 1 entries and shows title, rate, term and remaining progress. A
 * closed body is used otherwise and is marked with the has_end string. Every bind sets the
 * visibility of both bodies and of the top divider, so a recycled row never keeps the previous
 * entry's state.
 */
package com.renrerio.jsh.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseP2pAdapter;
import com.renrerio.jsh.entites.FinancialInfo;
import com.renrerio.jsh.utils.ViewHolderUtil;

import java.util.List;

public class FinancialAdapter extends BaseP2pAdapter {

    public FinancialAdapter(Activity activity, List<FinancialInfo> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter is used without a type argument, so each element is cast; the list must
        // hold only FinancialInfo.
        FinancialInfo info = (FinancialInfo) list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_finacial, null);
        }
        RelativeLayout item_bid = ViewHolderUtil.get(convertView, R.id.item_bid);
        RelativeLayout item_bid_gone = ViewHolderUtil.get(convertView, R.id.item_bid_gone);
        View item_bid_line = ViewHolderUtil.get(convertView, R.id.item_bid_line);
        TextView item_bid_title = ViewHolderUtil.get(convertView, R.id.item_bid_title);
        TextView item_bid_rate = ViewHolderUtil.get(convertView, R.id.item_bid_rate);
        TextView item_bid_expires = ViewHolderUtil.get(convertView, R.id.item_bid_expires);
        TextView item_bid_progress = ViewHolderUtil.get(convertView, R.id.item_bid_progress);
        TextView item_bid_notes = ViewHolderUtil.get(convertView, R.id.item_bid_notes);
        TextView item_bid_title_gone = ViewHolderUtil.get(convertView, R.id.item_bid_title_gone);
        TextView item_bid_rate_gone = ViewHolderUtil.get(convertView, R.id.item_bid_rate_gone);
        TextView item_bid_expires_gone = ViewHolderUtil.get(convertView, R.id.item_bid_expires_gone);
        TextView item_bid_notes_gone = ViewHolderUtil.get(convertView, R.id.item_bid_notes_gone);

        // The divider is hidden above the first row only.
        if (position == 0) {
            item_bid_line.setVisibility(View.GONE);
        } else {
            item_bid_line.setVisibility(View.VISIBLE);
        }
        //预发售、可投标
        if (info.isPreRelease() || info.getStatus() == 1) {
            // Pre-release entries get a label, and status 1 entries get an empty string so a
            // reused row's old label is cleared.
            item_bid_notes.setText(info.isPreRelease() ? "预发售" : "");
            item_bid_gone.setVisibility(View.GONE);
            item_bid.setVisibility(View.VISIBLE);

            // The loan schedule is subtracted from 100 and shown as a raw double: a schedule of
            // 35.0 displays "65.0%".
            double progress = 100.0 - info.getLoanSchedule();
            item_bid_title.setText(info.getBidNo() + " " + info.getTitle());
            item_bid_rate.setText(info.getApr() + "");
            // Period and unit are concatenated directly after the "期限" prefix, with no separator
            // between them.
            item_bid_expires.setText("期限" + info.getPeriod() + info.getPeriodUnit());
            item_bid_progress.setText(progress + "%");
        } else {
            item_bid_gone.setVisibility(View.VISIBLE);
            item_bid.setVisibility(View.GONE);

            item_bid_title_gone.setText(info.getBidNo() + " " + info.getTitle());
            item_bid_rate_gone.setText(info.getApr() + "");
            item_bid_expires_gone.setText("期限" + info.getPeriod() + info.getPeriodUnit());
            // The closed body has no progress field; it shows the ended text in place of the
            // notes.
            item_bid_notes_gone.setText(R.string.has_end);
        }

        return convertView;
    }

}
