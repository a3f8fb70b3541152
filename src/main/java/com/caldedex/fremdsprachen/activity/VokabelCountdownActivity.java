/*
 * Runs a timed vocabulary quiz for one topic: twelve foreign words fall one after another, each
 * paired with a German text that is either its translation or the German of another entry, and the
 * player taps a right or wrong button before the word reaches the bottom. onCreate resolves the
 * topic from the intent, loads all its entries and the stored per-topic totals, then prebuilds
 * both the twelve falling word views and a result grid that shows the true translations. Tapping
 * the start text launches a 45-second countdown and the first word; each answer or fall timeout
 * scores the word, marks one of twelve dots and starts the next. The game ends when the twelfth
 * word is scored or the countdown finishes, whichever comes first, and GetResults then saves the
 * score, flips the game area and types the result lines one after another. VokabelWordIndex, the
 * point counters and the shared animatorSet tie these steps together.
 */
package com.caldedex.fremdsprachen.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.adapter.VokabelnDBAdapter;
import com.caldedex.fremdsprachen.application.Application;
import com.caldedex.fremdsprachen.helper.FontHelper;
import com.caldedex.fremdsprachen.helper.ImageHelper;
import com.caldedex.fremdsprachen.model.Topic;
import com.caldedex.fremdsprachen.model.Vokabeln;
import com.caldedex.fremdsprachen.support.Config;
import com.caldedex.fremdsprachen.views.ActionBarView;
import com.caldedex.fremdsprachen.views.HelpView;
import com.caldedex.fremdsprachen.views.TrapezoidView;
import com.caldedex.fremdsprachen.views.Typewriter;
import com.caldedex.fremdsprachen.views.VokabelCountDownWordView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Keeps all game state in instance fields that the click listeners, animator listeners and the
 * countdown timer read and write, so the order of those callbacks decides the scoring.
 */
@SuppressWarnings("deprecation")
public class VokabelCountdownActivity extends BaseActivity {
    private final static String TAG = "VokabelCountdownActivity";
    /**
     * Intent extra carrying the topic id; getTopic reads it with -99 as the fallback and looks the
     * topic up in the application's topic map.
     */
    public final static String EXTRA_TOPIC_ID = "com.caldedex.fremdsprachen.VokabelCountdownActivity_EXTRA_TOPIC_ID";
    private Context mcontext;
    private Topic MyTopic;
    private float fontSizeBase;
    /**
     * Starts true and is cleared by CheckShowHelp once the help flag was stored on an earlier
     * launch; BindView shows the help overlay only while it is true.
     */
    private boolean ShowHelp = true;

    private VokabelnDBAdapter MyDbHelper;
    /**
     * Every entry of the topic; the pool for both the twelve rounds and the wrong translations.
     */
    private ArrayList<Vokabeln> MyAllVokabelList;

    /**
     * Holds the set started most recently: either the falling animation from StartNewVokabelWord
     * or the spin and scale set from StopAnimationCheckWord. A press still cancels the falling
     * word, because every answer is followed at once by StartNewVokabelWord assigning a new
     * falling set.
     */
    private AnimatorSet animatorSet;
    /**
     * Recreated on every getRandomVokabel call.
     */
    private Random generator;

    //Datenhaltung
    private boolean MyGameStarted = false;
    /**
     * Set once by GetResults; it turns later GetResults calls into no-ops and stops onTick from
     * changing the remaining time that is shown and used as bonus.
     */
    private boolean MyGameEnded = false;
    /**
     * Created only when the start text is tapped, so it stays null until then.
     */
    private CountDownTimer MyCountDownTimer;
    /**
     * -1 before the first word, 0 to 11 while a word is in play, and 99 once the twelfth word has
     * been scored; StopAnimationCheckWord ignores calls while it is above 11.
     */
    private int VokabelWordIndex = -1;
    /**
     * Grows by 5 per correct answer.
     */
    private int MyRightPoints = 0;
    /**
     * Grows by 10 per wrong answer or per word that reaches the bottom.
     */
    private int MyWrongPoints = 0;
    /**
     * MyRightPoints - MyWrongPoints + MyRemainingTime, floored at 0, computed in GetResults.
     */
    private int MyFinalPoints;
    /**
     * Accumulated score for this topic as read from preferences before the game; GetResults adds
     * MyFinalPoints to it.
     */
    private int MyOldSpielstand;
    /**
     * Best single-game MyFinalPoints stored for this topic, raised in GetResults when beaten.
     */
    private int MyHighScore;
    /**
     * Milliseconds a word takes to fall from its start position to its end position.
     */
    private int MyWordSpeed = 6000;
    /**
     * Seconds left on the countdown at its latest tick; doubles as the time bonus.
     */
    private int MyRemainingTime;

    //UI-Elemente
    private ArrayList<VokabelCountDownWordView> MyVokabelCountDownWordViewList = new ArrayList<>();
    /**
     * Help overlay, shown on first launch and whenever the action bar's right part is tapped.
     */
    private HelpView MyHelpView;
    private ActionBarView MyActionBarView;
    private LinearLayout MyLinearLayoutContent;
    private RelativeLayout MyRelativeLayoutHeaderPart;
    private TextView MytxtQuestion;
    private TextView MytxtTimer;
    private RelativeLayout MyRelativeLayoutGamePart;
    private RelativeLayout MyRelativeLayoutGamePartBackground;
    private RelativeLayout MyRelativeLayoutGamePartLeftPart;
    private RelativeLayout MyRelativeLayoutGamePartMiddlePart;
    private RelativeLayout MyRelativeLayoutGamePartRightPart;
    private LinearLayout Mylinearlayout_txtStart;
    private TextView MytxtStart;
    private RelativeLayout MyRelativeLayoutRight;
    private RelativeLayout MyRelativeLayoutWrong;
    private TextView MytxtWrong;
    private TextView MytxtRight;
    private LinearLayout MyLinearLayoutGamePartForeground;
    /**
     * Receives twelve dot images in BindView; StopAnimationCheckWord recolours dot 11 -
     * VokabelWordIndex for each scored word.
     */
    private LinearLayout MyLinearLayoutPunktPart;
    private LinearLayout MyLinearLayoutResultsPart;
    private RelativeLayout MyRelativeLayoutTimerPart;
    /**
     * Each Typewriter result line gets its text and its typing time (length times
     * Config.CharacterDelay) in GetResults; the summed delays chain the lines so each starts after
     * the previous one has finished.
     */
    private Typewriter MytxtPunkte;
    private String MytxtPunkteString;
    private Long MytxtPunkteDelay;
    private Typewriter MytxtFehlerpunkte;
    private String MytxtFehlerpunkteString;
    private Long MytxtFehlerpunkteDelay;
    private Typewriter MytxtZeitbonus;
    private String MytxtZeitbonusString;
    private Long MytxtZeitbonusDelay;
    private Typewriter MytxtGesamt;
    private String MytxtGesamtString;
    private Long MytxtGesamtDelay;
    private Typewriter MytxtAlterSpielstand;
    private String MytxtAlterSpielstandString;
    private Long MytxtAlterSpielstandDelay;
    private Typewriter MytxtNeuerSpielstand;
    private String MytxtNeuerSpielstandString;
    private Long MytxtNeuerSpielstandDelay;
    private Typewriter MytxtHighscore;
    /**
     * Has no delay field because nothing is scheduled after the highscore line.
     */
    private String MytxtHighscoreString;
    /**
     * Parent of six row layouts; Get12RandomVokabeln places pair i into row (i + 1) / 2, odd i
     * into the row's first column and even i into its second.
     */
    private LinearLayout MyLinearLayoutResultWordsPartParent;
    private LinearLayout MyLinearLayoutResultWordsPartChild1;
    private LinearLayout MyLinearLayoutResultWordsPartChild2;
    private LinearLayout MyLinearLayoutResultWordsPartChild3;
    private LinearLayout MyLinearLayoutResultWordsPartChild4;
    private LinearLayout MyLinearLayoutResultWordsPartChild5;
    private LinearLayout MyLinearLayoutResultWordsPartChild6;
    private RelativeLayout MyRelativeLayoutIconStern;
    /**
     * Bar whose height GetResults scales with MyFinalPoints.
     */
    private RelativeLayout MyRelativeLayoutResultPercentage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vokabel_countdown);
        mcontext = this;
        // Base text size in pixels; BindView sets every text size as a multiple of it with
        // COMPLEX_UNIT_PX.
        fontSizeBase = FontHelper.getDownScale(this) * FontHelper.getFontBase(this);
        // Must run before BindView, which reads ShowHelp.
        CheckShowHelp();
        // Has to come before the entry query and both preference reads, since all of them use
        // MyTopic.
        getTopic();
        getAllVokabelnByTopicID();
        MyOldSpielstand = GetSpielStand();
        MyHighScore = GetHightScore();
        // Must precede Get12RandomVokabeln, which adds result views into the row layouts looked up
        // here.
        findViews();

        // The rounds are built before BindView wires the start button that plays them.
        Get12RandomVokabeln();
        BindView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A game left before the time is up saves no score.
        if (MyCountDownTimer != null)
            MyCountDownTimer.cancel();
    }

    /**
     * Uses a string preference as a shown-once flag: any non-empty stored value means help was
     * shown on an earlier launch, so ShowHelp becomes false; otherwise "true" is written
     * synchronously with commit and ShowHelp stays true for this launch only.
     */
    private void CheckShowHelp() {
        String prefKey = getString(R.string.preference_file_VokabelCountdownActivityHelp);
        String prefValue = "true";

        SharedPreferences sharedPref = getSharedPreferences("WestermennFremdsprachenPrefFile", Context.MODE_PRIVATE);
        String HelpShown = sharedPref.getString(prefKey, "");
        if (!"".equals(HelpShown)) {
            ShowHelp = false;
        } else {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(prefKey, prefValue);
            editor.commit();
        }
    }

    /**
     * Reads the accumulated score for the current topic; the key is the resource string with the
     * topic name appended, so each topic name has its own total. The value is stored as a decimal
     * string, defaults to "0", and Integer.parseInt throws NumberFormatException if the stored
     * text is not a number.
     */
    private int GetSpielStand() {
        String prefKey = getString(R.string.preference_file_VokabelCountdownActivitySpielStand) + MyTopic.getName();

        SharedPreferences sharedPref = getSharedPreferences("WestermennFremdsprachenPrefFile", Context.MODE_PRIVATE);
        return Integer.parseInt(sharedPref.getString(prefKey, "0"));
    }

    /**
     * Writes the total as a decimal string under the same per-topic key GetSpielStand reads;
     * commit writes synchronously before returning.
     */
    private void SaveSpielStand(int SpielStand) {
        String prefKey = getString(R.string.preference_file_VokabelCountdownActivitySpielStand) + MyTopic.getName();

        SharedPreferences sharedPref = getSharedPreferences("WestermennFremdsprachenPrefFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(prefKey, String.valueOf(SpielStand));
        editor.commit();
    }

    /**
     * Same scheme as GetSpielStand but under the highscore key, returning 0 for a topic with
     * nothing stored.
     */
    private int GetHightScore() {
        String prefKey = getString(R.string.preference_file_VokabelCountdownActivityHighScore) + MyTopic.getName();

        SharedPreferences sharedPref = getSharedPreferences("WestermennFremdsprachenPrefFile", Context.MODE_PRIVATE);
        return Integer.parseInt(sharedPref.getString(prefKey, "0"));
    }

    /**
     * Counterpart of GetHightScore; GetResults passes the larger of the old highscore and this
     * game's points.
     */
    private void SaveHighScore(int HightScore) {
        String prefKey = getString(R.string.preference_file_VokabelCountdownActivityHighScore) + MyTopic.getName();

        SharedPreferences sharedPref = getSharedPreferences("WestermennFremdsprachenPrefFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(prefKey, String.valueOf(HightScore));
        editor.commit();
    }

    /**
     * Picks uniformly from all topic entries; the list must not be empty, since Random.nextInt
     * throws IllegalArgumentException for a bound of 0.
     */
    private Vokabeln getRandomVokabel() {
        generator = new Random();
        return MyAllVokabelList.get(generator.nextInt(MyAllVokabelList.size()));
    }

    /**
     * Builds the twelve rounds in play order. For each round it picks a not yet used entry whose
     * foreign and German texts are at most 23 characters, adds a result view with its true
     * translation to the result grid, and adds a game view whose German text is either that
     * translation or the German of a different entry. The selection loop only ends on a fresh
     * qualifying pick, so the topic needs at least twelve entries with distinct ids within the
     * length limit.
     */
    private void Get12RandomVokabeln() {
        // Shared by all twelve game views: centred in the middle part and pinned to its top, from
        // where StartNewVokabelWord moves them with setY and translationY.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // Shared by all twelve result views.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int i = 1;
        while (i <= 12) {
            // Math.random() * 2 + 1 lies in [1, 3), so the cast gives 1 or 2 with about equal
            // chance, and 2 makes this a round that shows the true translation. Example: 0.7 * 2 +
            // 1 = 2.4, cast to 2, IsRight true.
            Boolean IsRight = ((int) (Math.random() * 2 + 1)) != 1;
            Vokabeln MyVokabel = getRandomVokabel();
            // CheckVokabelCountDownWordViewList sees only the rounds added so far, so this rejects
            // repeats within one game.
            while (MyVokabel.getFremdsprache().length() > 23 || MyVokabel.getDeutsch().length() > 23 || CheckVokabelCountDownWordViewList(MyVokabel)) {
                MyVokabel = getRandomVokabel();
            }

            VokabelCountDownWordView MyResultVokabelCountDownWordView = new VokabelCountDownWordView(mcontext);
            // Entries whose getWortart() is 3 get "to " in front of the foreign word; the game
            // view below applies the same prefix, so both views show identical foreign text.
            MyResultVokabelCountDownWordView.SetEnglishWord((MyVokabel.getWortart() == 3 ? "to " : "") + MyVokabel.getFremdsprache());
            MyResultVokabelCountDownWordView.SetGermanWord(MyVokabel.getDeutsch());
            MyResultVokabelCountDownWordView.setLayoutParams(param);
            // Example: i = 5 fails i <= 4, matches i <= 6 and, being odd, goes into column 0 of
            // row 3; i = 6 goes into column 1 of the same row.
            if (i <= 2) {
                if (i % 2 == 0) {
                    ((LinearLayout) MyLinearLayoutResultWordsPartChild1.getChildAt(1)).addView(MyResultVokabelCountDownWordView);
                } else {
                    ((LinearLayout) MyLinearLayoutResultWordsPartChild1.getChildAt(0)).addView(MyResultVokabelCountDownWordView);
                }
            } else if (i <= 4) {
                if (i % 2 == 0) {
                    ((LinearLayout) MyLinearLayoutResultWordsPartChild2.getChildAt(1)).addView(MyResultVokabelCountDownWordView);
                } else {
                    ((LinearLayout) MyLinearLayoutResultWordsPartChild2.getChildAt(0)).addView(MyResultVokabelCountDownWordView);
                }
            } else if (i <= 6) {
                if (i % 2 == 0) {
                    ((LinearLayout) MyLinearLayoutResultWordsPartChild3.getChildAt(1)).addView(MyResultVokabelCountDownWordView);
                } else {
                    ((LinearLayout) MyLinearLayoutResultWordsPartChild3.getChildAt(0)).addView(MyResultVokabelCountDownWordView);
                }
            } else if (i <= 8) {
                if (i % 2 == 0) {
                    ((LinearLayout) MyLinearLayoutResultWordsPartChild4.getChildAt(1)).addView(MyResultVokabelCountDownWordView);
                } else {
                    ((LinearLayout) MyLinearLayoutResultWordsPartChild4.getChildAt(0)).addView(MyResultVokabelCountDownWordView);
                }
            } else if (i <= 10) {
                if (i % 2 == 0) {
                    ((LinearLayout) MyLinearLayoutResultWordsPartChild5.getChildAt(1)).addView(MyResultVokabelCountDownWordView);
                } else {
                    ((LinearLayout) MyLinearLayoutResultWordsPartChild5.getChildAt(0)).addView(MyResultVokabelCountDownWordView);
                }
            } else {
                if (i % 2 == 0) {
                    ((LinearLayout) MyLinearLayoutResultWordsPartChild6.getChildAt(1)).addView(MyResultVokabelCountDownWordView);
                } else {
                    ((LinearLayout) MyLinearLayoutResultWordsPartChild6.getChildAt(0)).addView(MyResultVokabelCountDownWordView);
                }
            }

            // Second view for the same entry, the one that falls during play; it carries the entry
            // id so later picks can skip the entry, and the isRight flag that
            // StopAnimationCheckWord judges the answer by.
            VokabelCountDownWordView MyVokabelCountDownWordView = new VokabelCountDownWordView(mcontext);
            MyVokabelCountDownWordView.setVokabelID(MyVokabel.getId());
            MyVokabelCountDownWordView.SetEnglishWord((MyVokabel.getWortart() == 3 ? "to " : "") + MyVokabel.getFremdsprache());
            MyVokabelCountDownWordView.setIsRight(IsRight);
            if (IsRight) {
                MyVokabelCountDownWordView.SetGermanWord(MyVokabel.getDeutsch());
            } else {
                // The wrong translation only has to come from an entry with another id and keep
                // its German text to 20 characters; it may come from an entry already used in
                // another round.
                Vokabeln MyRandVokabel = getRandomVokabel();
                while (MyRandVokabel.getDeutsch().length() > 20 || MyRandVokabel.getId() == MyVokabel.getId()) {
                    MyRandVokabel = getRandomVokabel();
                }
                MyVokabelCountDownWordView.SetGermanWord(MyRandVokabel.getDeutsch());
            }
            // Added to the play list in the same order as the result grid, so round k sits at list
            // index k - 1.
            MyVokabelCountDownWordView.setLayoutParams(layoutParams);
            MyVokabelCountDownWordViewList.add(MyVokabelCountDownWordView);
            i++;
        }
    }

    /**
     * Linear scan by entry id over the game views built so far; true means the entry is already
     * part of this game.
     */
    private boolean CheckVokabelCountDownWordViewList(Vokabeln MyRandVokabel) {
        for (int i = 0; i < MyVokabelCountDownWordViewList.size(); i++) {
            if (MyVokabelCountDownWordViewList.get(i).getVokabelID() == MyRandVokabel.getId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Loads the entries the adapter returns for the topic id, ordered by "id" ascending, into
     * MyAllVokabelList. The cursor and the adapter are closed once the list has been read, and
     * every later pick uses only MyAllVokabelList.
     */
    private void getAllVokabelnByTopicID() {
        MyDbHelper = new VokabelnDBAdapter(this);
        MyDbHelper.open();
        Vokabeln.VokabelnCursor c = MyDbHelper.SearchVokabln(MyTopic.getId(), "", "id", "asc");
        MyAllVokabelList = c.getArrayListVokabeln();
        c.close();
        MyDbHelper.close();
    }

    private void getTopic() {
        Intent intent = getIntent();
        application = Application.getCurrentApp();
        // The map must contain the id, as later onCreate steps call methods on MyTopic.
        MyTopic = application.MyTopicHashMap.get(intent.getIntExtra(EXTRA_TOPIC_ID, -99));
    }

    /**
     * Binds every view field from the layout; must run before any method that touches those
     * fields.
     */
    private void findViews() {
        MyHelpView = (HelpView) findViewById(R.id.HelpView);
        MyActionBarView = (ActionBarView) findViewById(R.id.actionbar_view);
        MyLinearLayoutContent = (LinearLayout) findViewById(R.id.LinearLayoutContent);
        MyRelativeLayoutHeaderPart = (RelativeLayout) findViewById(R.id.RelativeLayoutHeaderPart);
        MytxtQuestion = (TextView) findViewById(R.id.txtQuestion);
        MytxtTimer = (TextView) findViewById(R.id.txtTimer);
        MyRelativeLayoutGamePart = (RelativeLayout) findViewById(R.id.RelativeLayoutGamePart);
        MyRelativeLayoutGamePartBackground = (RelativeLayout) findViewById(R.id.RelativeLayoutGamePartBackground);
        MyRelativeLayoutGamePartLeftPart = (RelativeLayout) findViewById(R.id.RelativeLayoutGamePartLeftPart);
        MyRelativeLayoutGamePartMiddlePart = (RelativeLayout) findViewById(R.id.RelativeLayoutGamePartMiddlePart);
        MyRelativeLayoutGamePartRightPart = (RelativeLayout) findViewById(R.id.RelativeLayoutGamePartRightPart);
        Mylinearlayout_txtStart = (LinearLayout) findViewById(R.id.linearlayout_txtStart);
        MytxtStart = (TextView) findViewById(R.id.txtStart);
        MyRelativeLayoutRight = (RelativeLayout) findViewById(R.id.RelativeLayoutRight);
        MyRelativeLayoutWrong = (RelativeLayout) findViewById(R.id.RelativeLayoutWrong);
        MytxtRight = (TextView) findViewById(R.id.txtRight);
        MytxtWrong = (TextView) findViewById(R.id.txtWrong);
        MyLinearLayoutGamePartForeground = (LinearLayout) findViewById(R.id.LinearLayoutGamePartForeground);
        MyLinearLayoutPunktPart = (LinearLayout) findViewById(R.id.LinearLayoutPunktPart);
        MyLinearLayoutResultsPart = (LinearLayout) findViewById(R.id.LinearLayoutResultsPart);
        MyRelativeLayoutTimerPart = (RelativeLayout) findViewById(R.id.RelativeLayoutTimerPart);
        MytxtPunkte = (Typewriter) findViewById(R.id.txtPunkte);
        MytxtFehlerpunkte = (Typewriter) findViewById(R.id.txtFehlerpunkte);
        MytxtZeitbonus = (Typewriter) findViewById(R.id.txtZeitbonus);
        MytxtGesamt = (Typewriter) findViewById(R.id.txtGesamt);
        MytxtAlterSpielstand = (Typewriter) findViewById(R.id.txtAlterSpielstand);
        MytxtNeuerSpielstand = (Typewriter) findViewById(R.id.txtNeuerSpielstand);
        MytxtHighscore = (Typewriter) findViewById(R.id.txtHighscore);
        MyLinearLayoutResultWordsPartParent = (LinearLayout) findViewById(R.id.LinearLayoutResultWordsPartParent);
        MyLinearLayoutResultWordsPartChild1 = (LinearLayout) findViewById(R.id.LinearLayoutResultWordsPartChild1);
        MyLinearLayoutResultWordsPartChild2 = (LinearLayout) findViewById(R.id.LinearLayoutResultWordsPartChild2);
        MyLinearLayoutResultWordsPartChild3 = (LinearLayout) findViewById(R.id.LinearLayoutResultWordsPartChild3);
        MyLinearLayoutResultWordsPartChild4 = (LinearLayout) findViewById(R.id.LinearLayoutResultWordsPartChild4);
        MyLinearLayoutResultWordsPartChild5 = (LinearLayout) findViewById(R.id.LinearLayoutResultWordsPartChild5);
        MyLinearLayoutResultWordsPartChild6 = (LinearLayout) findViewById(R.id.LinearLayoutResultWordsPartChild6);
        MyRelativeLayoutIconStern = (RelativeLayout) findViewById(R.id.RelativeLayoutIconStern);
        MyRelativeLayoutResultPercentage = (RelativeLayout) findViewById(R.id.RelativeLayoutResultPercentage);
    }

    /**
     * Advances to the next round and drops its word from above the middle part toward the bottom,
     * or after round 12 ends the game. Called once from the start button and then once from each
     * StopAnimationCheckWord, so only one word falls at a time while the previous one may still be
     * spinning out.
     */
    private void StartNewVokabelWord() {

        // 11 is the last index of the twelve-element list; a call at index 11 has just scored the
        // final word.
        if (VokabelWordIndex < 11) {
            VokabelWordIndex = VokabelWordIndex + 1;
            final VokabelCountDownWordView MyCurrentWordView = MyVokabelCountDownWordViewList.get(VokabelWordIndex);
            // The view is removed from its parent again when its score animation ends, so each
            // view is added only once.
            MyRelativeLayoutGamePartMiddlePart.addView(MyCurrentWordView);
            // Places the word above the top edge by the action bar height divided by 1.55; the
            // single-value animator below starts from the translationY this produces.
            MyCurrentWordView.setY(-(int) (Config.ActionBarHeight / 1.55));


            List<Animator> animations = new ArrayList<>();
            // Animates to the middle part's measured height minus the action bar height divided by
            // 1.65 over MyWordSpeed ms; with the default 6000 a word takes six seconds to arrive.
            // The height is read when the word starts, after a tap, so layout has already run.
            animations.add(ObjectAnimator.ofFloat(MyCurrentWordView, "translationY", MyRelativeLayoutGamePartMiddlePart.getMeasuredHeight() - (Config.ActionBarHeight / 1.65f)).setDuration(MyWordSpeed));

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animations);
            animatorSet.addListener(new Animator.AnimatorListener() {
                // Remembers which round this animation belongs to, so the end callback can tell
                // whether play has moved on.
                final int AnimatorListenerIndex = VokabelWordIndex;
                // AnimatorSet.cancel reports onAnimationCancel and then onAnimationEnd; this flag
                // keeps a button press that cancels the fall from also being scored as a timeout.
                boolean IsCanceled = false;

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!IsCanceled) {
                        // Only an uncancelled fall of the current word counts as running out of
                        // time, scored wrong by StopAnimationCheckWord without cancelling the
                        // animation that has already ended.
                        if (AnimatorListenerIndex == VokabelWordIndex) {
                            StopAnimationCheckWord(false, true);
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    IsCanceled = true;
                }
            });
            animatorSet.start();
        } else {
            // 99 puts the index above 11 so later button presses and stale callbacks do nothing;
            // GetResults ignores the call if the countdown already ended the game.
            VokabelWordIndex = 99;
            GetResults();
        }
    }

    /**
     * Time in ms a Typewriter needs to type MyText at Config.CharacterDelay per character, the
     * same delay BindView gives each result line. Example: "Gesamt: 27" has 10 characters, so the
     * result is 10 times Config.CharacterDelay.
     */
    public long GetTotalDelayTime(String MyText) {
        return Config.CharacterDelay * MyText.length();
    }

    /**
     * Ends the game once, whether reached from the countdown's onFinish or after the twelfth word,
     * then after two seconds flips the game area to its results side and types the result lines
     * one after another.
     */
    private void GetResults() {
        if (!MyGameEnded) {

            MyGameEnded = true;
            // Example: 9 correct (45), 3 wrong or timed out (30) and 12 seconds left give 45 - 30
            // + 12 = 27.
            MyFinalPoints = MyRightPoints - MyWrongPoints + MyRemainingTime;
            // Twelve wrong answers alone give -120; with the floor at 0 the cumulative total below
            // can never decrease.
            if (MyFinalPoints < 0) {
                MyFinalPoints = 0;
            }
            if (MyFinalPoints > MyHighScore) {
                MyHighScore = MyFinalPoints;
            }
            // The total is cumulative across games of this topic; both it and the highscore are
            // written before any animation starts, so leaving the screen during the results keeps
            // the score.
            int MyNewSpielStand = MyFinalPoints + MyOldSpielstand;
            SaveSpielStand(MyNewSpielStand);
            SaveHighScore(MyHighScore);

            MytxtPunkteString = "Punkte: " + String.valueOf(MyRightPoints);
            MytxtFehlerpunkteString = "Fehlerpunkte: " + String.valueOf(MyWrongPoints);
            MytxtZeitbonusString = "Zeitbonus: " + String.valueOf(MyRemainingTime);
            MytxtGesamtString = "Gesamt: " + String.valueOf(MyFinalPoints);
            MytxtAlterSpielstandString = "Alter Spielstand: " + String.valueOf(MyOldSpielstand);
            MytxtNeuerSpielstandString = "Neuer Spielstand: " + String.valueOf(MyNewSpielStand);
            MytxtHighscoreString = "Highscore: " + String.valueOf(MyHighScore);

            // Typing durations used below to start each line only after the one before it has
            // finished.
            MytxtPunkteDelay = GetTotalDelayTime(MytxtPunkteString);
            MytxtFehlerpunkteDelay = GetTotalDelayTime(MytxtFehlerpunkteString);
            MytxtZeitbonusDelay = GetTotalDelayTime(MytxtZeitbonusString);
            MytxtGesamtDelay = GetTotalDelayTime(MytxtGesamtString);
            MytxtAlterSpielstandDelay = GetTotalDelayTime(MytxtAlterSpielstandString);
            MytxtNeuerSpielstandDelay = GetTotalDelayTime(MytxtNeuerSpielstandString);


            //place resultpercentage
            float MinHeight = (float) (0.15 * Config.ScreenWidth * 0.25);
            // Both sizes are fractions of a quarter screen width: 0.15 of it as the floor and 0.7
            // of it (1 - 0.3) as the range scaled by the points.
            float TotalPercentageHeight = (float) ((Config.ScreenWidth * 0.25) - (0.3 * Config.ScreenWidth * 0.25));
            // Example: 27 points give 27 / 95 ≈ 0.284, so the bar is about 0.284 * 0.7 + 0.15 ≈
            // 0.35 of a quarter screen width high; 0 points leave only the 0.15 floor.
            float Percentage = MyFinalPoints / 95f;

            MyRelativeLayoutResultPercentage.getLayoutParams().height = (int) ((Percentage * TotalPercentageHeight) + MinHeight);

            //SetResultsPart
            Handler mHandler = new Handler();
            // The flip starts 2000 ms later, after the last word's 700 ms score animation has
            // finished.
            mHandler.postDelayed(new Runnable() {
                                     public void run() {
                                         MyRelativeLayoutTimerPart.setVisibility(View.GONE);

                                         // First quarter turn: the game area turns from 0 to -90
                                         // degrees and is edge-on when it ends, the moment its
                                         // content is swapped.
                                         ObjectAnimator MyFirstRotationObjectAnimator = ObjectAnimator.ofFloat(MyRelativeLayoutGamePart, "rotationY", 0f, -90f);
                                         MyFirstRotationObjectAnimator.setDuration(600);
                                         MyFirstRotationObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                                         MyFirstRotationObjectAnimator.addListener(new AnimatorListenerAdapter() {
                                             @Override
                                             public void onAnimationStart(Animator animator) {
                                             }

                                             @Override
                                             public void onAnimationEnd(Animator animator) {
                                                 // Swaps content while edge-on: shows the results,
                                                 // removes the background's first child and gives the
                                                 // background a plain colour, hides the game
                                                 // foreground and raises the header from 10% to 15%
                                                 // of screen height.
                                                 MyLinearLayoutResultsPart.setVisibility(View.VISIBLE);
                                                 MyRelativeLayoutGamePartBackground.removeView(MyRelativeLayoutGamePartBackground.getChildAt(0));
                                                 MyRelativeLayoutGamePartBackground.setBackgroundColor(getResources().getColor(R.color.farbeHellgrauStandard));
                                                 MyLinearLayoutGamePartForeground.setVisibility(View.GONE);
                                                 MyRelativeLayoutHeaderPart.getLayoutParams().height = (int) (0.15 * Config.ScreenHeight);
                                                 // Starts the chain of typed lines; each later line
                                                 // is posted with the sum of the typing times of all
                                                 // lines before it. Example: the Zeitbonus line
                                                 // starts after MytxtPunkteDelay +
                                                 // MytxtFehlerpunkteDelay.
                                                 MytxtPunkte.animateText(MytxtPunkteString);

                                                 new Handler().postDelayed(new Runnable() {
                                                     public void run() {
                                                         MytxtFehlerpunkte.animateText(MytxtFehlerpunkteString);
                                                     }
                                                 }, MytxtPunkteDelay);

                                                 new Handler().postDelayed(new Runnable() {
                                                     public void run() {
                                                         MytxtZeitbonus.animateText(MytxtZeitbonusString);
                                                     }
                                                 }, MytxtPunkteDelay + MytxtFehlerpunkteDelay);

                                                 new Handler().postDelayed(new Runnable() {
                                                     public void run() {
                                                         MytxtGesamt.animateText(MytxtGesamtString);
                                                     }
                                                 }, MytxtPunkteDelay + MytxtFehlerpunkteDelay + MytxtZeitbonusDelay);

                                                 new Handler().postDelayed(new Runnable() {
                                                     public void run() {
                                                         MytxtAlterSpielstand.animateText(MytxtAlterSpielstandString);
                                                     }
                                                 }, MytxtPunkteDelay + MytxtFehlerpunkteDelay + MytxtZeitbonusDelay + MytxtGesamtDelay);

                                                 new Handler().postDelayed(new Runnable() {
                                                     public void run() {
                                                         MytxtNeuerSpielstand.animateText(MytxtNeuerSpielstandString);
                                                     }
                                                 }, MytxtPunkteDelay + MytxtFehlerpunkteDelay + MytxtZeitbonusDelay + MytxtGesamtDelay + MytxtAlterSpielstandDelay);

                                                 new Handler().postDelayed(new Runnable() {
                                                     public void run() {
                                                         MytxtHighscore.animateText(MytxtHighscoreString);

                                                         // Tapping the content closes the screen; this is
                                                         // wired only once the last line has started typing,
                                                         // so earlier taps do nothing here.
                                                         MyLinearLayoutContent.setOnClickListener(new View.OnClickListener() {
                                                             public void onClick(View v) {
                                                                 ((Activity) mcontext).finish();
                                                             }
                                                         });
                                                     }
                                                 }, MytxtPunkteDelay + MytxtFehlerpunkteDelay + MytxtZeitbonusDelay + MytxtGesamtDelay + MytxtAlterSpielstandDelay + MytxtNeuerSpielstandDelay);
                                             }
                                         });

                                         //Flipen
                                         ObjectAnimator MyFlipViewObjectAnimator = ObjectAnimator.ofFloat(MyRelativeLayoutGamePart, "rotationY", -90f, -270f);
                                         // Jumps from -90 to -270 with no duration while edge-on;
                                         // the view then turns on to -360, which looks like 0, so
                                         // the results face the user unmirrored.
                                         MyFlipViewObjectAnimator.setDuration(0);

                                         //Zweite Drehung
                                         ObjectAnimator MyLastRotationObjectAnimator = ObjectAnimator.ofFloat(MyRelativeLayoutGamePart, "rotationY", -270f, -360f);
                                         MyLastRotationObjectAnimator.setDuration(600);
                                         MyLastRotationObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                                         MyLastRotationObjectAnimator.addListener(new AnimatorListenerAdapter() {
                                             @Override
                                             public void onAnimationStart(Animator animator) {
                                             }

                                             @Override
                                             public void onAnimationEnd(Animator animator) {
                                                 // After the second turn the result grid and star
                                                 // icon become visible and fade in from transparent
                                                 // over one second.
                                                 MyLinearLayoutResultWordsPartParent.setVisibility(View.VISIBLE);
                                                 MyRelativeLayoutIconStern.setVisibility(View.VISIBLE);

                                                 AlphaAnimation fade_out = new AlphaAnimation(1.0f, 0f);
                                                 fade_out.setDuration(0);
                                                 MyLinearLayoutResultWordsPartParent.startAnimation(fade_out);
                                                 MyRelativeLayoutIconStern.startAnimation(fade_out);

                                                 AlphaAnimation fade_in = new AlphaAnimation(0f, 1.0f);
                                                 fade_in.setDuration(1000);
                                                 MyLinearLayoutResultWordsPartParent.startAnimation(fade_in);
                                                 MyRelativeLayoutIconStern.startAnimation(fade_in);
                                             }
                                         });

                                         List<Animator> AA = new ArrayList<>();
                                         AA.add(MyFirstRotationObjectAnimator);
                                         AA.add(MyFlipViewObjectAnimator);
                                         AA.add(MyLastRotationObjectAnimator);

                                         AnimatorSet AS = new AnimatorSet();
                                         // Plays the turn, the jump and the second turn one after
                                         // another; the content swap happens in the first
                                         // animator's end callback, between them.
                                         AS.playSequentially(AA);
                                         AS.start();

                                     }
                                 }
                    , 2000);
        }
    }

    /**
     * Scores the current word and starts the next one; IsRightPressed tells which button was
     * tapped and TimeEnded marks a word that reached the bottom. An answer is correct only when it
     * is not a timeout and the pressed button matches the word's isRight flag: correct adds 5
     * points and spins the word around the vertical axis while growing to 1.2, wrong adds 10 error
     * points and spins it around the horizontal axis while shrinking to 0.5. Either way the view
     * leaves the layout when its animation ends.
     */
    private void StopAnimationCheckWord(Boolean IsRightPressed, Boolean TimeEnded) {
        // Ignores presses after the last word, when the index is 99.
        if (VokabelWordIndex <= 11) {
            final VokabelCountDownWordView MyCurrentWordView = MyVokabelCountDownWordViewList.get(VokabelWordIndex);
            // Dots fill from the right: index 0 uses child 11, index 11 uses child 0.
            ImageView MyPunktImageView = (ImageView) MyLinearLayoutPunktPart.getChildAt(11 - VokabelWordIndex);

            // A press must cancel the falling animation so its listener skips the timeout; on a
            // timeout that animation has already ended.
            if (!TimeEnded) {
                animatorSet.cancel();
            }

            // Example: the word shows a wrong translation (isRight false) and the right button is
            // pressed (IsRightPressed true), so this branch adds 10 error points.
            if (TimeEnded || ((MyCurrentWordView.isRight() && !IsRightPressed) || (!MyCurrentWordView.isRight() && IsRightPressed))) {
                MyWrongPoints = MyWrongPoints + 10;
                MyPunktImageView.setImageResource(R.drawable.punktfalsch);

                //Animation aussenrum
                List<Animator> animations = new ArrayList<>();
                ObjectAnimator animation = ObjectAnimator.ofFloat(MyCurrentWordView, "rotationX", 0f, 360f);
                animation.setDuration(700);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());

                ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(MyCurrentWordView, "scaleX", 0.5f);
                scaleDownX.setDuration(500);
                ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(MyCurrentWordView, "scaleY", 0.5f);
                scaleDownY.setDuration(500);
                animations.add(animation);
                animations.add(scaleDownX);
                animations.add(scaleDownY);


                animatorSet = new AnimatorSet();
                animatorSet.playTogether(animations);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Hidden and detached so the middle part holds only words still in play.
                        MyCurrentWordView.setVisibility(View.GONE);
                        ((ViewGroup) MyCurrentWordView.getParent()).removeView(MyCurrentWordView);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });

                animatorSet.start();
            } else {
                MyRightPoints = MyRightPoints + 5;
                MyPunktImageView.setImageResource(R.drawable.punktrichtig);

                //Animation aussenrum
                List<Animator> animations = new ArrayList<>();
                ObjectAnimator animation = ObjectAnimator.ofFloat(MyCurrentWordView, "rotationY", 0f, 360f);
                animation.setDuration(700);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());

                ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(MyCurrentWordView, "scaleX", 1.2f);
                scaleUpX.setDuration(500);
                ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(MyCurrentWordView, "scaleY", 1.2f);
                scaleUpY.setDuration(500);

                animations.add(animation);
                animations.add(scaleUpX);
                animations.add(scaleUpY);

                animatorSet = new AnimatorSet();
                animatorSet.playTogether(animations);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        MyCurrentWordView.setVisibility(View.GONE);
                        ((ViewGroup) MyCurrentWordView.getParent()).removeView(MyCurrentWordView);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });

                animatorSet.start();

            }
            // Slides the scored dot left by 3% of screen height over 200 ms.
            ObjectAnimator.ofFloat(MyPunktImageView, "translationX", (int) (Config.ScreenHeight * -0.03)).setDuration(200).start();

            // The next word starts at once, while this word's score animation still runs; after
            // the twelfth word this call ends the game instead.
            StartNewVokabelWord();
        }
    }

    /**
     * Sizes views from Config screen dimensions, wires the help, start and answer buttons and
     * creates the twelve progress dots. Runs after findViews and Get12RandomVokabeln in onCreate.
     */
    private void BindView() {
        //HelpView
        MyHelpView.SetHelpText(R.string.VokVokabelCountdownActivityHelpText);
        if (ShowHelp) {
            MyHelpView.setVisibility(View.VISIBLE);
        }

        //ActionBarView
        MyActionBarView.findViewById(R.id.ActionBarNormalRightPart).setOnClickListener(new View.OnClickListener() {
            // Lets the player reopen the help at any time.
            public void onClick(View v) {
                MyHelpView.setVisibility(View.VISIBLE);
            }
        });


        // Header starts at 10% of screen height; GetResults raises it to 15%.
        MyRelativeLayoutHeaderPart.getLayoutParams().height = (int) (0.1 * Config.ScreenHeight);
        MytxtQuestion.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.5f);
        MytxtTimer.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.5f);
        // Initial label matching the 45-second countdown created when the start text is tapped.
        MytxtTimer.setText(" 45 ");

        //GamePart
        LinearLayout.LayoutParams MyLinearLayoutLayoutParam = (LinearLayout.LayoutParams) MyRelativeLayoutGamePart.getLayoutParams();
        MyLinearLayoutLayoutParam.setMargins(0, 0, 0, (int) (0.01 * Config.ScreenHeight));

        //GamePartBackground
        MyRelativeLayoutGamePartBackground.addView(new TrapezoidView(this));

        //txtStart
        MytxtStart.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 3f);
        // Starts the game: creates the 45-second countdown ticking each second, sets MyGameStarted
        // so the answer buttons respond, drops the first word and hides the start text so it
        // cannot be tapped again.
        MytxtStart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MyCountDownTimer = new CountDownTimer(45000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        if (!MyGameEnded) {
                            // The cast applies before the division; for example 44980 ms becomes
                            // 44 seconds, which is both shown and kept as the time bonus.
                            MyRemainingTime = (int) millisUntilFinished / 1000;
                            MytxtTimer.setText(" " + MyRemainingTime + " ");
                        }
                    }

                    // Ends the game unless the twelve words already did, in which case GetResults
                    // returns at once.
                    public void onFinish() {
                        GetResults();
                    }
                }.start();

                // Enables the answer buttons; until now they ignore presses, while
                // VokabelWordIndex is still -1.
                MyGameStarted = true;

                StartNewVokabelWord();
                MytxtStart.setVisibility(View.GONE);

            }
        });

        //GamePartLeftPart
        MyRelativeLayoutGamePartLeftPart.getLayoutParams().width = (int) (Config.ScreenWidth * 0.25);
        MyRelativeLayoutGamePartLeftPart.setPadding(0, 0, 0, (int) (Config.ScreenHeight * 0.02));

        //GamePartRightPart
        MyRelativeLayoutGamePartRightPart.getLayoutParams().width = (int) (Config.ScreenWidth * 0.25);
        MyRelativeLayoutGamePartRightPart.setPadding(0, (int) (Config.ScreenHeight * 0.015), 0, (int) (Config.ScreenHeight * 0.02));
        Mylinearlayout_txtStart.getLayoutParams().height = (int) (Config.ScreenHeight * 0.33);

        //buttonright
        MyRelativeLayoutRight.setBackground(ImageHelper.getGradientSquareBackground(Color.parseColor(getResources().getString(R.color.farbeGruenVokabeltrainer)), Config.RoundRadiusPixels));
        MyRelativeLayoutRight.getLayoutParams().width = (int) (Config.ScreenWidth * 0.25);
        MyRelativeLayoutRight.getLayoutParams().height = (int) (Config.ScreenHeight * 0.08);
        RelativeLayout.LayoutParams MyRelativeLayoutParam = (RelativeLayout.LayoutParams) MyRelativeLayoutRight.getLayoutParams();
        // Negative left margin equal to the corner radius shifts the button left by that radius.
        MyRelativeLayoutParam.setMargins(Config.RoundRadiusPixels * -1, 0, 0, 0);

        MyRelativeLayoutRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Right button: reports a press claiming the shown German text is the word's
                // translation.
                if (MyGameStarted) {
                    StopAnimationCheckWord(true, false);
                }
            }
        });


        MytxtRight.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.5f);

        //buttonwrong
        MyRelativeLayoutWrong.setBackground(ImageHelper.getGradientSquareBackground(Color.parseColor(getResources().getString(R.color.farbeRotVokabeltrainer)), Config.RoundRadiusPixels));
        MyRelativeLayoutWrong.getLayoutParams().width = (int) (Config.ScreenWidth * 0.25);
        MyRelativeLayoutWrong.getLayoutParams().height = (int) (Config.ScreenHeight * 0.08);
        RelativeLayout.LayoutParams MyRelativeLayoutParam2 = (RelativeLayout.LayoutParams) MyRelativeLayoutWrong.getLayoutParams();
        // Mirror of the right button: a negative right margin of the corner radius.
        MyRelativeLayoutParam2.setMargins(0, 0, Config.RoundRadiusPixels * -1, 0);
        // Wrong button: reports a press claiming the shown German text is not the word's
        // translation.
        MyRelativeLayoutWrong.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (MyGameStarted) {
                    StopAnimationCheckWord(false, false);
                }
            }
        });
        MytxtWrong.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.5f);

        // Each dot is 12% by 3.5% of screen height; this one params object is shared by all
        // twelve.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (Config.ScreenHeight * 0.12), (int) (Config.ScreenHeight * 0.035));

        // Exactly twelve dots, one per round, all starting with the passive image;
        // StopAnimationCheckWord relies on this count when it reads child 11 - VokabelWordIndex.
        for (int i = 0; i < 12; i++) {
            ImageView MyImageView = new ImageView(this);
            MyImageView.setImageResource(R.drawable.punktpassiv);
            MyImageView.setLayoutParams(params);
            MyLinearLayoutPunktPart.addView(MyImageView);
        }
        MyRelativeLayoutParam2 = (RelativeLayout.LayoutParams) MyLinearLayoutPunktPart.getLayoutParams();
        // Negative right margin of 8% of screen height on the dot row.
        MyRelativeLayoutParam2.setMargins(0, 0, (int) (Config.ScreenHeight * -0.08), 0);


        //ResultsPart
        int MyPadding = (int) (Config.ScreenHeight * 0.02);
        MyLinearLayoutResultsPart.getLayoutParams().width = (int) (Config.ScreenWidth * 0.75);
        MyLinearLayoutResultsPart.setPadding(MyPadding, MyPadding, MyPadding, MyPadding);

        MytxtPunkte.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.7f);
        // Every result line types at Config.CharacterDelay per character; GetTotalDelayTime
        // assumes the same delay, so the two must change together.
        MytxtPunkte.setCharacterDelay(Config.CharacterDelay);
        MytxtFehlerpunkte.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.7f);
        MytxtFehlerpunkte.setCharacterDelay(Config.CharacterDelay);
        MytxtZeitbonus.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.7f);
        MytxtZeitbonus.setCharacterDelay(Config.CharacterDelay);
        MytxtAlterSpielstand.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.7f);
        MytxtAlterSpielstand.setCharacterDelay(Config.CharacterDelay);
        MytxtNeuerSpielstand.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.7f);
        MytxtNeuerSpielstand.setCharacterDelay(Config.CharacterDelay);
        MytxtGesamt.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.7f);
        MytxtGesamt.setCharacterDelay(Config.CharacterDelay);
        MytxtHighscore.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.7f);
        MytxtHighscore.setCharacterDelay(Config.CharacterDelay);

        // Square star icon a quarter of the screen width on each side, shown after the result
        // flip; its parent uses FrameLayout params.
        MyRelativeLayoutIconStern.getLayoutParams().width = (int) (Config.ScreenWidth * 0.25);
        MyRelativeLayoutIconStern.getLayoutParams().height = (int) (Config.ScreenWidth * 0.25);
        FrameLayout.LayoutParams MyFrameLayoutParam = (FrameLayout.LayoutParams) MyRelativeLayoutIconStern.getLayoutParams();
        MyFrameLayoutParam.setMargins((int) (Config.ScreenWidth * 0.02), MyPadding, 0, 0);


    }


}
