/*
 * Base for wheel adapters that show one text per item: subclasses give the item count and texts,
 * and getItem inflates or reuses an item layout, fills its TextView and sizes the text so the
 * current item stands out. The context, inflater, resource ids and sizes are set once in the
 * constructor; afterwards only the text view id has a setter.
 */
package com.renrerio.jsh.widget.wheelView.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮文字适配器的基类(android-wheel 风格): 子类给出条数和每条的文字,
 * 这里把文字放进条目布局里的 TextView, 当前项用大字号, 其余用小字号
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /** 条目布局 */
    protected int itemResourceId;
    /** 条目布局里显示文字的 TextView 的 id, 0 表示布局本身就是 TextView */
    protected int itemTextResourceId;
    /**
     * The index drawn at maxsize; every other index uses minsize.
     */
    protected int currentIndex;
    protected int maxsize;
    protected int minsize;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
                                       int currentIndex, int maxsize, int minsize) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxsize = maxsize;
        this.minsize = minsize;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /** 条目总数 */
    public abstract int getItemsCount();

    /** 第 index 条的文字 */
    protected abstract CharSequence getItemText(int index);

    /**
     * 第 index 条的视图, 可复用 convertView; index 越界时返回 null
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index returns null before anything is inflated.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            // Inflated against the parent but not attached, so the parent's layout params apply
            // without adding the view.
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        TextView textView = itemTextResourceId == 0
                ? (TextView) convertView : (TextView) convertView.findViewById(itemTextResourceId);
        CharSequence text = getItemText(index);
        textView.setText(text == null ? "" : text);
        // The one-argument setTextSize uses sp; with currentIndex 2, maxsize 18 and minsize 14,
        // item 2 gets 18 sp and items 1 and 3 get 14 sp.
        textView.setTextSize(index == currentIndex ? maxsize : minsize);
        return convertView;
    }
}
