/* Stand-in for IndicatorSeekBar (com.warkiz.widget, not served here): a plain seek bar view with
 * the members the app uses. It draws a track and a thumb, and reports progress to its
 * OnSeekChangeListener: start/stop of a touch drag, and every progress change while seeking. */
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar drawn as a fixed-colour track, filled part and thumb, whose touch drags and
 * setProgress calls clamp the value to 0..max and call onSeeking only when the value changes, with
 * just the rounded progress filled in. Unlike the library's IndicatorSeekBar, it reads none of its
 * XML attributes and draws no indicator bubble or tick marks.
 */
public class IndicatorSeekBar extends View {
    private float max = 100f;
    private float progress = 0f;
    private OnSeekChangeListener listener;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFD7DCE4);
        progressPaint.setColor(0xFFEF574D);
        setClickable(true);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public float getMax() {
        return max;
    }

    public synchronized void setMax(float max) {
        this.max = Math.max(0f, max);
        if (progress > this.max) {
            progress = this.max;
        }
        invalidate();
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public synchronized void setProgress(float progress) {
        update(progress);
    }

    private void update(float value) {
        float v = Math.max(0f, Math.min(max, value));
        boolean changed = v != progress;
        progress = v;
        invalidate();
        if (changed && listener != null) {
            SeekParams p = new SeekParams();
            p.progress = getProgress();
            listener.onSeeking(p);
        }
    }

    private float valueAt(float x) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        if (w <= 0) {
            return progress;
        }
        float f = (x - getPaddingLeft()) / w;
        return Math.max(0f, Math.min(1f, f)) * max;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                update(valueAt(event.getX()));
                return true;
            case MotionEvent.ACTION_MOVE:
                update(valueAt(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                update(valueAt(event.getX()));
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float cy = getHeight() / 2f;
        float density = getResources().getDisplayMetrics().density;
        float x = left + (max <= 0 ? 0 : progress / max) * (right - left);
        trackPaint.setStrokeWidth(3 * density);
        progressPaint.setStrokeWidth(3 * density);
        canvas.drawLine(left, cy, right, cy, trackPaint);
        canvas.drawLine(left, cy, x, cy, progressPaint);
        canvas.drawCircle(x, cy, 7 * density, progressPaint);
    }
}
