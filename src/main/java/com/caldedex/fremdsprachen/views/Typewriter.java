/*
 * Reveals text gradually: animateText stores the text and schedules a runnable on the main thread.
 * Each time the runnable runs it shows one more character and reschedules itself until the whole
 * text is visible.
 */
package com.caldedex.fremdsprachen.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that types its text one character at a time, one every CharacterDelay ms.
 */
public class Typewriter extends TextView {
	private CharSequence MyText = "";
	private int MyIndex;
	private long MyCharacterDelay = 50;
	private Handler MyHandler = new Handler(Looper.getMainLooper());

	private Runnable MyCharacterAdder = new Runnable() {
		@Override
		public void run() {
			// The index is raised before the text is cut, so the first run already shows one
			// character. For "abc" the runs show "a", "ab", "abc" and then stop.
			setText(MyText.subSequence(0, ++MyIndex));
			if (MyIndex < MyText.length()) {
				// The delay is read again at every post, so setCharacterDelay also takes effect in
				// the middle of a running animation.
				MyHandler.postDelayed(MyCharacterAdder, MyCharacterDelay);
			}
		}
	};

	public Typewriter(Context context) {
		super(context);
	}

	public Typewriter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void animateText(CharSequence Text) {
		MyText = Text;
		MyIndex = 0;
		setText("");
		// Dropping any pending run stops an earlier animation from mixing its characters into the
		// new text. Empty text schedules nothing.
		MyHandler.removeCallbacks(MyCharacterAdder);
		if (MyText.length() > 0) {
			MyHandler.postDelayed(MyCharacterAdder, MyCharacterDelay);
		}
	}

	public void setCharacterDelay(long CharacterDelay) {
		MyCharacterDelay = CharacterDelay;
	}
}
