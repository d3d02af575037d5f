package com.renrerio.jsh.widget;

import android.content.Context;

import com.renrerio.jsh.entites.BankEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择开户银行, 交回银行名称
 */
public class BankSelectDialog extends SingleWheelDialog {

    public BankSelectDialog(Context context, List<BankEntity> banks, String defaultName) {
        super(context, names(banks), defaultName);
    }

    private static List<String> names(List<BankEntity> banks) {
        List<String> names = new ArrayList<>();
        for (BankEntity bank : banks) {
            names.add(bank.getName());
        }
        return names;
    }
}
