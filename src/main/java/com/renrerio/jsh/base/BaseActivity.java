/*
 * Base for all activities. onCreate fills the shared fields (context, app, resources, inflater)
 * and, by default, colours the status bar. It registers with EventBus when the subclass opts in,
 * and sets the layout when getLayoutRes returns a non-zero value. Every setContentView, whether
 * called here or by a subclass, builds the two title managers and runs ButterKnife binding on the
 * fresh layout. timerManager runs a one-second repeating callback, and onDestroy stops the timer,
 * unregisters from EventBus and unbinds views.
 */
package com.renrerio.jsh.base;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renrerio.jsh.BaseApplication;
import com.renrerio.jsh.R;
import com.renrerio.jsh.manager.TitleManager;
import com.renrerio.jsh.manager.TitleManager2;
import com.renrerio.jsh.utils.SystemStatusUtil;

import java.util.Timer;
import java.util.TimerTask;

import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;

/**
 * 所有界面的基类：布局（getLayoutRes）、ButterKnife 绑定、标题栏、EventBus 注册、倒计时
 */
public class BaseActivity extends FragmentActivity {

    protected TitleManager titleManager;
    protected TitleManager2 titleManager2;
    protected Activity context;
    protected BaseApplication app;
    protected Resources rs;
    protected LayoutInflater inflater;
    protected Timer timer;
    protected int time = 60;
    /** 是否设置状态栏颜色，子类在 super.onCreate 之前置 false */
    protected boolean isSetStatusBar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        app = (BaseApplication) getApplication();
        rs = getResources();
        inflater = LayoutInflater.from(this);
        // The flag is read at this point, so a change made after super.onCreate has no effect.
        if (isSetStatusBar) {
            SystemStatusUtil.setTranslucentStatus(this, R.color.orange);
        }
        // Registration happens before the layout is set, so an event posted during initView can
        // already reach this activity.
        if (enableEventBus()) {
            EventBus.getDefault().register(this);
        }
        // When getLayoutRes returns 0, the subclass calls setContentView itself and initView is
        // not called by the base class.
        if (getLayoutRes() != 0) {
            setContentView(getLayoutRes());
            initView();
        }
    }

    /**
     * Because the override runs on every layout change, title managers and ButterKnife always work
     * against the current layout. ButterKnife.bind must come after super.setContentView, because
     * the views have to exist first.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        titleManager = new TitleManager(this);
        titleManager2 = new TitleManager2(this);
        ButterKnife.bind(this);
    }

    /** 布局，非 0 时由基类设置并调用 initView */
    protected int getLayoutRes() {
        return 0;
    }

    protected void initView() {
    }

    /** 返回 true 的子类以 onEventMainThread 接收事件 */
    protected boolean enableEventBus() {
        return false;
    }

    public View find(int id) {
        return findViewById(id);
    }

    public View find(int id, View parent) {
        return parent.findViewById(id);
    }

    /**
     * Throws ClassCastException if id is not a TextView, and NullPointerException if it is not in
     * the layout.
     */
    public void setText(int id, String text) {
        ((TextView) find(id)).setText(text);
    }

    /** 每秒调用一次 listener，子类负责 timer.cancel() */
    public void timerManager(final TimerListener listener) {
        // A previous timer is cancelled first, so repeated calls never leave two timers ticking.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer runs this on its own background thread, not the UI thread, so the listener
                // must post any view changes to the main thread. The first tick comes after 1000
                // ms and later ticks every 1000 ms.
                listener.listener();
            }
        }, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        // enableEventBus must return the same value here as in onCreate, or unregister runs
        // without a matching register, or a registration is left behind.
        if (enableEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    public interface TimerListener {
        void listener();
    }
}
