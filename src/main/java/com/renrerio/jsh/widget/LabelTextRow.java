/*
 * Lays out in code a horizontal row of two views: a dark-gray label taken from the layout's
 * android:text attribute, and a gray value TextView that fills the remaining width and aligns its
 * text to the end. setText changes only the value; the label stays as the layout gave it.
 */
package com.renrerio.jsh.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一行文字：左边标签（取布局里的 android:text），右边内容，整行可点击。
 */
public class LabelTextRow extends LinearLayout {

    private final TextView mValueTv;

    public LabelTextRow(Context context) {
        this(context, null);
    }

    public LabelTextRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        TextView labelTv = new TextView(context);
        // Only android:text is read; with the one-argument constructor attrs is null and the label
        // gets no text.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        labelTv.setText(a.getText(0));
        a.recycle();
        labelTv.setTextColor(Color.DKGRAY);
        addView(labelTv, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mValueTv = new TextView(context);
        mValueTv.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mValueTv.setTextColor(Color.GRAY);
        // Weight 1 over width 0 gives the value all the leftover width, so the END gravity set
        // above pushes its text to the row's right edge.
        addView(mValueTv, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setText(String text) {
        mValueTv.setText(text);
    }
}
