/*
 * A tap's DOWN point is saved in onTouchEvent, and the resulting click reaches performClick, which
 * starts the ripple. dispatchDraw then grows a translucent circle over the children and requests
 * the next animation frame while rippling lasts. After DURATION ms, completeRunnable ends the
 * ripple and calls the listener. A click during a ripple still runs super.performClick but starts
 * no new ripple.
 */
package com.example.yunfangcar.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Container that takes a tap itself, draws a ripple from the touch point and reports to
 * OnRippleCompleteListener when the ripple ends.
 */
public class RippleView extends RelativeLayout {

    /**
     * Ripple length in milliseconds; it sets both the growth rate and the delay before completion.
     */
    private static final int DURATION = 200;

    private OnRippleCompleteListener onCompletionListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rippleX, rippleY;
    private long startTime;
    /**
     * touched marks that the next click came from a touch, so its point is used; rippling blocks a
     * second ripple until completeRunnable clears it.
     */
    private boolean touched, rippling;

    private final Runnable completeRunnable = new Runnable() {
        @Override
        public void run() {
            rippling = false;
            invalidate();
            if (onCompletionListener != null) {
                onCompletionListener.onComplete(RippleView.this);
            }
        }
    };

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black at alpha 60 of 255, drawn on top of the children.
        paint.setColor(Color.argb(60, 0, 0, 0));
        // Being clickable makes the superclass onTouchEvent keep the gesture and call performClick
        // on a tap.
        setClickable(true);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.onCompletionListener = listener;
    }

    // The children never get the touch: a tap anywhere is the ripple's.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            rippleX = event.getX();
            rippleY = event.getY();
            touched = true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (!rippling) {
            // A click that did not come from a touch ripples from the centre.
            if (!touched) {
                rippleX = getWidth() / 2f;
                rippleY = getHeight() / 2f;
            }
            touched = false;
            rippling = true;
            startTime = SystemClock.uptimeMillis();
            invalidate();
            postDelayed(completeRunnable, DURATION);
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (rippling) {
            // progress runs from 0 to 1 over DURATION and is clamped, because frames may continue
            // until completeRunnable runs; 100 ms in gives 0.5.
            float progress = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) DURATION);
            // Uses the distance to the farthest corner so that at progress 1 the circle covers the
            // whole view. In a 300x100 view, a tap at (100, 20) gives hypot(200, 80), about 215.4.
            float maxRadius = (float) Math.hypot(Math.max(rippleX, getWidth() - rippleX), Math.max(rippleY, getHeight() - rippleY));
            canvas.drawCircle(rippleX, rippleY, maxRadius * progress, paint);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }
}
