/*
 * Wraps a scrollable view in a vertical LinearLayout between a header tip and a footer tip, and
 * turns vertical drags at either end of that view into refresh requests. Touch handling asks
 * checkStartDrag whether a gesture is a pull, pullTo grows the tip by half the finger's distance,
 * and a release past mRefreshHeight calls startRefreshing, which notifies a listener. mState and
 * mPullingFromStart are shared by all these steps: while mState is REFRESHING no new drag starts,
 * and only onRefreshComplete collapses the tips and returns it to RESET.
 */
package com.renrerio.jsh.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新 / 上拉加载的容器：顶部下拉超过一定距离后松手刷新，底部上拉（Mode.BOTH 时）松手加载更多，
 * onRefreshComplete() 结束刷新状态。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** 只能下拉刷新 */
        PULL_FROM_START,
        /** 下拉刷新和上拉加载更多 */
        BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The pulled distance is divided by this, so the tip grows at half the finger's speed.
     */
    private static final float FRICTION = 2.0f;

    private static final int STATE_RESET = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    private final T mRefreshableView;
    private final TextView mHeaderView;
    private final TextView mFooterView;
    private final int mTouchSlop;
    // 提示条刷新时的高度，也是触发刷新要拉出的距离
    private final int mRefreshHeight;

    private Mode mMode = Mode.PULL_FROM_START;
    private int mState = STATE_RESET;
    /**
     * True while the current pull or refresh uses the header, false for the footer; read on
     * release and by startRefreshing to pick the tip.
     */
    private boolean mPullingFromStart;
    private boolean mIsBeingDragged;
    /**
     * Position of the last ACTION_DOWN; drag distances are measured from here, so the touch-slop
     * part of the move also counts toward the pulled height.
     */
    private float mInitialX;
    private float mInitialY;

    /**
     * If both listeners are set, only this one is notified (see startRefreshing).
     */
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 50 dp in pixels, so on a screen with density 2.0 this is 100 px.
        mRefreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        mHeaderView = createTipView(context);
        mFooterView = createTipView(context);
        // Called from this superclass constructor, before a subclass's own fields are initialised,
        // so implementations must not depend on them.
        mRefreshableView = createRefreshableView(context, attrs);
        // The layout order is header, scrollable view, footer; the footer is added last so it sits
        // below the view.
        addRefreshableView(mRefreshableView, mHeaderView);
        addView(mFooterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setTipHeight(mHeaderView, 0);
        setTipHeight(mFooterView, 0);
    }

    /** 创建被包裹的可滚动视图 */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 已滚到顶部，可以下拉 */
    protected abstract boolean isReadyForPullStart();

    /** 已滚到底部，可以上拉 */
    protected abstract boolean isReadyForPullEnd();

    /** 放入可滚动视图和顶部提示条（提示条的父布局须是 LinearLayout） */
    protected void addRefreshableView(T refreshableView, View header) {
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Zero height with weight 1 lets the scrollable view take all the space that the visible
        // tips leave.
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /** 显示顶部的刷新提示，并像下拉一样通知刷新 */
    public void setRefreshing() {
        // Ignored while a refresh is running, so the listener is not notified twice.
        if (mState != STATE_REFRESHING) {
            startRefreshing(true);
        }
    }

    /** 数据加载完毕，收起提示条 */
    public void onRefreshComplete() {
        // Only a running refresh is ended; in any other state this does nothing. Both tips are
        // collapsed since either may be showing.
        if (mState == STATE_REFRESHING) {
            mState = STATE_RESET;
            setTipHeight(mHeaderView, 0);
            setTipHeight(mFooterView, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the rest of the gesture away from the child, so later moves reach
        // onTouchEvent.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mIsBeingDragged = false;
            return false;
        }
        // Each new gesture starts undragged from its own down point.
        if (action == MotionEvent.ACTION_DOWN) {
            mInitialX = ev.getX();
            mInitialY = ev.getY();
            mIsBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !mIsBeingDragged) {
            checkStartDrag(ev);
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                mIsBeingDragged = false;
                // Claiming DOWN keeps move events coming when no child consumed the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkStartDrag(ev);
                }
                if (mIsBeingDragged) {
                    pullTo(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap, or a gesture that never became a pull, is not handled here.
                if (!mIsBeingDragged) {
                    return false;
                }
                mIsBeingDragged = false;
                // Past the threshold the tip stays open at mRefreshHeight and the listener runs;
                // otherwise the pulled tip is hidden.
                if (mState == STATE_RELEASE_TO_REFRESH) {
                    startRefreshing(mPullingFromStart);
                } else {
                    mState = STATE_RESET;
                    setTipHeight(mPullingFromStart ? mHeaderView : mFooterView, 0);
                }
                return true;
        }
        return false;
    }

    // 竖直方向拉过了 touchSlop，且列表在对应的一端，就开始拖动
    private void checkStartDrag(MotionEvent ev) {
        // No new pull starts while refreshing, so the open tip stays at its refresh height.
        if (mState == STATE_REFRESHING) {
            return;
        }
        float dy = ev.getY() - mInitialY;
        float dx = ev.getX() - mInitialX;
        // Example with touch slop 16: dy 20 and dx 25 is more sideways than vertical and is
        // ignored; dy 20 and dx 5 starts a pull if the view is at that end.
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && isReadyForPullStart()) {
            mPullingFromStart = true;
            mIsBeingDragged = true;
        } else if (dy < 0 && mMode == Mode.BOTH && isReadyForPullEnd()) {
            mPullingFromStart = false;
            mIsBeingDragged = true;
        }
    }

    private void pullTo(float y) {
        // Positive when the finger moved toward the open side, down for the header and up for the
        // footer; moving back past the start clamps to 0, which hides the tip.
        float pulled = mPullingFromStart ? y - mInitialY : mInitialY - y;
        int height = Math.max(0, Math.round(pulled / FRICTION));
        setTipHeight(mPullingFromStart ? mHeaderView : mFooterView, height);
        // Example with mRefreshHeight 100 px: 150 px below the down point gives height 75 and
        // PULLING; 220 px gives 110 and RELEASE_TO_REFRESH, which a release turns into a refresh.
        setState(height >= mRefreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULLING);
    }

    private void startRefreshing(boolean fromStart) {
        // Stored so the release and gesture logic know which tip is open; setRefreshing passes
        // true and so opens the header.
        mPullingFromStart = fromStart;
        setState(STATE_REFRESHING);
        setTipHeight(fromStart ? mHeaderView : mFooterView, mRefreshHeight);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * Both tips' texts are set whichever one is visible; STATE_RESET leaves the texts unchanged.
     */
    private void setState(int state) {
        mState = state;
        switch (state) {
            case STATE_PULLING:
                mHeaderView.setText("下拉刷新");
                mFooterView.setText("上拉加载更多");
                break;
            case STATE_RELEASE_TO_REFRESH:
                mHeaderView.setText("松开刷新");
                mFooterView.setText("松开加载更多");
                break;
            case STATE_REFRESHING:
                mHeaderView.setText("正在刷新...");
                mFooterView.setText("正在加载...");
                break;
        }
    }

    private static TextView createTipView(Context context) {
        TextView tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(Color.GRAY);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return tip;
    }

    // 高度为 0 时隐藏（放在 ListView 头部时，0 高度会被当成 wrap_content）
    private static void setTipHeight(TextView tip, int height) {
        // A zero or negative height only hides the tip and leaves its last height in the layout
        // params.
        if (height <= 0) {
            tip.setVisibility(View.GONE);
            return;
        }
        // Needs the tip to be added to a parent already, or there are no layout params to change.
        ViewGroup.LayoutParams lp = tip.getLayoutParams();
        lp.height = height;
        tip.setLayoutParams(lp);
        tip.setVisibility(View.VISIBLE);
    }
}
