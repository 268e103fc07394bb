package com.example.yunfangcar.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout that reports its height changes: shrinking means the soft keyboard is shown.
 */
public class KeyboardLayout extends LinearLayout {

    private onSizeChangedListener listener;

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(onSizeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first layout, which is no keyboard change.
        if (listener != null && oldh != 0 && h != oldh) {
            listener.onChanged(h < oldh, oldh, h);
        }
    }

    public interface onSizeChangedListener {
        void onChanged(boolean showKeyboard, int oldh, int h);
    }
}
