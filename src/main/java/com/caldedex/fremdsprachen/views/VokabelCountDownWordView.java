/*
 * Row for the countdown game that holds an English and a German word, plus an ID and a right/wrong
 * flag the caller attaches. Both constructors inflate the same layout and look up the two texts.
 * Text sizes are applied only once the view is attached to a window.
 */
package com.caldedex.fremdsprachen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.helper.FontHelper;

public class VokabelCountDownWordView extends LinearLayout {
	private static final String TAG = "VokabelCountDownWordView";

    private TextView MytxtEnglish;
    private TextView MytxtGerman;

    private int VokabelID;

    private boolean isRight = false;

    private float fontSizeBase;

	public VokabelCountDownWordView(Context context) {
		super(context);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.vokabelcountdownword_view, this,
				true);

        fontSizeBase = FontHelper.getDownScale(context)
                * FontHelper.getFontBase(context);

		findViews();
	}

    /**
     * Constructor used when the view is declared in an XML layout.
     */
    public VokabelCountDownWordView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.vokabelcountdownword_view, this,
                true);

        fontSizeBase = FontHelper.getDownScale(context)
                * FontHelper.getFontBase(context);

        findViews();
    }

    private void findViews() {
        MytxtEnglish =  (TextView) findViewById(R.id.txtVokabelCountdownEnglishWord);
        MytxtGerman = (TextView) findViewById(R.id.txtVokabelCountdownGermanWord);
    }

    /**
     * Runs on every attach, so the 85% text size is reapplied each time the view enters a window
     * and overrides any size set on the texts beforehand.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MytxtEnglish.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * .85f);
        MytxtGerman.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * .85f);
    }

    /**
     * invalidate redraws the text. requestLayout is needed because a different word can change the
     * row's measured size.
     */
    public void SetEnglishWord(String EnglishWord)
    {
        MytxtEnglish.setText(EnglishWord);
        this.invalidate();
        this.requestLayout();
    }

    public void SetGermanWord(String GermanWord)
    {
        MytxtGerman.setText(GermanWord);
        this.invalidate();
        this.requestLayout();
    }

    /**
     * isRight and VokabelID are only stored, and this view never uses them for display.
     */
    public boolean isRight() {
        return isRight;
    }

    public void setIsRight(boolean isRight) {
        this.isRight = isRight;
    }

    public int getVokabelID() {
        return VokabelID;
    }

    public void setVokabelID(int vokabelID) {
        VokabelID = vokabelID;
    }
}
