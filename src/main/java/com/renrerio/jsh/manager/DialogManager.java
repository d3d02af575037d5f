/*
 * Shows three kinds of AlertDialog. The first two only display a message with a confirm button,
 * while the logout dialog clears login state when its positive button is pressed.
 */
package com.renrerio.jsh.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.bus.BusUser;
import com.renrerio.jsh.utils.SpUtils;

import de.greenrobot.event.EventBus;

/**
 * 对话框
 */
public class DialogManager {

    /** 领取红包、体验金、返佣的结果 */
    public static void redPacketOrExpMoneyDialog(Context context, String msg) {
        // A null click listener on the positive button only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, null)
                .show();
    }

    /** 第三方支付页面返回的错误信息 */
    public static void webInfoErrorDialog(Context context, String msg) {
        // Same as the message dialog above, with a tips title added.
        new AlertDialog.Builder(context)
                .setTitle(R.string.tips)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, null)
                .show();
    }

    /** 确认后退出登录：清除用户、保存的密码与手势密码，发出 BusUser */
    public static void logoutDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.logout_confirm)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.logout, new DialogInterface.OnClickListener() {
                    // Runs only for the logout button; the cancel button just dismisses the
                    // dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BaseApplication app = BaseApplication.getInstance();
                        // Clears the user id to an empty string; the saved account stays, while
                        // the saved password is blanked below.
                        app.setUserId("");
                        app.getLockPatternUtils().clearLock();
                        SpUtils.put(context, "password", "");
                        // Posted last so BusUser subscribers see the cleared id, lock and
                        // password.
                        EventBus.getDefault().post(new BusUser());
                    }
                })
                .show();
    }
}
