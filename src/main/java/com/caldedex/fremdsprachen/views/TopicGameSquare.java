/*
 * Square tile declared in XML that reads a game name and two colors from styled attributes,
 * inflates its layout and shows the name with a score starting at 0/0. The two colors are used
 * crosswise by two state lists, so pressing the tile swaps them between the square and its name
 * strip. The public setters replace the name, the score or a color at runtime. Each color setter
 * rebuilds both state lists from the current pair of colors.
 */
package com.caldedex.fremdsprachen.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.helper.FontHelper;
import com.caldedex.fremdsprachen.helper.ImageHelper;
import com.caldedex.fremdsprachen.support.Config;

public class TopicGameSquare extends LinearLayout {
	private static final String TAG = "TopicGameSquare";

    private LinearLayout MyLinearLayout_main_view;
    private LinearLayout MyLinearLayout_GameName;

    private TextView MytxtGameName;
    private TextView MytxtGameScore;

    private float fontSizeBase;

    private String GameName;

    /*************************************************************************/
    /********************************* attrs *********************************/
    /*************************************************************************/
    private int BackgroundColor;
    private int ForegroundColor;

    /**
     * Both state lists are rebuilt as new objects each time the colors are bound, not edited in
     * place.
     */
    private StateListDrawable MyTopicSquareStateList;
    private StateListDrawable MyNameLayoutStateList;

    public TopicGameSquare(Context context, AttributeSet attrs) {
        super(context, attrs);

        fontSizeBase = FontHelper.getDownScale(context)
                * FontHelper.getFontBase(context);

        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.TopicGameSquareViewAttr,
                0, 0);

        // recycle in finally returns the TypedArray even if reading an attribute throws, and no
        // attribute is read after it.
        try {
            GameName = a.getString(R.styleable.TopicGameSquareViewAttr_GameName);
            // Defaults apply when the attribute is missing: blue for the background and
            // transparent for the foreground.
            BackgroundColor = a.getColor(R.styleable.TopicGameSquareViewAttr_SquareBackgroundColor, Color.BLUE);
            ForegroundColor = a.getColor(R.styleable.TopicGameSquareViewAttr_SquareForegroundColor, Color.TRANSPARENT);
        }
        finally {
            a.recycle();
        }

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.topic_game_square, this,
                true);

        findViews();

        bindView();
    }

    private void findViews() {
        MyLinearLayout_main_view = (LinearLayout) findViewById(R.id.LinearLayout_main_view);
        MyLinearLayout_GameName = (LinearLayout) findViewById(R.id.LinearLayout_GameName);
        MytxtGameName =  (TextView) findViewById(R.id.txtGameName);
        MytxtGameScore = (TextView) findViewById(R.id.txtGameScore);
    }

    private void bindView() {
        // GameName is null when the XML sets no GameName attribute.
        MytxtGameName.setText(GameName);
        MytxtGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * .6f);

        // Placeholder until SetGameScore supplies a real score. Name and score both use 60% of the
        // font base, in pixels.
        MytxtGameScore.setText("0/0");
        MytxtGameScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * .6f);

        BindMainViewColors();
        BindNameViewColors();
    }

    /**
     * Takes a string resource ID, not the text itself; an unknown ID makes getString throw.
     * requestLayout follows because a different text can change the tile's measured size.
     */
    public void SetGameName(int IDRessource)
    {
        MytxtGameName.setText(getResources().getString(IDRessource));
        this.invalidate();
        this.requestLayout();
    }

    public void SetGameScore(String gamescore)
    {
        MytxtGameScore.setText(gamescore);
        this.invalidate();
        this.requestLayout();
    }

    /**
     * Changing either color rebuilds both state lists, since each list uses both colors.
     */
    public void SetSquareBackgroundColor(int Color)
    {
        BackgroundColor = Color;
        BindColors();
        this.invalidate();
        this.requestLayout();
    }

    public void SetSquareForegroundColor(int Color)
    {
        ForegroundColor = Color;
        BindColors();
        this.invalidate();
        this.requestLayout();
    }

    private void BindColors()
    {
        BindMainViewColors();
        BindNameViewColors();
    }

    private void BindMainViewColors()
    {
        // Order matters: a StateListDrawable uses the first entry whose states match. Listing
        // pressed first lets a pressed, enabled tile show the foreground gradient instead of the
        // background one. A disabled tile matches neither entry and draws no background.
        MyTopicSquareStateList = new StateListDrawable();
        MyTopicSquareStateList.addState(new int[] {android.R.attr.state_pressed},
                ImageHelper.getGradientSquareBackground(ForegroundColor,Config.RoundRadiusPixels));
        MyTopicSquareStateList.addState(new int[] {android.R.attr.state_enabled},
                ImageHelper.getGradientSquareBackground(BackgroundColor,Config.RoundRadiusPixels));
        MyLinearLayout_main_view.setBackground(MyTopicSquareStateList);
    }

    private void BindNameViewColors()
    {
        // Mirror of the main view: the name strip is flat ForegroundColor normally and
        // BackgroundColor while pressed, so strip and square always show opposite colors.
        MyNameLayoutStateList = new StateListDrawable();
        MyNameLayoutStateList.addState(new int[] {android.R.attr.state_pressed},
                new ColorDrawable(BackgroundColor));
        MyNameLayoutStateList.addState(new int[] {android.R.attr.state_enabled},
                new ColorDrawable(ForegroundColor));
        MyLinearLayout_GameName.setBackground(MyNameLayoutStateList);
    }
}
