/*
 * TextView that counts up from 0 to a target over 1.5 seconds, easing in and out, and renders each
 * step through an HTML format string.
 */
package com.example.yunfangcar.View;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;

public class CountView extends TextView {

    float number;

    private String format;

    // 数字增长动画时间
    int duration = 1500;

    public float getNumber() {
        return number;
    }

    public void setNumber(float number) {
        this.number = number;
        setText(Html.fromHtml(String.format(format, (int) number)));
    }

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The animator calls setNumber by its property name "number". format must contain one integer
     * conversion, because each step is cast down, so 3.7 shows as 3.
     */
    public void showNumberWithAnimation(float number, String format) {
        this.format = format;
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "number", 0, number);
        anim.setDuration(duration);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.start();
    }
}
