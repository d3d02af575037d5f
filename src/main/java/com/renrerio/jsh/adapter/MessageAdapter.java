/*
 * Shows one message per row with its title, content and time line, read from MessageInfo. Recycled
 * rows are reused, and the three text views are found through ViewHolderUtil.
 */
package com.renrerio.jsh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseP2pAdapter;
import com.renrerio.jsh.entites.MessageInfo;
import com.renrerio.jsh.utils.StringUtils;
import com.renrerio.jsh.utils.TimeUtils;
import com.renrerio.jsh.utils.ViewHolderUtil;

import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseP2pAdapter {

    public MessageAdapter(Context context, List<MessageInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter is raw, so elements are cast; the list must hold only MessageInfo.
        MessageInfo info = (MessageInfo) list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_message_info, null);
        }
        TextView title_txt = ViewHolderUtil.get(convertView, R.id.title_txt);
        TextView content_txt = ViewHolderUtil.get(convertView, R.id.content_txt);
        TextView time_txt = ViewHolderUtil.get(convertView, R.id.time_txt);

        title_txt.setText(info.getTitle());
        // Only the content passes through StringUtils.ToDBC before display; the title is shown as
        // received.
        content_txt.setText(StringUtils.ToDBC(info.getContent()));
        // The time value is wrapped in a Date, so it is treated as epoch milliseconds.
        time_txt.setText(TimeUtils.getTimeLine(new Date(info.getTime())));
        return convertView;
    }

}
