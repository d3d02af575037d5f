/*
 * List adapter that shows the review documents of a loan, one label name and one content string
 * per row. Rows come from the list held by BaseP2pAdapter.
 */
package com.renrerio.jsh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrerio.jsh.R;
import com.renrerio.jsh.base.BaseP2pAdapter;
import com.renrerio.jsh.entites.SubjectEntity;
import com.renrerio.jsh.utils.ViewHolderUtil;

import java.util.List;

/**
 * 借款详情的审核资料：标签名称与内容
 */
public class bidItemNewLabelAdaper extends BaseP2pAdapter<SubjectEntity> {

    public bidItemNewLabelAdaper(Context context, List<SubjectEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a null convertView inflates a new one, attached to
        // parent's layout params but not added to parent.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bid_new_label, parent, false);
        }
        SubjectEntity entity = list.get(position);
        // Both views are looked up through ViewHolderUtil each time the row is bound, and then
        // overwritten, so no text from a recycled row is left behind.
        TextView nameTxt = ViewHolderUtil.get(convertView, R.id.item_label_name_txt);
        TextView contentTxt = ViewHolderUtil.get(convertView, R.id.item_label_content_txt);
        nameTxt.setText(entity.name);
        contentTxt.setText(entity.content);
        return convertView;
    }
}
