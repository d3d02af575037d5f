/*
 * Single-method callback receiving the long-pressed view and that item's position.
 */
package com.renrerio.jsh.widget.listener;

import android.view.View;

/**
 * RecyclerView 条目长按
 */
public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
