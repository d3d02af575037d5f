package com.renrerio.jsh.widget.datepicker.bizs.decors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 日期装饰: 日历画每天时调用
 */
public abstract class DPDecor {

    /**
     * 画标记日期(DPCManager.setDecorBG 给出的日子)的背景, rect 为整个日期格
     */
    public abstract void drawDecorBG(Canvas canvas, Rect rect, Paint paint);

    /**
     * 画未标记且已过去(含今天)的日子右上角的装饰, rect 为日期格的右上四分之一
     */
    public abstract void drawDecorTR(Canvas canvas, Rect rect, Paint paint);
}
