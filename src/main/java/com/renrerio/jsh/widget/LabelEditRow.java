/*
 * Builds a horizontal row of three child views in code: a dark-gray label, a single-line numeric
 * EditText that takes all spare width, and a dark-gray unit TextView that starts with no text. The
 * label's text comes from the android:text attribute of the layout tag. Callers reach the field
 * through getEditText and fill in the unit and hint through the two setters.
 */
package com.renrerio.jsh.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一行输入：左边标签（取布局里的 android:text），中间输入框，右边单位。
 */
public class LabelEditRow extends LinearLayout {

    private final EditText mEditText;
    private final TextView mUnitTv;

    public LabelEditRow(Context context) {
        this(context, null);
    }

    public LabelEditRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        TextView labelTv = new TextView(context);
        // Only android:text is read from the XML attributes. With the one-argument constructor
        // attrs is null, so getText finds no value and the label is left without text.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        labelTv.setText(a.getText(0));
        // TypedArray instances are pooled, so this one is recycled right after its only read and
        // must not be touched again.
        a.recycle();
        labelTv.setTextColor(Color.DKGRAY);
        addView(labelTv, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mEditText = new EditText(context);
        mEditText.setSingleLine();
        // Allows digits and a decimal point; with no signed flag, the keyboard offers no minus
        // sign.
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Width 0 with weight 1 gives the field whatever width the label and unit leave over.
        addView(mEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mUnitTv = new TextView(context);
        mUnitTv.setTextColor(Color.DKGRAY);
        addView(mUnitTv, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setUnit(String unit) {
        mUnitTv.setText(unit);
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }
}
