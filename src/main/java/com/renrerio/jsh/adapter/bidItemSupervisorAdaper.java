/*
 * List adapter that shows the review subjects of a loan, one subject name and its review status
 * per row. Rows come from the list held by BaseP2pAdapter.
 */
package com.renrerio.jsh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseP2pAdapter;
import com.renrerio.jsh.entites.BidItemSupervisorInfo;
import com.renrerio.jsh.utils.ViewHolderUtil;

import java.util.List;

/**
 * 借款详情的审核科目：科目名称与审核状态
 */
public class bidItemSupervisorAdaper extends BaseP2pAdapter<BidItemSupervisorInfo> {

    public bidItemSupervisorAdaper(Context context, List<BidItemSupervisorInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated, so the list recycles rows. The inflate call uses
        // parent for layout params without attaching the view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bid_supervisor, parent, false);
        }
        BidItemSupervisorInfo info = list.get(position);
        TextView nameTxt = ViewHolderUtil.get(convertView, R.id.item_supervisor_name_txt);
        // Both text fields are set on every bind, so a recycled row never shows the previous
        // item's name or status.
        TextView statusTxt = ViewHolderUtil.get(convertView, R.id.item_supervisor_status_txt);
        nameTxt.setText(info.name);
        statusTxt.setText(info.status);
        return convertView;
    }
}
