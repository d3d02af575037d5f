/*
 * Builds a coupon row entirely in code. A fixed-width left column holds the amount, unit and type,
 * and a right column stretches over the rest with four text lines and a check box. The views are
 * public fields for callers to fill, and orangeViews and grayViews group the text views so their
 * colours can be changed together. Selection lives only in the check box, which setChecked and
 * isChecked read and write.
 */
package com.renrerio.jsh.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 红包 / 加息券的一张券：左边金额（或利率）和券名，右边来源、使用条件、期限、有效期和选中框。
 */
public class MyDiscountItemView extends LinearLayout {

    private static final int COLOR_ORANGE = 0xFFFF8A00;

    /**
     * Horizontal row inside this vertical layout; it holds both columns.
     */
    public View realDiscountItem;
    public View left_layout;
    public View right_layout;
    public TextView amountTv;
    public TextView amountUnitTv;
    public TextView sourceTypeTv;
    public TextView sourceTv;
    public TextView conditionTv;
    public TextView periodTv;
    public TextView endDateTv;
    public CheckBox checkBox;
    /** 金额、单位、券名：可用时为橙色 */
    public List<TextView> orangeViews;
    /** 来源、条件、期限、有效期：可用时为灰色 */
    public List<TextView> grayViews;

    public MyDiscountItemView(Context context) {
        this(context, null);
    }

    public MyDiscountItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Ten dp of padding on every side of both columns, converted to pixels for the current
        // screen density.
        int padding = dp(10);

        LinearLayout item = new LinearLayout(context);
        item.setOrientation(HORIZONTAL);
        realDiscountItem = item;
        addView(item, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // 左边：金额 + 单位，券名
        LinearLayout left = new LinearLayout(context);
        left.setOrientation(VERTICAL);
        left.setGravity(Gravity.CENTER);
        left.setPadding(padding, padding, padding, padding);
        left_layout = left;
        // Fixed at 110 dp wide and as tall as the row, so amounts line up across items.
        item.addView(left, new LayoutParams(dp(110), ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout amountRow = new LinearLayout(context);
        amountRow.setOrientation(HORIZONTAL);
        // Bottom gravity aligns the small unit text with the base of the large amount text.
        amountRow.setGravity(Gravity.BOTTOM);
        left.addView(amountRow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        amountTv = text(context, 24, COLOR_ORANGE);
        amountRow.addView(amountTv);
        amountUnitTv = text(context, 12, COLOR_ORANGE);
        amountRow.addView(amountUnitTv);
        sourceTypeTv = text(context, 13, COLOR_ORANGE);
        left.addView(sourceTypeTv);

        // 右边：来源、条件、期限、有效期，选中框
        LinearLayout right = new LinearLayout(context);
        right.setOrientation(HORIZONTAL);
        right.setGravity(Gravity.CENTER_VERTICAL);
        right.setPadding(padding, padding, padding, padding);
        right_layout = right;
        // Zero width with weight 1 lets the right column take all the width left after the 110 dp
        // column.
        item.addView(right, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // The same weighting is used inside the right column, so the text lines fill the space and
        // the check box keeps its own width at the end.
        right.addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        sourceTv = text(context, 14, Color.GRAY);
        texts.addView(sourceTv);
        conditionTv = text(context, 12, Color.GRAY);
        texts.addView(conditionTv);
        // Only the value part of these rows is kept in a field; the label text is fixed.
        periodTv = labelledText(context, texts, "投资期限：");
        endDateTv = labelledText(context, texts, "有效期：");

        checkBox = new CheckBox(context);
        // 由列表条目的点击来选中，勾选框自己不抢点击
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        right.addView(checkBox, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Built after every text view exists; wrapped in ArrayList so callers can add or remove
        // entries.
        orangeViews = new ArrayList<TextView>(Arrays.asList(amountTv, amountUnitTv, sourceTypeTv));
        grayViews = new ArrayList<TextView>(Arrays.asList(sourceTv, conditionTv, periodTv, endDateTv));
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    // 一行“标签 + 内容”，返回内容的 TextView
    private TextView labelledText(Context context, LinearLayout parent, String label) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        // The row is added with the parent's default layout params before its children are added.
        parent.addView(row);
        TextView labelTv = text(context, 12, Color.GRAY);
        labelTv.setText(label);
        row.addView(labelTv);
        TextView value = text(context, 12, Color.GRAY);
        row.addView(value);
        return value;
    }

    private static TextView text(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        return tv;
    }

    private int dp(int dp) {
        // The cast truncates. For example, 10 dp at density 1.5 becomes 15 px, and 110 dp at
        // density 1.75 becomes 192 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
