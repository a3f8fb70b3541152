/*
 * Shows a three-tab statistics screen with per-topic learning progress, summed game scores and
 * best scores, all gathered once when the activity is created. onCreate inflates the layout,
 * derives a base pixel font size and caches the views in fields through findViews. Only then does
 * it call BindView, which sizes views from Config screen dimensions, wires the tab clicks and
 * fills in the numbers. Scores come from each topic's StatisticTopicLernstandView and from string
 * entries in a private SharedPreferences file, keyed by a resource prefix plus the topic name. The
 * three tab click handlers share MyActiveTabIndex to know which tab is raised and which body panel
 * is visible.
 */
package com.caldedex.fremdsprachen.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.helper.FontHelper;
import com.caldedex.fremdsprachen.helper.ImageHelper;
import com.caldedex.fremdsprachen.model.Topic;
import com.caldedex.fremdsprachen.support.Config;
import com.caldedex.fremdsprachen.views.StatisticTopicLernstandView;

public class StatisticActivity extends BaseActivity {

    /**
     * Base text size in pixels, the product of FontHelper's down-scale factor and font base. Every
     * setTextSize in BindView uses COMPLEX_UNIT_PX and scales this by 1.0 for tab titles or 0.9
     * for score rows.
     */
    private float fontSizeBase;

    /**
     * Selected tab: 0 left (Lernstand), 1 center (Spielstand), 2 right (Highscore). It starts at 0
     * to match BindView's initial state, where only the left tab is pushed down. Each click
     * handler compares against it, so a click on the tab that is already active does nothing.
     */
    int MyActiveTabIndex = 0;

    /**
     * Tab strip and body area; BindView sets the strip's margins and the body's height.
     */
    RelativeLayout MyRelativeLayoutStatisticTabPart;
    RelativeLayout MyRelativeLayoutStatisticBodyPart;
    RelativeLayout MyRelativeLayoutStatisticLeftTab;
    RelativeLayout MyRelativeLayoutStatisticCenterTab;
    RelativeLayout MyRelativeLayoutStatisticRightTab;
    /**
     * Frames wrapping the tab RelativeLayouts; top padding on a frame shifts its tab down by
     * MyClickedTabMoveDown to mark it as selected.
     */
    FrameLayout MyFrameLayoutStatisticLeftTab;
    FrameLayout MyFrameLayoutStatisticCenterTab;
    FrameLayout MyFrameLayoutStatisticRightTab;
    TextView MytxtStatisticLernstand;
    TextView MytxtStatisticSpielstand;
    TextView MytxtStatisticHighscore;

    /**
     * Lernstand panel; the LinearLayout receives one StatisticTopicLernstandView per topic, plus a
     * summary row inserted at the top.
     */
    RelativeLayout MyRelativeLayoutStatisticLernstandBodyPart;
    LinearLayout MyLinearLayoutStatisticLernstandBodyPart;

    /**
     * Spielstand rows, each with a left part holding a label and a right part holding a score.
     */
    RelativeLayout MyRelativeLayoutStatisticSpielstandBodyPart;
    RelativeLayout MyRelativeLayoutStatisticSpielstandGesamteRightPart;
    RelativeLayout MyRelativeLayoutStatisticSpielstandLuekRightPart;
    RelativeLayout MyRelativeLayoutStatisticSpielstandBandRightPart;
    RelativeLayout MyRelativeLayoutStatisticSpielstandCountdownRightPart;
    LinearLayout MyLinearLayoutSpielStandGesamte;
    LinearLayout MyLinearLayoutSpielStandLuek;
    LinearLayout MyLinearLayoutSpielStandBand;
    LinearLayout MyLinearLayoutSpielStandCountdown;
    TextView MytxtSpielStandGesamte;
    TextView MytxtSpielStandLuek;
    TextView MytxtSpielStandBand;
    TextView MytxtSpielStandCountdown;
    TextView MytxtSpielStandGesamteScore;
    TextView MytxtSpielStandLuekScore;
    TextView MytxtSpielStandBandScore;
    TextView MytxtSpielStandCountdownScore;
    RelativeLayout MyRelativeLayoutStatisticSpielstandGesamteLeftPart;
    RelativeLayout MyRelativeLayoutStatisticSpielstandLuekLeftPart;
    RelativeLayout MyRelativeLayoutStatisticSpielstandBandLeftPart;
    RelativeLayout MyRelativeLayoutStatisticSpielstandCountdownLeftPart;

    /**
     * Highscore panel; the rows bound here are for the Luek and Countdown games.
     */
    RelativeLayout MyRelativeLayoutStatisticHighscoreBodyPart;
    LinearLayout MyLinearLayoutHighscoreLuek;
    LinearLayout MyLinearLayoutHighscoreCountdown;
    RelativeLayout MyRelativeLayoutStatisticHighscoreLuekLeftPart;
    RelativeLayout MyRelativeLayoutStatisticHighscoreCountdownLeftPart;
    RelativeLayout MyRelativeLayoutStatisticHighscoreLuekRightPart;
    RelativeLayout MyRelativeLayoutStatisticHighscoreCountdownRightPart;
    TextView MytxtHighscoreLuek,MytxtHighscoreLuekScore,MytxtHighscoreCountdown,MytxtHighscoreCountdownScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findViews, since findViewById searches the hierarchy inflated here.
        setContentView(R.layout.activity_statistic);
        // For example, a down-scale of 0.8 and a font base of 40 give 32 px.
        fontSizeBase = FontHelper.getDownScale(this) * FontHelper.getFontBase(this);
        // Order matters: BindView dereferences the fields that findViews fills, so swapping these
        // calls would throw a NullPointerException.
        findViews();
        BindView();
    }

    /**
     * Only performs lookups; sizing and content are left to BindView. Each cast assumes the view
     * with that id has exactly that type in activity_statistic, and a mismatch throws
     * ClassCastException here.
     */
    private void findViews() {
        MyRelativeLayoutStatisticTabPart = (RelativeLayout) findViewById(R.id.RelativeLayoutStatisticTabPart);
        MyRelativeLayoutStatisticBodyPart = (RelativeLayout) findViewById(R.id.RelativeLayoutStatisticBodyPart);
        MyFrameLayoutStatisticLeftTab = (FrameLayout) findViewById(R.id.FrameLayoutStatisticLeftTab);
        MyFrameLayoutStatisticCenterTab = (FrameLayout) findViewById(R.id.FrameLayoutStatisticCenterTab);
        MyFrameLayoutStatisticRightTab = (FrameLayout) findViewById(R.id.FrameLayoutStatisticRightTab);
        MyRelativeLayoutStatisticLeftTab = (RelativeLayout) findViewById(R.id.RelativeLayoutStatisticLeftTab);
        MyRelativeLayoutStatisticCenterTab = (RelativeLayout) findViewById(R.id.RelativeLayoutStatisticCenterTab);
        MyRelativeLayoutStatisticRightTab = (RelativeLayout) findViewById(R.id.RelativeLayoutStatisticRightTab);
        MytxtStatisticLernstand = (TextView) findViewById(R.id.txtStatisticLernstand);
        MytxtStatisticSpielstand = (TextView) findViewById(R.id.txtStatisticSpielstand);
        MytxtStatisticHighscore = (TextView) findViewById(R.id.txtStatisticHighscore);

        MyRelativeLayoutStatisticLernstandBodyPart = (RelativeLayout) findViewById(R.id.RelativeLayoutStatisticLernstandBodyPart);
        MyLinearLayoutStatisticLernstandBodyPart = (LinearLayout) findViewById(R.id.LinearLayoutStatisticLernstandBodyPart);


        MyRelativeLayoutStatisticSpielstandBodyPart = (RelativeLayout) findViewById(R.id.RelativeLayoutStatisticSpielstandBodyPart);
        MyRelativeLayoutStatisticSpielstandGesamteRightPart = (RelativeLayout) findViewById(R.id.RelativeLayoutStatisticSpielstandGesamteRightPart);
        MyRelativeLayoutStatisticSpielstandLuekRightPart = (RelativeLayout) findViewById(R.id.RelativeLayoutStatisticSpielstandLuekRightPart);
        MyRelativeLayoutStatisticSpielstandBandRightPart = (RelativeLayout) findViewById(R.id.RelativeLayoutStatisticSpielstandBandRightPart);
        MyRelativeLayoutStatisticSpielstandCountdownRightPart = (RelativeLayout) findViewById(R.id.RelativeLayoutStatisticSpielstandCountdownRightPart);
        MyLinearLayoutSpielStandGesamte = (LinearLayout) findViewById(R.id.LinearLayoutSpielStandGesamte);
        MyLinearLayoutSpielStandLuek = (LinearLayout) findViewById(R.id.LinearLayoutSpielStandLuek);
        MyLinearLayoutSpielStandBand = (LinearLayout) findViewById(R.id.LinearLayoutSpielStandBand);
        MyLinearLayoutSpielStandCountdown = (LinearLayout) findViewById(R.id.LinearLayoutSpielStandCountdown);
        MytxtSpielStandGesamte = (TextView) findViewById(R.id.txtSpielStandGesamte);
        MytxtSpielStandLuek = (TextView) findViewById(R.id.txtSpielStandLuek);
        MytxtSpielStandBand = (TextView) findViewById(R.id.txtSpielStandBand);
        MytxtSpielStandCountdown = (TextView) findViewById(R.id.txtSpielStandCountdown);
        MytxtSpielStandGesamteScore = (TextView) findViewById(R.id.txtSpielStandGesamteScore);
        MytxtSpielStandLuekScore = (TextView) findViewById(R.id.txtSpielStandLuekScore);
        MytxtSpielStandBandScore = (TextView) findViewById(R.id.txtSpielStandBandScore);
        MytxtSpielStandCountdownScore = (TextView) findViewById(R.id.txtSpielStandCountdownScore);
        MyRelativeLayoutStatisticSpielstandGesamteLeftPart = (RelativeLayout) findViewById(R.id.RelativeLayoutStatisticSpielstandGesamteLeftPart);
        MyRelativeLayoutStatisticSpielstandLuekLeftPart = (RelativeLayout) findViewById(R.id.RelativeLayoutStatisticSpielstandLuekLeftPart);
        MyRelativeLayoutStatisticSpielstandBandLeftPart = (RelativeLayout) findViewById(R.id.RelativeLayoutStatisticSpielstandBandLeftPart);
        MyRelativeLayoutStatisticSpielstandCountdownLeftPart = (RelativeLayout) findViewById(R.id.RelativeLayoutStatisticSpielstandCountdownLeftPart);

        MyRelativeLayoutStatisticHighscoreBodyPart = (RelativeLayout) findViewById(R.id.RelativeLayoutStatisticHighscoreBodyPart);
        MyLinearLayoutHighscoreLuek = (LinearLayout) findViewById(R.id.LinearLayoutHighscoreLuek);
        MyLinearLayoutHighscoreCountdown = (LinearLayout) findViewById(R.id.LinearLayoutHighscoreCountdown);
        MyRelativeLayoutStatisticHighscoreLuekLeftPart = (RelativeLayout) findViewById(R.id.RelativeLayoutStatisticHighscoreLuekLeftPart);
        MyRelativeLayoutStatisticHighscoreCountdownLeftPart = (RelativeLayout) findViewById(R.id.RelativeLayoutStatisticHighscoreCountdownLeftPart);
        MyRelativeLayoutStatisticHighscoreLuekRightPart = (RelativeLayout) findViewById(R.id.RelativeLayoutStatisticHighscoreLuekRightPart);
        MyRelativeLayoutStatisticHighscoreCountdownRightPart = (RelativeLayout) findViewById(R.id.RelativeLayoutStatisticHighscoreCountdownRightPart);
        MytxtHighscoreLuek = (TextView) findViewById(R.id.txtHighscoreLuek);
        MytxtHighscoreLuekScore = (TextView) findViewById(R.id.txtHighscoreLuekScore);
        MytxtHighscoreCountdown = (TextView) findViewById(R.id.txtHighscoreCountdown);
        MytxtHighscoreCountdownScore = (TextView) findViewById(R.id.txtHighscoreCountdownScore);
    }

    /**
     * Private and called only from onCreate, so every figure is computed once per activity
     * creation and is not refreshed while the screen stays open.
     */
    private void BindView() {
        // Every score entry is stored as a string and parsed with Integer.parseInt, so a stored
        // value that is not a decimal integer throws NumberFormatException and stops the screen
        // setup.
        SharedPreferences sharedPref = getSharedPreferences("WestermennFremdsprachenPrefFile", Context.MODE_PRIVATE);
        // User and total scores summed over all topics, used for the "Gesamte Vokabeln" summary
        // row.
        int MyUserScoreSum = 0;
        int MyTotalScoreSum = 0;

        // Played scores per game, summed over topics; SpielstandSum later becomes the sum of the
        // three game totals.
        int SpielstandSum = 0;
        int VokabelCountdownSum = 0;
        int VokabelLuekSum = 0;
        int VokabelBandSum = 0;

        // Best scores across topics start at 0. A missing entry (default "-1") or any negative
        // value therefore never wins, and the display shows 0 when no topic has a positive score.
        int CountdownScoreHighestScore = 0;
        int LuekHighestScore = 0;

        // Passed to each topic view and flipped after each one, so rows alternate: the first gets
        // false, the second true, the third false.
        boolean isRed = false;

        // Tab sizes come from the screen width. With ScreenWidth 1080, width = (int)345.6 = 345
        // px, height = (int)140.4 = 140 px and text top padding = 27 px. The three tabs together
        // take 96% of the width.
        int MyTabWidth = (int) (Config.ScreenWidth * 0.32);
        int MyTabHight = (int) (Config.ScreenWidth * 0.13);
        // Offset for the selected tab, taken from the screen height; with ScreenHeight 1920 it is
        // (int)15.36 = 15 px.
        final int MyClickedTabMoveDown = (int) (Config.ScreenHeight * 0.008);
        final int MyTabTextTopPadding = (int) (Config.ScreenWidth * 0.025);
        ((RelativeLayout.LayoutParams) MyRelativeLayoutStatisticTabPart.getLayoutParams()).setMargins((int) (0.01*Config.ScreenWidth),(int) (0.015*Config.ScreenHeight),(int) (0.01*Config.ScreenWidth),0);
        // Body area takes 82% of the screen height, e.g. (int)1574.4 = 1574 px at 1920.
        MyRelativeLayoutStatisticBodyPart.getLayoutParams().height = (int) (Config.ScreenHeight * 0.82);

        // Left tab starts selected to match MyActiveTabIndex 0, so only its frame gets the
        // downward padding. The center and right tabs get the mid-grey background below, while the
        // left keeps its layout background. Text colors are not set here, so the layout's colors
        // apply until the first tab switch.
        MyFrameLayoutStatisticLeftTab.setPadding(0, MyClickedTabMoveDown, 0, 0);
        MyRelativeLayoutStatisticLeftTab.getLayoutParams().width = MyTabWidth;
        MyRelativeLayoutStatisticLeftTab.getLayoutParams().height = MyTabHight;
        MyRelativeLayoutStatisticLeftTab.setPadding(0, MyTabTextTopPadding, 0, 0);
        // Each handler resets all three tabs, not just the previous one. The chosen frame is
        // padded down, the chosen tab turns light grey with white text, and the others turn mid
        // grey with light grey text. Only the matching body panel becomes VISIBLE; the other two
        // become GONE, so they take no space.
        MyRelativeLayoutStatisticLeftTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips rebuilding backgrounds when this tab is already active.
                if (MyActiveTabIndex != 0) {
                    MyFrameLayoutStatisticLeftTab.setPadding(0, MyClickedTabMoveDown, 0, 0);
                    MyRelativeLayoutStatisticLeftTab.setBackground(ImageHelper.getGradientSquareBackground(getResources().getColor(R.color.farbeHellgrauStandard), Config.RoundRadiusPixels));
                    MyFrameLayoutStatisticCenterTab.setPadding(0, 0, 0, 0);
                    MyRelativeLayoutStatisticCenterTab.setBackground(ImageHelper.getGradientSquareBackground(getResources().getColor(R.color.farbeMittelgrauStandard), Config.RoundRadiusPixels));
                    MyFrameLayoutStatisticRightTab.setPadding(0, 0, 0, 0);
                    MyRelativeLayoutStatisticRightTab.setBackground(ImageHelper.getGradientSquareBackground(getResources().getColor(R.color.farbeMittelgrauStandard), Config.RoundRadiusPixels));
                    MytxtStatisticLernstand.setTextColor(getResources().getColor(R.color.farbeWeissStandard));
                    MytxtStatisticSpielstand.setTextColor(getResources().getColor(R.color.farbeHellgrauStandard));
                    MytxtStatisticHighscore.setTextColor(getResources().getColor(R.color.farbeHellgrauStandard));
                    MyRelativeLayoutStatisticLernstandBodyPart.setVisibility(View.VISIBLE);
                    MyRelativeLayoutStatisticSpielstandBodyPart.setVisibility(View.GONE);
                    MyRelativeLayoutStatisticHighscoreBodyPart.setVisibility(View.GONE);
                    // Recorded last so the next click compares against the new selection.
                    MyActiveTabIndex = 0;
                }
            }
        });
        MyRelativeLayoutStatisticCenterTab.getLayoutParams().width = MyTabWidth;
        MyRelativeLayoutStatisticCenterTab.getLayoutParams().height = MyTabHight;
        MyRelativeLayoutStatisticCenterTab.setPadding(0, MyTabTextTopPadding, 0, 0);
        // Center tab starts unselected, with a mid-grey rounded background and no frame padding.
        MyRelativeLayoutStatisticCenterTab.setBackground(ImageHelper.getGradientSquareBackground(getResources().getColor(R.color.farbeMittelgrauStandard), Config.RoundRadiusPixels));
        MyRelativeLayoutStatisticCenterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyActiveTabIndex != 1) {
                    MyFrameLayoutStatisticLeftTab.setPadding(0, 0, 0, 0);
                    MyRelativeLayoutStatisticLeftTab.setBackground(ImageHelper.getGradientSquareBackground(getResources().getColor(R.color.farbeMittelgrauStandard), Config.RoundRadiusPixels));
                    MyFrameLayoutStatisticCenterTab.setPadding(0, MyClickedTabMoveDown, 0, 0);
                    MyRelativeLayoutStatisticCenterTab.setBackground(ImageHelper.getGradientSquareBackground(getResources().getColor(R.color.farbeHellgrauStandard), Config.RoundRadiusPixels));
                    MyFrameLayoutStatisticRightTab.setPadding(0, 0, 0, 0);
                    MyRelativeLayoutStatisticRightTab.setBackground(ImageHelper.getGradientSquareBackground(getResources().getColor(R.color.farbeMittelgrauStandard), Config.RoundRadiusPixels));
                    MytxtStatisticLernstand.setTextColor(getResources().getColor(R.color.farbeHellgrauStandard));
                    MytxtStatisticSpielstand.setTextColor(getResources().getColor(R.color.farbeWeissStandard));
                    MytxtStatisticHighscore.setTextColor(getResources().getColor(R.color.farbeHellgrauStandard));
                    MyRelativeLayoutStatisticLernstandBodyPart.setVisibility(View.GONE);
                    MyRelativeLayoutStatisticSpielstandBodyPart.setVisibility(View.VISIBLE);
                    MyRelativeLayoutStatisticHighscoreBodyPart.setVisibility(View.GONE);
                    MyActiveTabIndex = 1;
                }
            }
        });
        MyRelativeLayoutStatisticRightTab.getLayoutParams().width = MyTabWidth;
        MyRelativeLayoutStatisticRightTab.getLayoutParams().height = MyTabHight;
        MyRelativeLayoutStatisticRightTab.setPadding(0, MyTabTextTopPadding, 0, 0);
        // Right tab starts unselected in the same way as the center tab.
        MyRelativeLayoutStatisticRightTab.setBackground(ImageHelper.getGradientSquareBackground(getResources().getColor(R.color.farbeMittelgrauStandard), Config.RoundRadiusPixels));
        MyRelativeLayoutStatisticRightTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyActiveTabIndex != 2) {
                    MyFrameLayoutStatisticLeftTab.setPadding(0, 0, 0, 0);
                    MyRelativeLayoutStatisticLeftTab.setBackground(ImageHelper.getGradientSquareBackground(getResources().getColor(R.color.farbeMittelgrauStandard), Config.RoundRadiusPixels));
                    MyFrameLayoutStatisticCenterTab.setPadding(0, 0, 0, 0);
                    MyRelativeLayoutStatisticCenterTab.setBackground(ImageHelper.getGradientSquareBackground(getResources().getColor(R.color.farbeMittelgrauStandard), Config.RoundRadiusPixels));
                    MyFrameLayoutStatisticRightTab.setPadding(0, MyClickedTabMoveDown, 0, 0);
                    MyRelativeLayoutStatisticRightTab.setBackground(ImageHelper.getGradientSquareBackground(getResources().getColor(R.color.farbeHellgrauStandard), Config.RoundRadiusPixels));
                    MytxtStatisticLernstand.setTextColor(getResources().getColor(R.color.farbeHellgrauStandard));
                    MytxtStatisticSpielstand.setTextColor(getResources().getColor(R.color.farbeHellgrauStandard));
                    MytxtStatisticHighscore.setTextColor(getResources().getColor(R.color.farbeWeissStandard));
                    MyRelativeLayoutStatisticLernstandBodyPart.setVisibility(View.GONE);
                    MyRelativeLayoutStatisticSpielstandBodyPart.setVisibility(View.GONE);
                    MyRelativeLayoutStatisticHighscoreBodyPart.setVisibility(View.VISIBLE);
                    MyActiveTabIndex = 2;
                }
            }
        });
        // Tab titles use the full base size; the pixel unit means the framework applies no further
        // density or font scaling.
        MytxtStatisticLernstand.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.0f);
        MytxtStatisticSpielstand.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.0f);
        MytxtStatisticHighscore.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.0f);
        // All three panels get the same padding: 2% of the width on each side and 4% of the height
        // on top.
        MyLinearLayoutStatisticLernstandBodyPart.setPadding((int) (Config.ScreenWidth * 0.02), (int) (Config.ScreenHeight * 0.04), (int) (Config.ScreenWidth * 0.02), 0);
        MyRelativeLayoutStatisticSpielstandBodyPart.setPadding((int) (Config.ScreenWidth * 0.02), (int) (Config.ScreenHeight * 0.04), (int) (Config.ScreenWidth * 0.02), 0);
        MyRelativeLayoutStatisticHighscoreBodyPart.setPadding((int) (Config.ScreenWidth * 0.02), (int) (Config.ScreenHeight * 0.04), (int) (Config.ScreenWidth * 0.02), 0);
        StatisticTopicLernstandView MystatisticTopicLernstandView;
        // One LayoutParams instance is set on every topic view and on the summary view, so a later
        // change to it would affect all of them.
        LinearLayout.LayoutParams MyLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Vertical margins are 2% of the screen width each, e.g. (int)21.6 = 21 px at 1080.
        MyLayoutParams.setMargins(0, (int) (Config.ScreenWidth * 0.02), 0, (int) (Config.ScreenWidth * 0.02));

        // Rows appear in whatever order values() yields. The same pass adds the row view and
        // accumulates every sum and maximum for that topic.
        for (Topic MyTopic : application.MyTopicHashMap.values()) {
            // Uses the constructor taking the topic and the current alternating flag.
            MystatisticTopicLernstandView = new StatisticTopicLernstandView(this, MyTopic, isRed);
            MystatisticTopicLernstandView.setLayoutParams(MyLayoutParams);
            // Appended at the end; the summary row is later inserted before all of these.
            MyLinearLayoutStatisticLernstandBodyPart.addView(MystatisticTopicLernstandView);
            //--Lernstand
            MyUserScoreSum += MystatisticTopicLernstandView.getUserScore();
            // The sums use the view's getters rather than reading the Topic directly.
            MyTotalScoreSum += MystatisticTopicLernstandView.getTotalScore();
            //--Spielstand
            VokabelCountdownSum += Integer.parseInt(sharedPref.getString(getString(R.string.preference_file_VokabelCountdownActivitySpielStand) + MyTopic.getName(), "0"));
            // Keys are a resource prefix concatenated with the topic name, so two topics with the
            // same name would read the same entries. A missing key defaults to "0" and adds
            // nothing.
            VokabelLuekSum += Integer.parseInt(sharedPref.getString(getString(R.string.preference_file_VokabelLuekActivitySpielStand) + MyTopic.getName(), "0"));
            // Example: Band scores of 6, missing and 3 over three topics give VokabelBandSum 0 + 6
            // + 0 + 3 = 9.
            VokabelBandSum += Integer.parseInt(sharedPref.getString(getString(R.string.preference_file_VokabelBandActivitySpielStand) + MyTopic.getName(), "0"));
            //--Highscore
            if(Integer.parseInt(sharedPref.getString(getString(R.string.preference_file_VokabelLuekActivityBestSpielStand) + MyTopic.getName(), "-1"))>LuekHighestScore)
                LuekHighestScore = Integer.parseInt(sharedPref.getString(getString(R.string.preference_file_VokabelLuekActivityBestSpielStand) + MyTopic.getName(), "-1"));

            // Each best score is parsed once to compare and parsed again when it wins. For
            // Countdown values 7, missing (-1) and 12, the maximum goes 0 → 7 → 7 → 12.
            if (Integer.parseInt(sharedPref.getString(getString(R.string.preference_file_VokabelCountdownActivityHighScore) + MyTopic.getName(), "-1")) > CountdownScoreHighestScore)
                CountdownScoreHighestScore = Integer.parseInt(sharedPref.getString(getString(R.string.preference_file_VokabelCountdownActivityHighScore) + MyTopic.getName(), "-1"));

            // Flips the flag so the next topic row gets the other background.
            if (!isRed) { //alternating background color
                isRed = true;
            } else {
                isRed = false;
            }

        }
        //--------LernStand---------------
        SpielstandSum += VokabelCountdownSum+VokabelLuekSum+VokabelBandSum;

        // Uses the constructor taking a label and explicit scores, with the flag passed as true.
        // It must run after the loop because it needs the finished sums.
        MystatisticTopicLernstandView = new StatisticTopicLernstandView(this, "Gesamte Vokabeln", MyUserScoreSum, MyTotalScoreSum, true);
        MystatisticTopicLernstandView.setLayoutParams(MyLayoutParams);
        // Inserted at index 0, so the summary appears above the topic rows even though it was
        // created after them.
        MyLinearLayoutStatisticLernstandBodyPart.addView(MystatisticTopicLernstandView, 0);
        //--------SpielStand---------------
        MyLinearLayoutSpielStandGesamte.getLayoutParams().height = (int) (Config.ScreenHeight * 0.08);
        ((LinearLayout.LayoutParams) MyLinearLayoutSpielStandGesamte.getLayoutParams()).setMargins(0, (int) (Config.ScreenWidth * 0.02), 0, (int) (Config.ScreenWidth * 0.02));
        // Each row is 8% of the screen height. The LinearLayout.LayoutParams casts require these
        // rows to be children of a LinearLayout, or a ClassCastException is thrown.
        MyLinearLayoutSpielStandLuek.getLayoutParams().height = (int) (Config.ScreenHeight * 0.08);
        ((LinearLayout.LayoutParams) MyLinearLayoutSpielStandLuek.getLayoutParams()).setMargins(0, (int) (Config.ScreenWidth * 0.02), 0, (int) (Config.ScreenWidth * 0.02));
        MyLinearLayoutSpielStandBand.getLayoutParams().height = (int) (Config.ScreenHeight * 0.08);
        ((LinearLayout.LayoutParams) MyLinearLayoutSpielStandBand.getLayoutParams()).setMargins(0, (int) (Config.ScreenWidth * 0.02), 0, (int) (Config.ScreenWidth * 0.02));
        MyLinearLayoutSpielStandCountdown.getLayoutParams().height = (int) (Config.ScreenHeight * 0.08);
        ((LinearLayout.LayoutParams) MyLinearLayoutSpielStandCountdown.getLayoutParams()).setMargins(0, (int) (Config.ScreenWidth * 0.02), 0, (int) (Config.ScreenWidth * 0.02));

        // Left parts get right padding derived from the screen height, while the right parts get a
        // left margin of 2% of the screen width. The casts below require the right parts to sit
        // inside a LinearLayout.
        MyRelativeLayoutStatisticSpielstandGesamteLeftPart.setPadding(0,0, (int) (Config.ScreenHeight * 0.02), 0);
        MyRelativeLayoutStatisticSpielstandLuekLeftPart.setPadding(0,0, (int) (Config.ScreenHeight * 0.02), 0);
        MyRelativeLayoutStatisticSpielstandBandLeftPart.setPadding(0,0, (int) (Config.ScreenHeight * 0.02), 0);
        MyRelativeLayoutStatisticSpielstandCountdownLeftPart.setPadding(0,0, (int) (Config.ScreenHeight * 0.02), 0);
        ((LinearLayout.LayoutParams) MyRelativeLayoutStatisticSpielstandGesamteRightPart.getLayoutParams()).setMargins((int) (Config.ScreenWidth * 0.02), 0, 0, 0);
        ((LinearLayout.LayoutParams) MyRelativeLayoutStatisticSpielstandLuekRightPart.getLayoutParams()).setMargins((int) (Config.ScreenWidth * 0.02), 0, 0, 0);
        ((LinearLayout.LayoutParams) MyRelativeLayoutStatisticSpielstandBandRightPart.getLayoutParams()).setMargins((int) (Config.ScreenWidth * 0.02), 0, 0, 0);
        ((LinearLayout.LayoutParams) MyRelativeLayoutStatisticSpielstandCountdownRightPart.getLayoutParams()).setMargins((int) (Config.ScreenWidth * 0.02), 0, 0, 0);

        // Row labels and scores use 0.9 of the base size, slightly smaller than the tab titles.
        MytxtSpielStandGesamte.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.9f);
        MytxtSpielStandLuek.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.9f);
        MytxtSpielStandBand.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.9f);
        MytxtSpielStandCountdown.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.9f);

        MytxtSpielStandGesamteScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.9f);
        // Grand total of the three games; with Countdown 10, Luek 4 and Band 6 it shows 20.
        MytxtSpielStandGesamteScore.setText(String.valueOf(SpielstandSum));
        MytxtSpielStandLuekScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.9f);
        MytxtSpielStandLuekScore.setText(String.valueOf(VokabelLuekSum));
        MytxtSpielStandBandScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.9f);
        MytxtSpielStandBandScore.setText(String.valueOf(VokabelBandSum));
        MytxtSpielStandCountdownScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.9f);
        MytxtSpielStandCountdownScore.setText(String.valueOf(VokabelCountdownSum));
        //--------Highscore---------------
        MyLinearLayoutHighscoreLuek.getLayoutParams().height = (int) (Config.ScreenHeight * 0.08);
        ((LinearLayout.LayoutParams) MyLinearLayoutHighscoreLuek.getLayoutParams()).setMargins(0, (int) (Config.ScreenWidth * 0.02), 0, (int) (Config.ScreenWidth * 0.02));
        // Highscore rows reuse the Spielstand row geometry: 8% of the height, with 2%-of-width
        // vertical margins.
        MyLinearLayoutHighscoreCountdown.getLayoutParams().height = (int) (Config.ScreenHeight * 0.08);
        ((LinearLayout.LayoutParams) MyLinearLayoutHighscoreCountdown.getLayoutParams()).setMargins(0, (int) (Config.ScreenWidth * 0.02), 0, (int) (Config.ScreenWidth * 0.02));

        MyRelativeLayoutStatisticHighscoreLuekLeftPart.setPadding(0,0, (int) (Config.ScreenHeight * 0.02), 0);
        MyRelativeLayoutStatisticHighscoreCountdownLeftPart.setPadding(0,0, (int) (Config.ScreenHeight * 0.02), 0);
        ((LinearLayout.LayoutParams) MyRelativeLayoutStatisticHighscoreLuekRightPart.getLayoutParams()).setMargins((int) (Config.ScreenWidth * 0.02), 0, 0, 0);
        ((LinearLayout.LayoutParams) MyRelativeLayoutStatisticHighscoreCountdownRightPart.getLayoutParams()).setMargins((int) (Config.ScreenWidth * 0.02), 0, 0, 0);

        MytxtHighscoreLuek.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.9f);
        MytxtHighscoreLuekScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.9f);
        // Highest Luek best score across topics, or 0 when no topic has a positive one.
        MytxtHighscoreLuekScore.setText(String.valueOf(LuekHighestScore));
        MytxtHighscoreCountdown.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.9f);
        MytxtHighscoreCountdownScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.9f);
        // Highest Countdown high score across topics, computed the same way as Luek; this is the
        // last step of the setup.
        MytxtHighscoreCountdownScore.setText(String.valueOf(CountdownScoreHighestScore));
    }

}
