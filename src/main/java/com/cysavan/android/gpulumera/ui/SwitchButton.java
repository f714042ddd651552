/*
 * A Checkable view that draws itself from four drawables set by setDrawables, fitting them to its
 * size on every draw. setChecked animates the slider position from wherever it is to the new end,
 * and setCheckedNotAnimation jumps there; onDraw turns that position into the mask's fade and the
 * slider's offset. Nothing is drawn until setDrawables has run.
 */
package com.cysavan.android.gpulumera.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * A switch drawn from four drawables: the frame, the on-state track inside it, a mask over the track
 * that fades in as the switch turns off, and the slider at the off (left) or on (right) end.
 */
public class SwitchButton extends View implements Checkable {

    private Drawable frame;
    private Drawable stateNormal;
    private Drawable stateMask;
    private Drawable slider;

    private boolean checked;
    /** Slider position, 0 at the off end and 1 at the on end. */
    private float position;
    private ValueAnimator animator;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawables(int frameRes, int stateNormalRes, int stateMaskRes, int sliderRes) {
        frame = getContext().getDrawable(frameRes);
        stateNormal = getContext().getDrawable(stateNormalRes);
        // mutate gives this view its own mask state, so the setAlpha in onDraw doesn't change
        // other drawables loaded from the same resource.
        stateMask = getContext().getDrawable(stateMaskRes).mutate();
        slider = getContext().getDrawable(sliderRes);
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /** Moves the slider to the new end. */
    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Cancels a running slide and starts the new one from the current position, so reversing
        // midway continues smoothly instead of jumping.
        if (animator != null) {
            animator.cancel();
        }
        // checked changes at once, while position lags behind until the animation ends.
        animator = ValueAnimator.ofFloat(position, checked ? 1f : 0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Puts the slider at the new end at once. */
    public void setCheckedNotAnimation(boolean checked) {
        // Cancel first, or a running animation would keep overwriting the position set below.
        if (animator != null) {
            animator.cancel();
        }
        this.checked = checked;
        position = checked ? 1f : 0f;
        invalidate();
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public float getSliderPosition() {
        return position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame == null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // Inset of an eighth of the height, e.g. 10 px for an 80 px tall view.
        int border = h / 8;
        frame.setBounds(0, 0, w, h);
        frame.draw(canvas);
        stateNormal.setBounds(border, border, w - border, h - border);
        stateNormal.draw(canvas);
        stateMask.setBounds(border, border, w - border, h - border);
        // position 0 gives alpha 255, fully covering the on track; position 1 gives 0.
        stateMask.setAlpha((int) (255 * (1f - position)));
        stateMask.draw(canvas);
        // The slider is a square of the view's height, so it travels w - h: for 160x80 at position
        // 0.5 its left edge is 40.
        int left = (int) ((w - h) * position);
        slider.setBounds(left + border, border, left + h - border, h - border);
        slider.draw(canvas);
    }
}
