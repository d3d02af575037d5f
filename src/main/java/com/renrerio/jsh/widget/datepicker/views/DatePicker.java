/*
 * Lays out a month calendar as a title, a seven-cell weekday row and a MonthView that draws the
 * days itself. setDate stores year, month, selected day and week start in fields that MonthView
 * reads on every measure, draw and touch, and then re-measures and redraws it. Colours come from
 * the DPTManager theme read once in the constructor, so initCalendar must be called first; marks,
 * festivals, holidays and make-up days come from the shared DPCManager. In SINGLE mode a tap on a
 * day cell updates selectedDay and redraws.
 */
package com.renrerio.jsh.widget.datepicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrerio.jsh.widget.datepicker.bizs.calendars.DPCManager;
import com.renrerio.jsh.widget.datepicker.bizs.decors.DPDecor;
import com.renrerio.jsh.widget.datepicker.bizs.themes.DPTManager;
import com.renrerio.jsh.widget.datepicker.bizs.themes.DPTheme;
import com.renrerio.jsh.widget.datepicker.cons.DPMode;

import java.util.Calendar;

/**
 * 月历: 标题(年月)、星期行和当月日期格; DPCManager 标记的日子用 DPDecor 装饰.
 * 颜色取自 DPTManager 的主题, 建之前先 initCalendar.
 */
public class DatePicker extends LinearLayout {

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private final DPTheme theme;
    private final TextView titleTv;
    private final LinearLayout weekLayout;
    private final MonthView monthView;

    private int year;
    private int month;
    private int selectedDay;
    /** 每周从哪天开始: 0 周日, 1 周一 */
    private int weekStart;

    /**
     * Display flags read by MonthView.onDraw; each setter below redraws, except setMode, which
     * only affects the next draw or touch.
     */
    private boolean festivalDisplay = true;
    private boolean todayDotDisplay = true;
    private boolean todayBGDisplay = true;
    private boolean decorBGFontColorChange = true;
    private boolean holidayDisplay = true;
    private boolean deferredDisplay = true;
    private DPMode mode = DPMode.SINGLE;
    private DPDecor decor;

    public DatePicker(Context context) {
        super(context);
        // Throws IllegalStateException if DPTManager.initCalendar has not been called yet.
        theme = DPTManager.getInstance().getTheme();
        setOrientation(VERTICAL);

        titleTv = new TextView(context);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = dp(10);
        titleTv.setPadding(0, padding, 0, padding);
        titleTv.setBackgroundColor(theme.colorTitleBG());
        titleTv.setTextColor(theme.colorTitle());
        addView(titleTv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        weekLayout = new LinearLayout(context);
        weekLayout.setOrientation(HORIZONTAL);
        weekLayout.setBackgroundColor(theme.colorBG());
        // Only creates the seven cells; setDate fills in their labels and colours.
        for (int i = 0; i < 7; i++) {
            TextView week = new TextView(context);
            week.setGravity(Gravity.CENTER);
            week.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            week.setPadding(0, dp(6), 0, dp(6));
            weekLayout.addView(week, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(weekLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        monthView = new MonthView(context);
        monthView.setBackgroundColor(theme.colorBG());
        addView(monthView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Calendar today = Calendar.getInstance();
        // Opens on the current month with today selected and Sunday first; it must follow the view
        // creation above, since setDate writes into those views.
        setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), 0);
    }

    /**
     * 显示 year 年 month 月(1-12); day 为选中的日子(SINGLE 模式下显示); weekStart 0 周日开头, 1 周一开头
     */
    public void setDate(int year, int month, int day, int weekStart) {
        if (month < 1 || month > 12) {
            throw new IllegalArgumentException("month must be 1..12: " + month);
        }
        this.year = year;
        this.month = month;
        this.selectedDay = day;
        // Any value other than 1 is treated as 0, so Sunday comes first.
        this.weekStart = weekStart == 1 ? 1 : 0;
        titleTv.setText(year + "年" + month + "月");
        for (int i = 0; i < 7; i++) {
            // Maps column to day of week: with weekStart 1, column 0 is 一 and column 6 is 日.
            // Indices 0 and 6 (Sunday and Saturday) get the weekend colour.
            int dow = (i + this.weekStart) % 7;
            TextView week = (TextView) weekLayout.getChildAt(i);
            week.setText(WEEK_NAMES[dow]);
            week.setTextColor(dow == 0 || dow == 6 ? theme.colorWeekend() : theme.colorG());
        }
        // The row count can change between months, so the view is re-measured as well as redrawn.
        monthView.requestLayout();
        monthView.invalidate();
    }

    /** 是否在日期下显示公历节日 */
    public void setFestivalDisplay(boolean display) {
        festivalDisplay = display;
        monthView.invalidate();
    }

    /** 是否在今天的日期下画小圆点 */
    public void setTodayDotDisplay(boolean display) {
        todayDotDisplay = display;
        monthView.invalidate();
    }

    /** 是否给今天画背景圆 */
    public void setTodayBGDisplay(boolean display) {
        todayBGDisplay = display;
        monthView.invalidate();
    }

    /** 标记的日子上, 日期文字是否改用背景色(压在装饰图上更清楚) */
    public void setDecorBGFontColorChange(boolean change) {
        decorBGFontColorChange = change;
        monthView.invalidate();
    }

    /** 是否给法定假日画背景圆 */
    public void setHolidayDisplay(boolean display) {
        holidayDisplay = display;
        monthView.invalidate();
    }

    /** 是否在补休日左上角标"休" */
    public void setDeferredDisplay(boolean display) {
        deferredDisplay = display;
        monthView.invalidate();
    }

    public void setMode(DPMode mode) {
        this.mode = mode;
    }

    public void setDPDecor(DPDecor decor) {
        this.decor = decor;
        monthView.invalidate();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** 当月日期格 */
    private class MonthView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint decorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect cell = new Rect();
        private final Rect topRight = new Rect();

        MonthView(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        /** 1 号前空出的格数 */
        private int offset() {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, 1);
            // DAY_OF_WEEK runs Sunday=1 to Saturday=7; subtracting 1 and weekStart, then wrapping,
            // gives the column of the 1st. A month starting on Sunday gives 0 with weekStart 0 and
            // (1-1-1+7)%7 = 6 with weekStart 1.
            return (c.get(Calendar.DAY_OF_WEEK) - 1 - weekStart + 7) % 7;
        }

        private int daysInMonth() {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, 1);
            return c.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        private int rows() {
            // Rounds leading blanks plus days up to whole weeks: offset 6 with 31 days gives 43/7
            // = 6 rows; a 28-day February starting in column 0 gives 4.
            return (offset() + daysInMonth() + 6) / 7;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // With no width constraint a 320dp width is assumed.
            int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? dp(320) : MeasureSpec.getSize(widthMeasureSpec);
            // Rows are 6/7 as tall as cells are wide: width 700 gives 700*6/7/7 = 85 px.
            int cellHeight = width * 6 / 7 / 7;
            setMeasuredDimension(width, cellHeight * rows());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            DPCManager manager = DPCManager.getInstance();
            Calendar now = Calendar.getInstance();
            int todayKey = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100
                    + now.get(Calendar.DAY_OF_MONTH);
            int cellW = getWidth() / 7;
            int cellH = getHeight() / Math.max(1, rows());
            // Circle radius is 40% of the smaller cell side, so circles stay inside the cell.
            float radius = Math.min(cellW, cellH) * 0.4f;
            float numberSize = cellH * 0.32f;
            float smallSize = cellH * 0.2f;
            int offset = offset();
            int days = daysInMonth();

            for (int day = 1; day <= days; day++) {
                int pos = offset + day - 1;
                int col = pos % 7;
                int left = col * cellW;
                int top = pos / 7 * cellH;
                cell.set(left, top, left + cellW, top + cellH);
                topRight.set(left + cellW / 2, top, left + cellW, top + cellH / 2);
                float cx = cell.exactCenterX();
                float cy = cell.exactCenterY();
                // Same yyyymmdd-style key as todayKey, so the <= comparison below orders dates
                // correctly.
                int dayKey = year * 10000 + month * 100 + day;
                boolean isToday = dayKey == todayKey;
                boolean decorated = manager.isDecorBG(year, month, day);
                String festival = festivalDisplay ? manager.getFestival(month, day) : null;
                int dow = (col + weekStart) % 7;

                paint.setStyle(Paint.Style.FILL);
                // Circles are drawn holiday, then today, then selected, all with the same radius,
                // so a later one covers an earlier one on the same day.
                if (holidayDisplay && manager.isHoliday(month, day)) {
                    paint.setColor(theme.colorHoliday());
                    canvas.drawCircle(cx, cy, radius, paint);
                }
                if (todayBGDisplay && isToday) {
                    paint.setColor(theme.colorToday());
                    canvas.drawCircle(cx, cy, radius, paint);
                }
                if (mode == DPMode.SINGLE && day == selectedDay) {
                    paint.setColor(theme.colorBGCircle());
                    canvas.drawCircle(cx, cy, radius, paint);
                }
                // Marked days get the full-cell background decoration; unmarked days up to and
                // including today get the top-right one; future unmarked days get none.
                if (decor != null) {
                    if (decorated) {
                        decor.drawDecorBG(canvas, cell, decorPaint);
                    } else if (dayKey <= todayKey) {
                        decor.drawDecorTR(canvas, topRight, decorPaint);
                    }
                }

                // 日期数字, 有节日时上移给节日名让位
                if (decorated && decorBGFontColorChange) {
                    paint.setColor(theme.colorBG());
                } else if (dow == 0 || dow == 6) {
                    paint.setColor(theme.colorWeekend());
                } else {
                    paint.setColor(theme.colorG());
                }
                paint.setTextSize(numberSize);
                // Without a festival the baseline drops by a third of the text size to sit the
                // digits near the middle; with one it stays at the centre and the name goes 1.3
                // text sizes below.
                float numberY = festival == null ? cy + numberSize / 3 : cy;
                canvas.drawText(String.valueOf(day), cx, numberY, paint);
                if (festival != null) {
                    paint.setColor(theme.colorF());
                    paint.setTextSize(smallSize);
                    canvas.drawText(festival, cx, cy + smallSize * 1.3f, paint);
                }
                if (todayDotDisplay && isToday) {
                    paint.setColor(theme.colorToday());
                    // Dot sits at 85% of the cell height, below the number and festival text.
                    canvas.drawCircle(cx, top + cellH * 0.85f, cellH * 0.04f, paint);
                }
                // isDeferred rebuilds its make-up day set on each call, so this runs once per
                // drawn day.
                if (deferredDisplay && manager.isDeferred(year, month, day)) {
                    paint.setColor(theme.colorHoliday());
                    paint.setTextSize(smallSize);
                    canvas.drawText("休", left + smallSize, top + smallSize * 1.2f, paint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // In NONE mode touches get View's default handling and nothing is selected.
            if (mode != DPMode.SINGLE) {
                return super.onTouchEvent(event);
            }
            // Only the finger-up event selects; returning true for every event in SINGLE mode is
            // what keeps the gesture, including ACTION_UP, coming to this view.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int cellW = getWidth() / 7;
                int cellH = getHeight() / Math.max(1, rows());
                if (cellW > 0 && cellH > 0) {
                    // Row from y, column from x clamped to 6 so a touch at the right edge does not
                    // spill into the next row; e.g. offset 3, row 1, column 2 gives pos 9 and day
                    // 7.
                    int pos = (int) (event.getY() / cellH) * 7 + Math.min(6, (int) (event.getX() / cellW));
                    int day = pos - offset() + 1;
                    // Taps on blank cells before the 1st or after the last day give an
                    // out-of-range day and change nothing.
                    if (day >= 1 && day <= daysInMonth()) {
                        selectedDay = day;
                        invalidate();
                    }
                }
                // Lets click listeners and accessibility services see the tap, even on a blank
                // cell.
                performClick();
            }
            return true;
        }
    }
}
