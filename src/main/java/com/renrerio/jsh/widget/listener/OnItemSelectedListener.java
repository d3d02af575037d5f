/*
 * Single-method callback receiving the view that gained focus and its position.
 */
package com.renrerio.jsh.widget.listener;

import android.view.View;

/**
 * RecyclerView 条目获得焦点（选中）
 */
public interface OnItemSelectedListener {
    void onItemSelected(View view, int position);
}
