/*
 * Measures its height against an AT_MOST limit too large to constrain anything, so the grid
 * reports the full height of all its rows instead of scrolling inside itself.
 */
package com.lantafen.meshrep.appmarket.Widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that is as tall as all its rows, so that it fits inside a ScrollView.
 */
public class AppShowGridView extends GridView {

    public AppShowGridView(Context context) {
        super(context);
    }

    public AppShowGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two
        // bits carry the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
