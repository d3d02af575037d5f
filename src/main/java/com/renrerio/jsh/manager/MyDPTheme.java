/*
 * Colour scheme for the check-in calendar, supplied by overriding each colour hook of DPTheme with
 * a fixed ARGB int. Nothing is computed, so the calendar gets the same value on every call.
 */
package com.renrerio.jsh.manager;

import android.graphics.Color;

import com.renrerio.jsh.widget.datepicker.bizs.themes.DPTheme;

/**
 * 签到日历的配色
 */
public class MyDPTheme extends DPTheme {

    /**
     * Each override returns a constant. Changing a value here recolours every calendar that uses
     * this theme, and no other code has to change.
     */
    @Override
    public int colorBG() {
        return Color.WHITE;
    }

    @Override
    public int colorBGCircle() {
        return 0x44FF8A00;
    }

    @Override
    public int colorTitleBG() {
        return 0xFFFF8A00;
    }

    @Override
    public int colorTitle() {
        return Color.WHITE;
    }

    @Override
    public int colorToday() {
        return 0x88FF8A00;
    }

    @Override
    public int colorG() {
        return 0xFF333333;
    }

    @Override
    public int colorF() {
        return 0xFFFF8A00;
    }

    @Override
    public int colorWeekend() {
        return 0xFFF06060;
    }

    @Override
    public int colorHoliday() {
        return 0x80F06060;
    }
}
