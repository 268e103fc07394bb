/*
 * Collects every RadioButton at any depth once the layout is inflated and registers itself as each
 * button's checked listener. When one button becomes checked, every other collected button is
 * unchecked. Buttons added after inflation are not in the list and take no part.
 */
package com.example.yunfangcar.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Radio group whose buttons may sit in inner rows: checking one unchecks all the others.
 */
public class MyRadioGroup extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private List<RadioButton> buttons = new ArrayList<>();

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation so that the children declared in the layout exist and can be found.
        findButtons(this);
    }

    private void findButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                buttons.add((RadioButton) child);
                ((RadioButton) child).setOnCheckedChangeListener(this);
            } else if (child instanceof ViewGroup) {
                findButtons((ViewGroup) child);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the other buttons calls back here with isChecked false; returning early keeps
        // that from cascading.
        if (!isChecked) {
            return;
        }
        for (RadioButton button : buttons) {
            if (button != buttonView) {
                button.setChecked(false);
            }
        }
    }

    /**
     * Leaves no button checked. Each setChecked(false) also passes through onCheckedChanged and
     * returns there at once.
     */
    public void clearCheck() {
        for (RadioButton button : buttons) {
            button.setChecked(false);
        }
    }
}
