/*
 * Shows each MyWeathInfo item as an icon with a text label in a simple list row, recycling views
 * through the base adapter's inflater.
 */
package com.renrerio.jsh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseP2pAdapter;
import com.renrerio.jsh.entites.MyWeathInfo;
import com.renrerio.jsh.utils.ViewHolderUtil;

import java.util.List;

public class MyWeathInfoAdapter extends BaseP2pAdapter {

    public MyWeathInfoAdapter(Context ct, List<MyWeathInfo> list) {
        super(ct, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each element must be a MyWeathInfo, or this cast throws.
        MyWeathInfo myWeathInfo = (MyWeathInfo) list.get(position);
        convertView = convertView == null ? inflater
                .inflate(R.layout.item_mywealth, null) : convertView;
        ImageView icon = ViewHolderUtil.get(convertView, R.id.my_wealth_icon);
        TextView txt = ViewHolderUtil.get(convertView, R.id.my_wealth_txt);
        // The icon value is used as a drawable resource id and set as the image view's background.
        icon.setBackgroundResource(myWeathInfo.getIcon());
        txt.setText(myWeathInfo.getTxt());
        return convertView;
    }

}
