/*
 * Generic list adapter that owns the backing list, the Context and a LayoutInflater, and answers
 * count, item and id queries from that list. Subclasses supply only getView. addData and
 * clearAdapter change the list and then notify the view.
 */
package com.renrerio.jsh.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，子类只写 getView
 */
public abstract class BaseP2pAdapter<T> extends BaseAdapter {

    protected Context ct;
    protected LayoutInflater inflater;
    protected List<T> list;

    public BaseP2pAdapter(Context ct) {
        this(ct, new ArrayList<T>());
    }

    public BaseP2pAdapter(Context ct, List<T> list) {
        this.ct = ct;
        this.inflater = LayoutInflater.from(ct);
        // A non-null list is used as is, without copying, so the caller and the adapter share it;
        // null becomes an empty list, so list is never null.
        this.list = list == null ? new ArrayList<T>() : list;
    }

    /** 追加一页数据 */
    public void addData(List<T> data) {
        // A null page adds nothing, but the adapter still notifies the list view.
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearAdapter() {
        list.clear();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across inserts or removals.
        return position;
    }
}
