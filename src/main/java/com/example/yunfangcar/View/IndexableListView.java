/*
 * Draws section labels over a strip barWidth pixels wide at the list's right edge and turns
 * touches on that strip into jumps. setAdapter keeps the indexer and setFastScrollEnabled switches
 * the bar on or off. showsBar gates both drawing and touch handling. A DOWN inside the strip is
 * intercepted and sets indexing; later MOVE events keep selecting until UP or CANCEL clears the
 * flag, so child rows never see that gesture.
 */
package com.example.yunfangcar.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.example.yunfangcar.util.Common_util;

/**
 * ListView with an index bar at its right edge, one entry per section of the adapter (a
 * SectionIndexer). Touching or dragging on the bar jumps to that section; header views are
 * counted in.
 */
public class IndexableListView extends ListView {

    private boolean indexEnabled;
    private SectionIndexer indexer;
    private boolean indexing;
    private Paint paint;
    private int barWidth;

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar width (20 dp) and the label size (11 dp) are converted to pixels once, with the
        // context's density.
        barWidth = Common_util.dip2px(context, 20);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Common_util.dip2px(context, 11));
    }

    // Enables the index bar instead of the stock fast-scroll thumb.
    @Override
    public void setFastScrollEnabled(boolean enabled) {
        indexEnabled = enabled;
        invalidate();
    }

    // Keeps the adapter given here: once a header exists the list wraps it, and the wrapper is no SectionIndexer.
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        indexer = adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
    }

    private boolean showsBar() {
        // dispatchDraw divides the height by the section count, so a null or empty section array
        // must stop here rather than reach it.
        return indexEnabled && indexer != null && indexer.getSections() != null && indexer.getSections().length > 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!showsBar()) {
            return;
        }
        Object[] sections = indexer.getSections();
        // Each section gets an equal slice of the full height, and its baseline sits half a slice
        // plus half the text size below the slice's top. For example, a height of 520 with 26
        // sections gives a step of 20, and with 11 px text the first label's baseline is at 15.5.
        float step = (float) getHeight() / sections.length;
        float x = getWidth() - barWidth / 2f;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), x, step * i + (step + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting the DOWN takes the whole gesture from the rows, so the following MOVE
        // events reach onTouchEvent here.
        if (showsBar() && event.getAction() == MotionEvent.ACTION_DOWN && event.getX() >= getWidth() - barWidth) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (showsBar() && event.getX() >= getWidth() - barWidth) {
                    indexing = true;
                    selectSection(event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (indexing) {
                    selectSection(event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (indexing) {
                    indexing = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void selectSection(float y) {
        int count = indexer.getSections().length;
        // Maps y to a section by proportion and clamps the result to 0..count-1, since a drag can
        // leave the view. With a height of 520 and 26 sections, y 130 gives 6.5, truncated to 6,
        // and y 600 gives 30, clamped to 25.
        int section = Math.max(0, Math.min(count - 1, (int) (y * count / getHeight())));
        // getPositionForSection counts adapter rows only; adding the header count turns that into
        // a ListView position.
        setSelection(indexer.getPositionForSection(section) + getHeaderViewsCount());
    }
}
