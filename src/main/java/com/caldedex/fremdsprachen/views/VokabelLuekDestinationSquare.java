/*
 * Tile that shows the German text of a word, with the text size reduced so that no single word
 * overflows the square. It remembers an initial position set by the caller. It can jump back to
 * that position at once or bounce back to it over 500 ms. Both move methods act on
 * MyVokabelLuekDestinatinSquare, the parent of the inflated root layout.
 */
package com.caldedex.fremdsprachen.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.animation.BounceInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.activity.BaseActivity;
import com.caldedex.fremdsprachen.helper.FontHelper;
import com.caldedex.fremdsprachen.model.Vokabeln;
import com.caldedex.fremdsprachen.support.Config;

public class VokabelLuekDestinationSquare extends RelativeLayout {
    private static final String TAG = "VokabelLuekDestinationSquare";

    private TextView MytxtVokabelLuekDestinationSquareText;
    private RelativeLayout MyRelativeLayoutVokabelLuekDestinationSquareParent;
    /**
     * Found in findViews as the parent of the inflated root layout. The cast only holds when that
     * layout is attached directly to this square, in which case the field refers to this view.
     */
    VokabelLuekDestinationSquare MyVokabelLuekDestinatinSquare;

    private Vokabeln MyVokabel;

    private float fontSizeBase;

    /**
     * Both stay 0 until setInitialX and setInitialY are called, so before that the move methods
     * send the view to 0,0.
     */
    private float InitialX;
    private float InitialY;

    public VokabelLuekDestinationSquare(Context context, Vokabeln Vokabel) {
        super(context);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.vokabel_luek_destination_square, this,
                true);

        fontSizeBase = FontHelper.getDownScale(context)
                * FontHelper.getFontBase(context);

        MyVokabel = Vokabel;

        findViews();

        BindViews();
    }

    private void findViews() {
        MytxtVokabelLuekDestinationSquareText =  (TextView) findViewById(R.id.txtVokabelLuekDestinationSquareText);
        MyRelativeLayoutVokabelLuekDestinationSquareParent = (RelativeLayout) findViewById(R.id.RelativeLayoutVokabelLuekDestinationSquareParent);
        MyVokabelLuekDestinatinSquare = (VokabelLuekDestinationSquare)MyRelativeLayoutVokabelLuekDestinationSquareParent.getParent();
    }

    private void BindViews() {
        // Usable text width is 30% of the screen width minus a 2% margin on each side, 26% in all;
        // 1080 px gives 324 − 43.2 = 280.8 px.
        Double SquareWidth = 0.3 * Config.ScreenWidth - 0.02 * Config.ScreenWidth * 2;

        MytxtVokabelLuekDestinationSquareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.75f);
        MytxtVokabelLuekDestinationSquareText.setText(MyVokabel.getDeutsch());

        // shrink the text until every single word fits into the square
        String[] splitted = new String[1];
        splitted[0] = MyVokabel.getDeutsch();
        // Without a space, the whole text is one entry. Otherwise it is split at each space and
        // each piece is tested on its own.
        int StandardTextLenght = splitted.length;
        if (MyVokabel.getDeutsch().contains(" ")) {
            splitted = MyVokabel.getDeutsch().split(" ");
            StandardTextLenght = splitted.length;
        }
        for (int i = 0; i < StandardTextLenght; i++){

            // Only words reported wider than SquareWidth go to adjustTextScale, with 1 as its
            // second argument, and every call acts on the same TextView.
            if(BaseActivity.CheckWordLengthIsGreaterThanContainer(MytxtVokabelLuekDestinationSquareText, SquareWidth.floatValue(),splitted[i])) {
                BaseActivity.adjustTextScale(MytxtVokabelLuekDestinationSquareText, 1, SquareWidth.floatValue(), splitted[i]);
            }
        }
    }

    /**
     * Jumps at once with setX and setY, without animation.
     */
    public void MoveToInitialPosition()
    {
        MyVokabelLuekDestinatinSquare.setX(getInitialX());
        MyVokabelLuekDestinatinSquare.setY(getInitialY());
    }

    /**
     * Animates translationY and translationX to the stored values in parallel, over 500 ms, with a
     * bounce at the end. Unlike setX and setY, these properties are offsets from the view's layout
     * position.
     */
    public void MotionToInitialPosition()
    {
        ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(MyVokabelLuekDestinatinSquare, "translationY", getInitialY()).setDuration(500);
        bounceAnimY.setInterpolator(new BounceInterpolator());
        bounceAnimY.start();
        ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(MyVokabelLuekDestinatinSquare, "translationX", getInitialX()).setDuration(500);
        bounceAnimX.setInterpolator(new BounceInterpolator());
        bounceAnimX.start();
    }

    public Vokabeln getMyVokabel() {
        return MyVokabel;
    }

    /**
     * Replaces the word and its displayed text only; the text-size fitting in BindViews is not
     * repeated.
     */
    public void setMyVokabel(Vokabeln myVokabel) {
        MyVokabel = myVokabel;
        MytxtVokabelLuekDestinationSquareText.setText(MyVokabel.getDeutsch());
    }

    public float getInitialX() {
        return InitialX;
    }

    public void setInitialX(float initialX) {
        InitialX = initialX;
    }

    public float getInitialY() {
        return InitialY;
    }

    public void setInitialY(float initialY) {
        InitialY = initialY;
    }
}
