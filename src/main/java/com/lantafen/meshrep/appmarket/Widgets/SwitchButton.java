/*
 * A CheckBox that draws itself. The default button and background are removed, and onDraw paints a
 * track chosen by the checked state, then a square knob inset by a tenth of the height. The knob
 * image is chosen by the pressed state. CheckBox's own click handling toggles the checked state.
 */
package com.lantafen.meshrep.appmarket.Widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.lantafen.meshrep.appmarket.R;

/**
 * An on/off switch: a track (switch_bottom when on, switch_frame when off) with a knob at its
 * right end when on, at its left end when off. A tap toggles it.
 */
public class SwitchButton extends CheckBox {

    private Drawable mTrackOn;
    private Drawable mTrackOff;
    private Drawable mKnob;
    private Drawable mKnobPressed;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the button and background drawables removed, onDraw's painting is the only visible
        // content.
        setButtonDrawable(null);
        setBackgroundDrawable(null);
        mTrackOn = getResources().getDrawable(R.drawable.switch_bottom);
        mTrackOff = getResources().getDrawable(R.drawable.switch_frame);
        mKnob = getResources().getDrawable(R.drawable.switch_btn_unpressed);
        mKnobPressed = getResources().getDrawable(R.drawable.switch_btn_pressed);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 52 by 28 dp; resolveSize returns that size unless the parent gives an EXACTLY
        // size or a smaller AT_MOST limit.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Pressing changes the drawable state but not the checked state, so an explicit redraw is
        // needed to swap the knob image.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // At a height of 56 px the inset is 5 (integer division) and the knob is 46 px square; on
        // a 104 px width, a checked knob starts at 104 - 5 - 46 = 53.
        int inset = h / 10;
        Drawable track = isChecked() ? mTrackOn : mTrackOff;
        track.setBounds(0, 0, w, h);
        track.draw(canvas);
        Drawable knob = isPressed() ? mKnobPressed : mKnob;
        int size = h - 2 * inset;
        int left = isChecked() ? w - inset - size : inset;
        knob.setBounds(left, inset, left + size, inset + size);
        knob.draw(canvas);
    }
}
