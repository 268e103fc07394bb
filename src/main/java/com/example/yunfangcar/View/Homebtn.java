package com.example.yunfangcar.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Bottom tab button. The four sit in one RadioGroup, so checking one unchecks the others.
 */
public class Homebtn extends RadioButton {

    public Homebtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
