package com.renrerio.jsh.widget.datepicker.cons;

/**
 * 日历的选择模式
 */
public enum DPMode {
    /** 点一下选中一天 */
    SINGLE,
    /** 只显示, 不能选 */
    NONE
}
