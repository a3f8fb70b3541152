/*
 * Fills the view's current bounds with a trapezoid whose top edge is inset from each side by 15%
 * of the width, while the bottom edge spans the full width.
 */
package com.caldedex.fremdsprachen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * A light grey trapezoid, narrower at the top, that fills its parent.
 */
public class TrapezoidView extends View {
	private Paint MyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path MyPath = new Path();

	public TrapezoidView(Context context) {
		super(context);
		MyPaint.setColor(Color.LTGRAY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt from the current size on every draw. A view 200 wide and 100 high
		// has its top edge from x=30 to x=170 and its bottom edge from 0 to 200.
		float Inset = getWidth() * 0.15f;
		MyPath.reset();
		MyPath.moveTo(Inset, 0);
		MyPath.lineTo(getWidth() - Inset, 0);
		MyPath.lineTo(getWidth(), getHeight());
		MyPath.lineTo(0, getHeight());
		MyPath.close();
		canvas.drawPath(MyPath, MyPaint);
	}
}
