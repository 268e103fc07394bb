package com.example.yunfangcar.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Search box with a clear icon on the right while it has text. Each change goes to the
 * IOnTextChangeCallback of its Context: empty text to showHot, other text to doChange.
 */
public class View_MyClearEditText extends EditText {

    private Drawable clearDrawable;
    private IOnTextChangeCallback callback;

    public View_MyClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof IOnTextChangeCallback) {
            callback = (IOnTextChangeCallback) context;
        }
        // A right drawable from the layout is the clear icon; without one the system's is used.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        }
        int size = (int) (getTextSize() * 1.5f);
        clearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(getText().length() > 0);
        // A watcher of its own: the view's onTextChanged would also be called by TextView itself.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(s.length() > 0);
                if (callback == null) {
                    return;
                }
                if (s.toString().trim().length() == 0) {
                    callback.showHot();
                } else {
                    callback.doChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight() && event.getX() <= getWidth() - getPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }

    public interface IOnTextChangeCallback {
        void showHot();
        void doChange(String text);
    }
}
