/*
 * Sets up a horizontal RecyclerView that settles on a single item after a fling, and supplies a
 * base adapter whose item count follows a data list. Subclasses still create and bind the view
 * holders.
 */
package com.renrerio.jsh.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.List;

/**
 * 横向翻页的 RecyclerView：松手后停在一个条目上（条目与列表同宽时即整页翻动）。
 */
public class PageRecyclerView extends RecyclerView {

    public PageRecyclerView(Context context) {
        this(context, null);
    }

    public PageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // PagerSnapHelper snaps the item nearest the centre into place when scrolling stops.
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    /** 每页一条数据的适配器，页数即数据条数 */
    public abstract static class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        protected final List<?> dataList;

        public PageAdapter(List<?> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getItemCount() {
            // A null list shows no pages.
            return dataList == null ? 0 : dataList.size();
        }
    }
}
