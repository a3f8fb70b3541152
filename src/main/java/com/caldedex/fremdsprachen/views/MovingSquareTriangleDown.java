package com.caldedex.fremdsprachen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * A dark blue triangle pointing down, drawn on a square of the given width.
 */
public class MovingSquareTriangleDown extends View {
	private Paint MyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path MyPath = new Path();
	private int MyWidth;

	public MovingSquareTriangleDown(Context context, int Width) {
		super(context);
		MyWidth = Width;
		MyPaint.setColor(Color.rgb(0, 50, 120));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MyWidth, MyWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		MyPath.reset();
		MyPath.moveTo(0, 0);
		MyPath.lineTo(MyWidth, 0);
		MyPath.lineTo(MyWidth / 2f, MyWidth);
		MyPath.close();
		canvas.drawPath(MyPath, MyPaint);
	}
}
