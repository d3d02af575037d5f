package com.renrerio.jsh.widget.datepicker.bizs.themes;

/**
 * 日历颜色主题: 继承它定制自己的颜色(ARGB)
 */
public abstract class DPTheme {

    /** 月视图背景色 */
    public abstract int colorBG();

    /** 选中日期的背景圆颜色 */
    public abstract int colorBGCircle();

    /** 标题栏背景色 */
    public abstract int colorTitleBG();

    /** 标题栏文字颜色 */
    public abstract int colorTitle();

    /** 今天的背景色 */
    public abstract int colorToday();

    /** 公历日期文字颜色 */
    public abstract int colorG();

    /** 节日文字颜色 */
    public abstract int colorF();

    /** 周末文字颜色 */
    public abstract int colorWeekend();

    /** 假日标记颜色 */
    public abstract int colorHoliday();
}
