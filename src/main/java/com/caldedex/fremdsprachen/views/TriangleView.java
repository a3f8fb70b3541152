/*
 * Fills the view with a triangle whose base is the bottom edge and whose apex is the top centre,
 * recomputed from the current size on every draw.
 */
package com.caldedex.fremdsprachen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * A red triangle pointing up that fills its parent.
 */
public class TriangleView extends View {
	private Paint MyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path MyPath = new Path();

	public TriangleView(Context context) {
		super(context);
		MyPaint.setColor(Color.rgb(200, 40, 40));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		MyPath.reset();
		// For a view 100 wide and 50 high the corners are (0,50), (50,0) and (100,50). Resetting
		// the path first keeps old shapes from piling up.
		MyPath.moveTo(0, getHeight());
		MyPath.lineTo(getWidth() / 2f, 0);
		MyPath.lineTo(getWidth(), getHeight());
		MyPath.close();
		canvas.drawPath(MyPath, MyPaint);
	}
}
