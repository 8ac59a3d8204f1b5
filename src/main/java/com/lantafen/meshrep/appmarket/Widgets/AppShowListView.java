/*
 * A ListView that refuses to intercept a touch sequence while the finger moves more sideways than
 * up or down, so child views keep receiving those moves; vertical drags go to the ListView's
 * normal handling.
 */
package com.lantafen.meshrep.appmarket.Widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class AppShowListView extends ListView {
	// Horizontal moves are not intercepted so the parent can handle them
	private float mDownPosX = 0;
	private float mDownPosY = 0;
	Context context= null;
	public AppShowListView(Context context) {
		super(context);
		this.context = context;
	}
	
	public AppShowListView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
	}
	
	public AppShowListView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final float x = ev.getX();
		final float y = ev.getY();
		final int action = ev.getAction();
		switch (action) {
			case MotionEvent.ACTION_MOVE: {
				final float dx = Math.abs(x - mDownPosX);
				final float dy = Math.abs(y - mDownPosY);
				// Distances are measured from the ACTION_DOWN point: down at (10,10) then a move
				// to (40,20) gives dx 30 over dy 10, so false is returned; equal distances fall
				// through to the ListView.
				if (dx > dy) {
					return false;
				}
				break;
	        }
	    case MotionEvent.ACTION_DOWN: {
	            mDownPosX = x;
	            mDownPosY = y;
	            break;
	        }
	    }
	    return super.onInterceptTouchEvent(ev);
    }
}
