// Stand-in for the RollViewPager library: the base of the page indicators that RollPagerView shows.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class HintView extends LinearLayout {

    public HintView(Context context) {
        super(context);
    }

    public abstract void initView(int length);

    public abstract void setCurrent(int current);
}
