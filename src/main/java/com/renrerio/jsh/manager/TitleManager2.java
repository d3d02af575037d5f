/*
 * Title bar variant for layouts whose bar and left area use other ids. It passes those ids to the
 * protected TitleManager constructor and keeps the Activity, so the left area can finish it. The
 * nested listener interface only adds a name under this class, and any
 * TitleManager.RightLayoutListener works too.
 */
package com.renrerio.jsh.manager;

import android.app.Activity;

import com.renrerio.jsh.R;

/**
 * 积分商城界面的白色标题栏（layout_title2），左侧区域为 left_layout
 */
public class TitleManager2 extends TitleManager {

    public TitleManager2(Activity activity) {
        super(activity, R.id.title_bar2, R.id.left_layout);
    }

    public interface RightLayoutListener extends TitleManager.RightLayoutListener {
    }
}
