/*
 * Keeps one shared DPTheme for all date pickers; initCalendar must run before getTheme, which
 * throws IllegalStateException while no theme is set.
 */
package com.renrerio.jsh.widget.datepicker.bizs.themes;

/**
 * 日历主题管理: 建日历前用 initCalendar 设定颜色主题
 */
public final class DPTManager {

    private static DPTManager sManager;

    private DPTheme theme;

    private DPTManager() {
    }

    public static synchronized DPTManager getInstance() {
        if (sManager == null) {
            sManager = new DPTManager();
        }
        return sManager;
    }

    public void initCalendar(DPTheme theme) {
        // DatePicker reads the theme in its constructor, so only pickers built after this call use
        // it.
        this.theme = theme;
    }

    public DPTheme getTheme() {
        if (theme == null) {
            throw new IllegalStateException("call DPTManager.initCalendar(theme) before building a DatePicker");
        }
        return theme;
    }
}
