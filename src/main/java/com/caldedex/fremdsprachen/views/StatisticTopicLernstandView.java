/*
 * Builds one statistics row for a vocabulary topic: the topic name, a "learned/total" score and a
 * rounded percentage, laid out in three boxes sized from the screen dimensions. One constructor
 * takes a Topic and reads the learned count from a Gson-encoded list in SharedPreferences. The
 * other takes both counts ready-made. Each constructor computes the font base, inflates the layout
 * into this view and stores the values. It then calls findViews before bindView, because bindView
 * writes into the views that findViews looks up.
 */
package com.caldedex.fremdsprachen.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.helper.FontHelper;
import com.caldedex.fremdsprachen.helper.ImageHelper;
import com.caldedex.fremdsprachen.model.Topic;
import com.caldedex.fremdsprachen.support.Config;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

public class StatisticTopicLernstandView extends LinearLayout {
	private static final String TAG = "StatisticTopicLernstandView";

	private Context mContext;


    private RelativeLayout MyRelativeLayoutStatisticTopicLernstandLeftPart;
    private RelativeLayout MyRelativeLayoutStatisticTopicLernstandCenterPart;
    private RelativeLayout MyRelativeLayoutStatisticTopicLernstandRightPart;

	private TextView MytxtLernStandViewTopicName;
	private TextView MytxtLernStandViewScore;
	private TextView MytxtLernStandViewPercentage;

    /**
     * Count of words marked as known for the topic. With the Topic constructor it is the size of
     * the stored list, so each entry counts, duplicates included.
     */
    private int UserScore;
    private int TotalScore;
    /**
     * When true, bindView gives all three boxes the standard red rounded background. When false,
     * the backgrounds from the layout stay as they are.
     */
    private boolean IsRed;

    private String MyTopicName;

    /**
     * Product of the FontHelper down-scale and font base, used as a pixel size for every text in
     * the row.
     */
    private float fontSizeBase;

    /**
     * The two getters return the stored counts, so callers can read back what the row displays.
     */
    public int getUserScore() {
        return UserScore;
    }

    public int getTotalScore() {
        return TotalScore;
    }

    /**
     * Used when the score comes from storage: the learned count comes from preferences and the
     * total from the topic's vocabulary count.
     */
    public StatisticTopicLernstandView(Context context, Topic MyTopic, boolean IsRed) {
		super(context);

        // Must be set before GetVokabelTrainerActivitySureListSize runs below, which opens the
        // preferences through this context.
        mContext = context;

        fontSizeBase = FontHelper.getDownScale(context)
                * FontHelper.getFontBase(context);

		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.statistic_topic_lernstand_view, this,
				true);

        MyTopicName = MyTopic.getName();

        // The key is a fixed prefix followed by the topic name, so each topic name has its own
        // list, and a name with no stored list yields 0 learned words.
        UserScore = GetVokabelTrainerActivitySureListSize("com.caldedex.fremdsprachen.VokabelTrainerActivity_PrefSureList" + MyTopicName);
        TotalScore = MyTopic.getTotalVokabelnCount();

        this.IsRed = IsRed;

		findViews();

		bindView();
	}

    /**
     * Used when the caller already knows both counts. No preferences are read, and mContext is not
     * assigned by this constructor.
     */
    public StatisticTopicLernstandView(Context context, String TopicName, int UserScore, int TotalScore, boolean IsRed) {
        super(context);

        fontSizeBase = FontHelper.getDownScale(context)
                * FontHelper.getFontBase(context);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.statistic_topic_lernstand_view, this,
                true);

        MyTopicName = TopicName;

        this.UserScore = UserScore;
        this.TotalScore = TotalScore;

        this.IsRed = IsRed;

        findViews();

        bindView();
    }

	private void findViews() {
        MyRelativeLayoutStatisticTopicLernstandLeftPart = (RelativeLayout) findViewById(R.id.RelativeLayoutStatisticTopicLernstandLeftPart);
        MyRelativeLayoutStatisticTopicLernstandCenterPart = (RelativeLayout) findViewById(R.id.RelativeLayoutStatisticTopicLernstandCenterPart);
        MyRelativeLayoutStatisticTopicLernstandRightPart = (RelativeLayout) findViewById(R.id.RelativeLayoutStatisticTopicLernstandRightPart);

		MytxtLernStandViewTopicName =  (TextView) findViewById(R.id.txtLernStandViewTopicName);
        MytxtLernStandViewScore = (TextView) findViewById(R.id.txtLernStandViewScore);
        MytxtLernStandViewPercentage = (TextView) findViewById(R.id.txtLernStandViewPercentage);
	}

	private void bindView() {

        if(IsRed)
        {
            MyRelativeLayoutStatisticTopicLernstandLeftPart.setBackground(ImageHelper.getGradientSquareBackground(getResources().getColor(R.color.farbeRotStandard),Config.RoundRadiusPixels));
            MyRelativeLayoutStatisticTopicLernstandCenterPart.setBackground(ImageHelper.getGradientSquareBackground(getResources().getColor(R.color.farbeRotStandard),Config.RoundRadiusPixels));
            MyRelativeLayoutStatisticTopicLernstandRightPart.setBackground(ImageHelper.getGradientSquareBackground(getResources().getColor(R.color.farbeRotStandard),Config.RoundRadiusPixels));
        }

        // Widths are 55%, 23% and 14% of the screen width, plus 2% margins on either side of the
        // centre box, 96% in all. On a 1080 px wide screen that is 594, 248 and 151 px with 21 px
        // margins, and every box is 8% of the screen height tall.
        MyRelativeLayoutStatisticTopicLernstandLeftPart.getLayoutParams().width = (int)(Config.ScreenWidth * 0.55);
        MyRelativeLayoutStatisticTopicLernstandLeftPart.getLayoutParams().height = (int)(Config.ScreenHeight * 0.08);
        // Only the right side is padded, by 2% of the screen height.
        MyRelativeLayoutStatisticTopicLernstandLeftPart.setPadding(0, 0, (int)(Config.ScreenHeight * 0.02), 0);

        MyRelativeLayoutStatisticTopicLernstandCenterPart.getLayoutParams().width = (int)(Config.ScreenWidth * 0.23);
        MyRelativeLayoutStatisticTopicLernstandCenterPart.getLayoutParams().height = (int)(Config.ScreenHeight * 0.08);
        ((LinearLayout.LayoutParams)MyRelativeLayoutStatisticTopicLernstandCenterPart.getLayoutParams()).setMargins((int)(Config.ScreenWidth * 0.02), 0, (int)(Config.ScreenWidth * 0.02), 0);

        MyRelativeLayoutStatisticTopicLernstandRightPart.getLayoutParams().width = (int)(Config.ScreenWidth * 0.14);
        MyRelativeLayoutStatisticTopicLernstandRightPart.getLayoutParams().height = (int)(Config.ScreenHeight * 0.08);

        // All three texts use 90% of the font base, given in pixel units so no further density
        // scaling is applied.
        MytxtLernStandViewTopicName.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * .9f);
        MytxtLernStandViewTopicName.setText(MyTopicName + ": ");

        MytxtLernStandViewScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * .9f);
        // Shows the raw counts, for example 12/40.
        MytxtLernStandViewScore.setText(UserScore + "/" + TotalScore);

        // The real quotient is rounded, so 2 of 3 shows 67%.
        MytxtLernStandViewPercentage.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * .9f);
        // an empty topic counts as 0%
        int percentage = TotalScore > 0 ? Math.round((UserScore * 100f) / TotalScore) : 0;
        // Multiplying by 100f makes the division floating point: 1 of 8 gives 12.5, which
        // Math.round turns into 13.
        MytxtLernStandViewPercentage.setText(String.valueOf(percentage) + "%");

	}

    /**
     * Reads the list stored under key and returns how many entries it holds. When the key is
     * absent the JSON is null, Gson yields null, and 0 is returned.
     */
    private int GetVokabelTrainerActivitySureListSize(String key)
    {
        SharedPreferences pref = mContext.getSharedPreferences("WestermennFremdsprachenPrefFile", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = pref.getString(key, null);
        Type type = new TypeToken<Collection<Integer>>(){}.getType();
        ArrayList<Integer> SureVokabelList = gson.fromJson(json, type);
        if(SureVokabelList != null)
            return SureVokabelList.size();
        else
            return 0;
    }



}
