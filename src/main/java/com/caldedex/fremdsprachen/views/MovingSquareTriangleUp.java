/*
 * Draws a filled triangle on a square view whose side is the width given to the constructor.
 * onDraw rebuilds one reused path on each pass and gets the corners from addTriangle, so a
 * subclass changes the shape by overriding only that method.
 */
package com.caldedex.fremdsprachen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * A dark blue triangle pointing up, drawn on a square of the given width.
 */
public class MovingSquareTriangleUp extends View {
	private Paint MyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path MyPath = new Path();
	private int MyWidth;

	public MovingSquareTriangleUp(Context context, int Width) {
		super(context);
		MyWidth = Width;
		MyPaint.setColor(Color.rgb(0, 50, 120));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored, so the view is always MyWidth by MyWidth.
		setMeasuredDimension(MyWidth, MyWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		MyPath.reset();
		addTriangle(MyPath, MyWidth);
		MyPath.close();
		canvas.drawPath(MyPath, MyPaint);
	}

	protected void addTriangle(Path path, int width) {
		// For a width of 40 the corners are (0,40), (20,0) and (40,40). onDraw closes the path,
		// which adds the third side.
		path.moveTo(0, width);
		path.lineTo(width / 2f, 0);
		path.lineTo(width, width);
	}
}
