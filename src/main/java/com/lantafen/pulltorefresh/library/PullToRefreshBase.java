/*
 * Stacks a header indicator, the subclass's scrollable view and a footer indicator in one column
 * and turns the end of a vertical drag into a refresh request. Subclasses supply the view and
 * report whether it sits at its start or end; dispatchTouchEvent compares the down and up
 * positions and hands a long enough drag to startRefresh. startRefresh checks the mode and the
 * mRefreshing flag before calling the listener, and onRefreshComplete clears both indicators and
 * the flag.
 */
package com.lantafen.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A vertical LinearLayout holding a refreshable view between two small progress indicators.
 * Pulling at the view's start or end (as the mode allows) calls the OnRefreshListener once and
 * shows that side's indicator until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Which sides may start a refresh; DISABLED permits neither.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private T mRefreshableView;
    private View mHeader;
    private View mFooter;
    /**
     * Until setMode is called only pulls at the end refresh.
     */
    private Mode mMode = Mode.PULL_FROM_END;
    private OnRefreshListener<T> mOnRefreshListener;
    /**
     * True from startRefresh until onRefreshComplete; it turns repeated pulls, and a subclass's
     * scroll-stop trigger, into no-ops.
     */
    private boolean mRefreshing;
    private float mDownY;
    /**
     * Minimum vertical travel in pixels for a drag to count as a pull.
     */
    private int mTouchSlop;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Child order is fixed: header at index 0, refreshable view at 1, footer at 2.
        mHeader = addIndicator(context);
        // Called from this constructor, so a subclass's own fields are not yet initialised while
        // it builds its view.
        mRefreshableView = createRefreshableView(context, attrs);
        // Zero height with weight 1 gives the view all the height the indicators leave.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mFooter = addIndicator(context);
    }

    private View addIndicator(Context context) {
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // 8dp of vertical padding, e.g. 16 pixels at density 2.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        bar.setPadding(0, pad, 0, pad);
        bar.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(bar, params);
        return bar;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    /**
     * Calls the listener when the mode allows that side and no refresh is running.
     */
    protected final void startRefresh(boolean fromEnd) {
        if (mRefreshing || mOnRefreshListener == null
                || !(fromEnd ? mMode.permitsPullFromEnd() : mMode.permitsPullFromStart())) {
            return;
        }
        mRefreshing = true;
        (fromEnd ? mFooter : mHeader).setVisibility(VISIBLE);
        // The listener runs synchronously on the thread that delivered the touch or scroll event.
        mOnRefreshListener.onRefresh(this);
    }

    /**
     * A drag that ends upward at the view's end, or downward at its start, is a pull.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the down and up positions count; moves in between are not tracked.
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Down at 400 and up at 300 gives -100, past the slop upward, so it is an end pull
                // if the view sits at its end once the drag is over.
                float dy = ev.getY() - mDownY;
                if (dy < -mTouchSlop && isReadyForPullEnd()) {
                    startRefresh(true);
                } else if (dy > mTouchSlop && isReadyForPullStart()) {
                    startRefresh(false);
                }
                break;
        }
        // The event is always passed on, so the child still scrolls and takes clicks as usual.
        return super.dispatchTouchEvent(ev);
    }
}
