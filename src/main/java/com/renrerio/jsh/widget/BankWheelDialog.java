package com.renrerio.jsh.widget;

import android.content.Context;

import java.util.List;

/**
 * 文字选项弹框(银行卡、红包、期限、省市...), 选项即显示的文字
 */
public class BankWheelDialog extends SingleWheelDialog {

    public BankWheelDialog(Context context, List<String> items, String defaultItem) {
        super(context, items, defaultItem);
    }
}
