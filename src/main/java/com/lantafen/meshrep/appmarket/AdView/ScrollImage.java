/*
 * Stacks the given ImageViews on top of each other, shows only one at a time, and puts a matching
 * row of dots at the bottom. show() is the single place that changes mPosition, image visibility
 * and the dot drawables together. The mNext runnable calls it on the main looper and then reposts
 * itself, so rotation keeps going until stop() removes it.
 */
package com.lantafen.meshrep.appmarket.AdView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lantafen.meshrep.appmarket.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad banner: shows its images one at a time with a row of dots, and moves to the next image
 * every interval while started. A tap goes to the click listener, which reads getPosition.
 */
public class ScrollImage extends FrameLayout {

    private List<ImageView> mImages = new ArrayList<ImageView>();
    private LinearLayout mDots;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int mPosition;
    private int mInterval;
    private Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (!mImages.isEmpty()) {
                // Wraps around: with three images, position 2 moves to (2 + 1) % 3 = 0. With no
                // images nothing is shown, but the runnable still reposts.
                show((mPosition + 1) % mImages.size());
            }
            mHandler.postDelayed(this, mInterval);
        }
    };

    public ScrollImage(Context context) {
        super(context);
        mDots = new LinearLayout(context);
        mDots.setGravity(Gravity.CENTER);
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // If the view has no layout params yet, the width defaults to MATCH_PARENT; otherwise only
        // the height of the existing params changes.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        setLayoutParams(params);
    }

    public void setBitmapList(List<ImageView> images) {
        removeAllViews();
        mDots.removeAllViews();
        mImages = new ArrayList<ImageView>(images);
        // Dots are 8dp squares with half-size side margins and full-size vertical margins; at a
        // density of 2.0 that gives 16px dots with 8px at each side and 16px above and below.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (ImageView image : mImages) {
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(size, size);
            dotParams.setMargins(size / 2, size, size / 2, size);
            mDots.addView(new ImageView(getContext()), dotParams);
        }
        addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        show(0);
    }

    public void start(int interval) {
        // Removing any pending callback first keeps a single rotation running when start is called
        // again; the first change comes one interval later.
        stop();
        mInterval = interval;
        mHandler.postDelayed(mNext, interval);
    }

    public void stop() {
        mHandler.removeCallbacks(mNext);
    }

    public void setClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public int getPosition() {
        return mPosition;
    }

    private void show(int position) {
        mPosition = position;
        for (int i = 0; i < mImages.size(); i++) {
            mImages.get(i).setVisibility(i == position ? VISIBLE : GONE);
            ((ImageView) mDots.getChildAt(i)).setImageResource(
                    i == position ? R.drawable.page_indicator_focused : R.drawable.page_indicator);
        }
    }
}
