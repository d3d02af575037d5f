/*
 * Base fragment that keeps the hosting activity in ac and, for subclasses that return true from
 * enableEventBus, registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.renrerio.jsh.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

/**
 * Fragment 基类：ac、EventBus 注册、find
 */
public class BaseFragment extends Fragment {

    protected Activity ac;
    /** 需要刷新数据 */
    protected boolean isUpdateData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ac is read here and again in onCreateView, so it refers to the activity the fragment is
        // attached to when its view is built.
        ac = getActivity();
        if (enableEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ac = getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Unregistering depends on enableEventBus giving the same answer as in onCreate; a
        // constant return value keeps the two calls paired.
        if (enableEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** 返回 true 的子类以 onEventMainThread 接收事件 */
    protected boolean enableEventBus() {
        return false;
    }

    public View find(int id, View parent) {
        return parent.findViewById(id);
    }
}
