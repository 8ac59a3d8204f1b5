/*
 * Remembers where each touch went down. On every move it gives up the gesture when the horizontal
 * travel exceeds the vertical travel, so a pager around it can take sideways swipes.
 */
package com.lantafen.meshrep.appmarket.Widgets;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The home page's ScrollView; it leaves mostly horizontal moves to its parent pager.
 */
public class MainPageScrollView extends ScrollView {

    private float mDownX;
    private float mDownY;

    public MainPageScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move of 30 px across and 10 px down returns false, so this view does not
                // intercept. A move of 10 px across and 30 px down goes on to ScrollView's own
                // check.
                if (Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
