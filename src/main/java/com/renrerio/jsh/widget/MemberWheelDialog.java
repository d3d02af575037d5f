/*
 * Shows a picker for member options by taking each MemberDataInfo's value text and passing that
 * list, with the preselected value, to SingleWheelDialog.
 */
package com.renrerio.jsh.widget;

import android.content.Context;

import com.renrerio.jsh.entites.MemberDataInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员信息选项(学历、婚姻、收入...), 交回选项的文字
 */
public class MemberWheelDialog extends SingleWheelDialog {

    public MemberWheelDialog(Context context, List<MemberDataInfo> datas, String defaultValue) {
        super(context, values(datas), defaultValue);
    }

    /**
     * Keeps list order, so row i in the dialog is datas.get(i); a null list throws
     * NullPointerException in the loop.
     */
    private static List<String> values(List<MemberDataInfo> datas) {
        List<String> values = new ArrayList<>();
        for (MemberDataInfo data : datas) {
            values.add(data.getValue());
        }
        return values;
    }
}
