package com.example.yunfangcar.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.yunfangcar.util.Common_util;

/**
 * Fills a circle in fillPaint's color, then outlines it in gray. The radius and centre are fixed at
 * 12dp, so the view needs about 24dp each way to show the whole circle.
 */
public class ColorView extends View {

	private Paint fillPaint = new Paint();
	private Context context;
	public ColorView(Context context) {
		super(context);
		fillPaint.setColor(Color.RED);
		this.context = context;

	}

	public ColorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		fillPaint.setColor(Color.RED);
		this.context = context;
	}

	public ColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Views inflated from layout start white, while views created in code start red.
		fillPaint.setColor(Color.parseColor("#ffffff"));
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();

		paint.setColor(Color.GRAY);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);

		canvas.drawCircle(Common_util.dip2px(context, 12), Common_util.dip2px(context, 12), Common_util.dip2px(context, 12), fillPaint);
		canvas.drawCircle(Common_util.dip2px(context, 12), Common_util.dip2px(context, 12), Common_util.dip2px(context, 12), paint);
	}

	public void setColor(String color) {
		// parseColor throws IllegalArgumentException on an unrecognized string, such as one
		// without the leading '#'.
		fillPaint.setColor(Color.parseColor(color));
		invalidate();
	}

}
