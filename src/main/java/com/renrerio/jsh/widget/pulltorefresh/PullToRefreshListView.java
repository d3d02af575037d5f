/*
 * Puts a ListView into the pull-to-refresh container, with the header tip as a non-selectable list
 * header so it scrolls with the rows, and tells the base when the list is at its top or bottom.
 * The footer tip stays outside the list, below it. setAdapter and setOnItemClickListener forward
 * to the inner ListView.
 */
package com.renrerio.jsh.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新的 ListView。下拉提示条是列表的第一行（header），所以条目点击的 position 要减 1。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    protected void addRefreshableView(ListView listView, View header) {
        // The tip is wrapped in a LinearLayout row so it gets LinearLayout params whose height
        // setTipHeight can change.
        LinearLayout headerRow = new LinearLayout(getContext());
        headerRow.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // With isSelectable false the header row takes no clicks but still occupies position 0.
        listView.addHeaderView(headerRow, null, false);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        // An empty list can always be pulled, in either direction.
        if (listView.getChildCount() == 0) {
            return true;
        }
        // Position 0 is the header row; the list is at its top only when that row's top is not
        // scrolled above the top padding.
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        int childCount = listView.getChildCount();
        if (childCount == 0) {
            return true;
        }
        // getCount includes the header row, so the last index counts it too; the last visible row
        // must also end inside the bottom padding.
        return listView.getLastVisiblePosition() == listView.getCount() - 1
                && listView.getChildAt(childCount - 1).getBottom()
                <= listView.getHeight() - listView.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
