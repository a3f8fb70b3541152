/*
 * Shows the foreign-language side of a vocabulary card for the second phase, with a small square
 * image beside the text. The WasShown and WasChosen flags are only stored here; callers set and
 * read them through the accessors.
 */
package com.caldedex.fremdsprachen.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.helper.ContextHelper;
import com.caldedex.fremdsprachen.helper.FontHelper;
import com.caldedex.fremdsprachen.model.Vokabeln;
import com.caldedex.fremdsprachen.support.Config;

public class VokabelBandVokabelSecondPhaseSquare extends RelativeLayout {
	private static final String TAG = "VokabelBandVokabelSecondPhaseSquare";

	private Context mContext;
    private ContextHelper helper;

    private RelativeLayout MyRelativeLayoutSecondPhaseSquareParent;
    private ImageView MyimgSqaureSecondPhaseImage;
	private TextView MytxtVokabelBandEnglish;

    /**
     * Both flags start false, and nothing in this class changes them apart from the setters.
     */
    private boolean WasShown = false;
    private boolean WasChosen = false;

    private Vokabeln MyVokabel;

    private float fontSizeBase;

	public VokabelBandVokabelSecondPhaseSquare(Context context, Vokabeln Vokabel) {
		super(context);

		mContext = context;

            helper = new ContextHelper(mContext);

		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.vokabel_band_vokabel_second_phase_square, this,
				true);

        fontSizeBase = FontHelper.getDownScale(context)
                * FontHelper.getFontBase(context);

            // Must be set before BindViews, which reads the word type and the foreign text from
            // it.
            MyVokabel = Vokabel;

		findViews();

		BindViews();
	}

    private void findViews() {
        MyimgSqaureSecondPhaseImage = (ImageView) findViewById(R.id.imgSqaureSecondPhaseImage);
        MytxtVokabelBandEnglish =  (TextView) findViewById(R.id.txtVokabelBandEnglish);
        MyRelativeLayoutSecondPhaseSquareParent = (RelativeLayout) findViewById(R.id.RelativeLayoutSecondPhaseSquareParent);
    }

    private void BindViews() {
        // The text uses 75% of the font base, in pixels.
        MytxtVokabelBandEnglish.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.75f);

        // verbs (word type 3) are shown with a leading "to "
        String verbPrefix = "";
        if(MyVokabel.getWortart() == 3)
            verbPrefix = "to ";
        MytxtVokabelBandEnglish.setText(verbPrefix + MyVokabel.getFremdsprache());

        // The image is square, 5% of the screen width on each side, for example 54 × 54 px on a
        // 1080 px wide screen.
        MyimgSqaureSecondPhaseImage.getLayoutParams().width = (int)(Config.ScreenWidth * 0.05);
        MyimgSqaureSecondPhaseImage.getLayoutParams().height = (int)(Config.ScreenWidth * 0.05);

    }

    public boolean isWasShown() {
        return WasShown;
    }

    public void setWasShown(boolean wasShown) {
        WasShown = wasShown;
    }

    public boolean isWasChosen() {
        return WasChosen;
    }

    public void setWasChosen(boolean wasChosen) {
        WasChosen = wasChosen;
    }
}
