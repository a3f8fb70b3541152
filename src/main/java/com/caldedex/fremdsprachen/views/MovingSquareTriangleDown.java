package com.caldedex.fremdsprachen.views;

import android.content.Context;
import android.graphics.Path;

/**
 * A dark blue triangle pointing down, drawn on a square of the given width.
 */
public class MovingSquareTriangleDown extends MovingSquareTriangleUp {

	public MovingSquareTriangleDown(Context context, int Width) {
		super(context, Width);
	}

	@Override
	protected void addTriangle(Path path, int width) {
		path.moveTo(0, 0);
		path.lineTo(width, 0);
		path.lineTo(width / 2f, width);
	}
}
