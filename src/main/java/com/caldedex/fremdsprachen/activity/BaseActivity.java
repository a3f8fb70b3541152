package com.caldedex.fremdsprachen.activity;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.caldedex.fremdsprachen.application.Application;
import com.caldedex.fremdsprachen.helper.ContextHelper;

/**
 * Basis Klasse für alle Activities in denen
 * auf die Überreichten Daten zugegriffen werden sollen.
 */
public class BaseActivity extends FragmentActivity {

	private static final String TAG = "BaseActivity";

	protected Application application;
	protected ContextHelper helper;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before a content view is set, so subclasses call
        // setContentView only after this super.onCreate.
        super.onCreate(savedInstanceState);
        // Vollbild Anzeigen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        helper = new ContextHelper(this);
        application = Application.getCurrentApp();

	}

	/**
	 * Gibt den Lokalisierten Text zurück
	 * @param sysName	Text SysName
	 * @return			Lokalisierter Text
	 */
 	protected String getLocalizedText(String sysName) {
		return ((Application)getApplication()).getLocalizedText(sysName);
	}


    /**
     * Returns the telephony device ID, or the Android ID when the device reports none. Reading the
     * device ID needs the phone-state permission.
     */
    protected String getSomeDeviceId() {
        final TelephonyManager tm = (TelephonyManager) getBaseContext()
                .getSystemService(Context.TELEPHONY_SERVICE);

        String uniqueId = tm.getDeviceId();
        // Ohne Geräte-ID wird die Android-ID verwendet
        if (uniqueId == null) {
            uniqueId = Settings.Secure.getString(
                    getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        return uniqueId;
    }


	/**
	 * Liefert zurück, ob die übergebene Textview mehr Platz als ihr zugestanden wird benötigt.
	 *
	 * @param pTextView
	 * @param providedWidth
	 *            Vorgegebene Breite
	 * @param word
	 *            Das Wort das geprüft werden soll
	 * @return
	 */
	public static boolean CheckWordLengthIsGreaterThanContainer(TextView pTextView,
			float providedWidth, String word) {

		float desiredWidth = providedWidth;
		// A width of 0 means the view's own width minus padding is used. Before layout the view
		// width is 0, so any non-empty word then counts as too long.
		if (providedWidth == 0) {
			desiredWidth = pTextView.getWidth() - pTextView.getPaddingLeft() - pTextView.getPaddingRight();
		}

		/* Berechnung desiredwidth der Textview */
		float pix = 1;
		// Measured with the view's text size on a fresh Paint, not with the view's own Paint.
		Paint p = new Paint();
		p.setTextScaleX(1);
		p.setTextSize(pTextView.getTextSize());

		float usedWidth = p.measureText(word) * pix;

		if (desiredWidth < usedWidth)
			return true;
		else
			return false;
	}

	/**
	   *  Anpassung der Textgrösse auf Breite
	   */
	public static void adjustTextScale(TextView textView, float maxScale, float providedWidth) {
		float desiredWidth = providedWidth;

		if (providedWidth == 0) {
			desiredWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
		}

		float pix = 1;
		Paint p = new Paint();
		p.setTextScaleX(1);
		p.setTextSize(textView.getTextSize());

		float usedWidth = p.measureText(textView.getText().toString()) * pix;

		// Example: 200 px available and 400 px used give 0.5, so 40 px text becomes 20 px.
		// maxScale caps growth. Empty text gives an infinite scale, so maxScale is applied.
		float scale = desiredWidth / usedWidth;

		// Skalierung übernehmen
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * Math.min(maxScale, scale));
	}

	/**
	   *  Anpassung der Textgrösse auf Breite
	   */
	public static void adjustTextScale(TextView textView, float maxScale, float providedWidth, String Word) {
		float desiredWidth = providedWidth;

		if (providedWidth == 0) {
			desiredWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
		}

		float pix = 1;
		Paint p = new Paint();
		p.setTextScaleX(1);
		p.setTextSize(textView.getTextSize());
		float usedWidth = p.measureText(Word) * pix;

		// This works like the overload above, but the text is sized so the given word fits instead
		// of the view's current text.
		float scale = desiredWidth / usedWidth;
		// Skalierung übernehmen
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * Math.min(maxScale, scale));

	}


	/**
	 * Anpassung der Textgroesse auf Breite/Hoehe
	 */
	public static void adjustTextScale(TextView textView, float maxScale, float providedWidth,
			float providedHeight) {
		float desiredWidth = providedWidth;
		float desiredHeight = providedHeight;

		// Sind keine Daten übergeben, dann wird die ermittelte Breite als
		// Vergleichswert genutzt
		if (providedWidth == 0) {
			desiredWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
		}
		// Sind keine Daten uebergeben, dann wird die Höhe der TextView
		// abzüglich Padding verwendet.
		if (providedHeight == 0) {
			desiredHeight = textView.getHeight() - textView.getPaddingTop() - textView.getPaddingBottom();
		}

		// TextView-Umfang ermitteln
		float pix = 1;

		String Text = textView.getText().toString();
		// Each line is measured on its own, and the widest line decides the width scale.
		String[] lines = Text.split("\\r?\\n");

		Paint p = new Paint();
		p.setTextScaleX(1);
		p.setTextSize(textView.getTextSize());
		Rect bounds = new Rect();

		float usedWidth = 0;
		for (String s : lines) {
			usedWidth = Math.max(usedWidth, p.measureText(s) * pix);
		}

		// Line height is the bounds height of the first three characters times the line count: 30
		// px bounds and 2 lines give 60 px.
		p.getTextBounds("abc{", 0, 3, bounds);
		float usedHeight = (bounds.bottom - bounds.top) * pix * lines.length;

		float scaleWidth = desiredWidth / usedWidth;
		// The smaller of the width and height scale wins, capped by maxScale, so the text fits
		// both ways.
		float scaleHeight = desiredHeight / usedHeight;

		// Skalierung übernehmen
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize()
				* Math.min(maxScale, Math.min(scaleWidth, scaleHeight)));
	}

	public void hideKeyboard() {
		 InputMethodManager inputManager = (InputMethodManager)
	                getSystemService(BaseActivity.INPUT_METHOD_SERVICE);
		// Without a focused view there is no window token to hide the keyboard from.
		if (getCurrentFocus() != null) {
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
