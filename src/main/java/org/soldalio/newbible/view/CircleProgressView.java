/*
 * Draws progress as a stroked, round-capped arc in the largest centred square inside the padding,
 * with an optional percentage label at its centre. Progress is set directly or animated by a
 * ValueAnimator, whose updates write the progress field and redraw. Only one animator runs at a
 * time, and each setter cancels the one before.
 */
package org.soldalio.newbible.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import santa.biblia.reina.valera.gratis.R;

/**
 * A gauge: an arc from startAngle (degrees, clockwise from three o'clock) whose sweep is
 * progress percent of a full circle, e.g. progress 50 draws half a circle. With the text enabled
 * the progress is also written in the middle.
 */
public class CircleProgressView extends View {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private float progress;
    private float startAngle;
    private boolean textEnabled = true;
    private Interpolator interpolator;
    /**
     * The running or last animator, kept so that later setters and detaching can cancel it.
     */
    private ValueAnimator animator;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        // Without attributes the arc is opaque white and 8 dp wide; the array is recycled once
        // both values are read.
        arcPaint.setColor(a.getColor(R.styleable.CircleProgressView_cpvColor, 0xffffffff));
        arcPaint.setStrokeWidth(a.getDimension(R.styleable.CircleProgressView_cpvStrokeWidth,
                8 * getResources().getDisplayMetrics().density));
        a.recycle();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // The label copies the arc colour as it stands at construction.
        textPaint.setColor(arcPaint.getColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextEnabled(boolean textEnabled) {
        this.textEnabled = textEnabled;
        invalidate();
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setProgress(float progress) {
        // Cancelling first stops a running animation from overwriting this value on its next
        // frame.
        if (animator != null) animator.cancel();
        this.progress = progress;
        invalidate();
    }

    /**
     * Moves from the current progress to the given one over duration ms.
     */
    public void setProgressWithAnimation(float progress, int duration) {
        if (animator != null) animator.cancel();
        // Starting from the current value, even mid-animation, keeps a restart smooth; a negative
        // duration becomes 0.
        animator = ValueAnimator.ofFloat(this.progress, progress);
        animator.setDuration(Math.max(duration, 0));
        if (interpolator != null) animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> {
            this.progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = arcPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // For a 200 by 100 view with no padding and an 8 px stroke, size is 100, left 50 and top
        // 0, and the inset of 4 keeps the stroke inside, so the arc box runs from 54,4 to 146,96.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        arcRect.set(left + inset, top + inset, left + size - inset, top + size - inset);
        // Progress 25 sweeps 90 degrees.
        canvas.drawArc(arcRect, startAngle, 360f * progress / 100f, false, arcPaint);
        if (textEnabled) {
            textPaint.setTextSize(size / 5);
            // The text size is a fifth of the square. Ascent is negative, so subtracting half of
            // descent plus ascent moves the baseline down until the glyphs are centred; progress
            // 33.6 shows as 34%.
            canvas.drawText(Math.round(progress) + "%", arcRect.centerX(),
                    arcRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator's updates from invalidating a view that is no longer attached.
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }
}
