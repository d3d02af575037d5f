/*
 * Draws a 3x3 grid of circles and turns a finger drag into an ordered list of cells. onTouchEvent
 * passes each touch point to detectAndAddHit, which maps it to a cell through getHit and appends
 * it, plus any cell jumped over, through addCellToPattern. That method keeps mPattern and
 * mPatternDrawLookup in step and reports to the OnPatternListener. On release the listener gets a
 * copy of the pattern, which stays on screen until the next press or clearPattern. onDraw reads
 * the same state and colours it by the DisplayMode a caller sets.
 */
package com.renrerio.jsh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码：3x3 的点阵，手指划过的点连成图案。
 */
public class LockPatternView extends View {

    /** 点阵中的一个点 */
    public static final class Cell {
        /**
         * All nine cells are created once here, so Cell.of returns the same instance for a
         * position and cells can be compared by reference.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        final int row;
        final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            // Indexes outside 0-2 throw ArrayIndexOutOfBoundsException.
            return CELLS[row][column];
        }
    }

    /** 图案的显示方式：正常 / 错误（红色） */
    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    // 触摸命中范围占格子边长的比例
    private static final float HIT_FACTOR = 0.6f;
    private static final int COLOR_IDLE = 0x99FFFFFF;
    private static final int COLOR_CORRECT = 0xFF3A9BFC;
    private static final int COLOR_WRONG = 0xFFFF4C4C;

    /**
     * Cells in the order they were joined; there are at most nine, since a cell already in the
     * lookup is never added again.
     */
    private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
    /**
     * Mirrors mPattern by position so a hit test can tell at once whether a cell is already
     * joined; both must be reset together.
     */
    private final boolean[][] mPatternDrawLookup = new boolean[3][3];
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    private OnPatternListener mOnPatternListener;
    private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
    /**
     * True from the first joined cell until release or clearing; while it is true, onDraw extends
     * the line to the finger.
     */
    private boolean mPatternInProgress;
    private boolean mEnableHapticFeedback;
    /**
     * Last handled touch position, used as the loose end of the line while drawing.
     */
    private float mInProgressX;
    private float mInProgressY;
    /**
     * Size of one grid square inside the padding, set in onSizeChanged and used for both hit
     * testing and drawing.
     */
    private float mSquareWidth;
    private float mSquareHeight;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mDotPaint.setStyle(Paint.Style.FILL);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        mEnableHapticFeedback = tactileFeedbackEnabled;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        mPatternDisplayMode = displayMode;
        invalidate();
    }

    /** 清除已画的图案 */
    public void clearPattern() {
        mPattern.clear();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                mPatternDrawLookup[row][column] = false;
            }
        }
        // Resetting to Correct means a Wrong colour shown after a failed attempt disappears once
        // the grid is cleared.
        mPatternDisplayMode = DisplayMode.Correct;
        mPatternInProgress = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // When one axis has no size limit, the other axis's size is used so the view still comes
        // out square. For example, an exact width of 600 with an unspecified height gives 600x600.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = height;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        }
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Divides the padded content area into thirds. For example, a 330 px wide view with 15 px
        // padding on each side gives 100 px squares.
        mSquareWidth = (w - getPaddingLeft() - getPaddingRight()) / 3f;
        mSquareHeight = (h - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A finished pattern stays drawn after release, so a new press first wipes it and
                // notifies the listener before the new attempt starts.
                if (!mPattern.isEmpty()) {
                    clearPattern();
                    notifyPatternCleared();
                }
                detectAndAddHit(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Batched intermediate points are checked in order, so a fast swipe still joins
                // every cell it crosses.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                detectAndAddHit(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // Releasing without having hit any cell reports nothing.
                if (!mPattern.isEmpty()) {
                    mPatternInProgress = false;
                    if (mOnPatternListener != null) {
                        // The listener receives a copy, so it can keep the list while this view
                        // clears or extends its own.
                        mOnPatternListener.onPatternDetected(new ArrayList<Cell>(mPattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only clears a pattern that is still being drawn; one already reported on
                // release is left as it is.
                if (mPatternInProgress) {
                    clearPattern();
                    notifyPatternCleared();
                }
                break;
            default:
                // Other actions are not handled and skip the redraw below.
                return false;
        }
        // Stored for every handled event so onDraw can draw the line to the current finger
        // position.
        mInProgressX = x;
        mInProgressY = y;
        invalidate();
        return true;
    }

    private void notifyPatternCleared() {
        if (mOnPatternListener != null) {
            mOnPatternListener.onPatternCleared();
        }
    }

    // 手指所在的点若还没连上就连上；跳过的中间点（如第一行左到右）一并连上
    private void detectAndAddHit(float x, float y) {
        int row = getHit(y - getPaddingTop(), mSquareHeight);
        int column = getHit(x - getPaddingLeft(), mSquareWidth);
        // Touches between hit zones, outside the grid, or on an already joined cell add nothing.
        if (row < 0 || column < 0 || mPatternDrawLookup[row][column]) {
            return;
        }
        if (!mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            int dRow = row - last.row;
            int dColumn = column - last.column;
            // Both offsets being even means the step jumps over exactly one cell. From (0,0) to
            // (0,2) the middle is (0,1), and from (2,0) to (0,2) it is (1,1). Java's remainder
            // keeps -2 % 2 at 0, so this works in both directions. Moves such as (0,0) to (1,2)
            // are joined directly.
            if (dRow % 2 == 0 && dColumn % 2 == 0) {
                int middleRow = last.row + dRow / 2;
                int middleColumn = last.column + dColumn / 2;
                if (!mPatternDrawLookup[middleRow][middleColumn]) {
                    // The skipped cell is added before the target, so the order matches the path
                    // the finger took.
                    addCellToPattern(Cell.of(middleRow, middleColumn));
                }
            }
        }
        addCellToPattern(Cell.of(row, column));
    }

    private int getHit(float offset, float squareSize) {
        // Only the middle 60% of each square counts as a hit. With 100 px squares, row 0 spans
        // 20-80, row 1 spans 120-180 and row 2 spans 220-280; offsets in the gaps return -1.
        float hitSize = squareSize * HIT_FACTOR;
        for (int i = 0; i < 3; i++) {
            float hitStart = squareSize * i + (squareSize - hitSize) / 2f;
            if (offset >= hitStart && offset <= hitStart + hitSize) {
                return i;
            }
        }
        return -1;
    }

    private void addCellToPattern(Cell cell) {
        // The first cell starts a new attempt: it resets the colour to Correct and fires
        // onPatternStart before the cell is recorded.
        if (mPattern.isEmpty()) {
            mPatternInProgress = true;
            mPatternDisplayMode = DisplayMode.Correct;
            if (mOnPatternListener != null) {
                mOnPatternListener.onPatternStart();
            }
        }
        mPatternDrawLookup[cell.row][cell.column] = true;
        mPattern.add(cell);
        if (mEnableHapticFeedback) {
            // These flags make the device vibrate whenever setTactileFeedbackEnabled(true) was
            // called, regardless of the view's or the system's haptic setting.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                            | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        if (mOnPatternListener != null) {
            mOnPatternListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
        }
    }

    private float getCenterX(int column) {
        return getPaddingLeft() + mSquareWidth * column + mSquareWidth / 2f;
    }

    private float getCenterY(int row) {
        return getPaddingTop() + mSquareHeight * row + mSquareHeight / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All sizes scale from the square. With 100 px squares the ring radius is 30, the line is
        // 4.5 wide, the ring stroke is 2.4 and the filled dot radius is 9.
        float radius = Math.min(mSquareWidth, mSquareHeight) * 0.3f;
        int color = mPatternDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;

        // 连线
        if (!mPattern.isEmpty()) {
            // Rebuilt on every frame so the path always matches the current pattern.
            mPath.rewind();
            for (int i = 0; i < mPattern.size(); i++) {
                Cell cell = mPattern.get(i);
                float cx = getCenterX(cell.column);
                float cy = getCenterY(cell.row);
                if (i == 0) {
                    mPath.moveTo(cx, cy);
                } else {
                    mPath.lineTo(cx, cy);
                }
            }
            if (mPatternInProgress) {
                mPath.lineTo(mInProgressX, mInProgressY);
            }
            mPathPaint.setColor(color);
            mPathPaint.setStrokeWidth(radius * 0.15f);
            canvas.drawPath(mPath, mPathPaint);
        }

        // 圆圈，连上的点画实心圆点
        mCirclePaint.setStrokeWidth(radius * 0.08f);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float cx = getCenterX(column);
                float cy = getCenterY(row);
                boolean selected = mPatternDrawLookup[row][column];
                // Joined cells take the mode colour, so the whole drawn pattern turns red at once
                // in Wrong mode.
                mCirclePaint.setColor(selected ? color : COLOR_IDLE);
                canvas.drawCircle(cx, cy, radius, mCirclePaint);
                if (selected) {
                    mDotPaint.setColor(color);
                    canvas.drawCircle(cx, cy, radius * 0.3f, mDotPaint);
                }
            }
        }
    }
}
