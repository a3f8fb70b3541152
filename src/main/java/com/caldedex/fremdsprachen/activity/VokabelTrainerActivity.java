/*
 * Runs a flash-card drill over the words of one topic: it loads the topic's words from the
 * database and draws one at random. It shows one side of the card and, on request, flips it to
 * reveal the translation, an optional picture and three self-rating buttons. Words rated as known
 * are stored per topic as a JSON list of ids in shared preferences. They are left out of the
 * random pool in this session and on later launches until every word of the topic is known, after
 * which the full topic is drawn from again. Each change of word runs the same card-flip animation,
 * and the content is swapped by a handler posted 400 ms later, when the card stands edge-on.
 * onCreate must fill the topic, the known list and the word pool before the views are bound,
 * because every click handler reads and changes these shared fields.
 */
package com.caldedex.fremdsprachen.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

/**
 * Holds the whole drill state in fields so the listeners created in BindView, UpdateButtonState
 * and BindVokabelToView can read and change it; they all run on the main thread, through click
 * callbacks, animator callbacks and handlers created there without a looper argument.
 */
public class VokabelTrainerActivity extends BaseActivity {
    /**
     * English puts the foreign word in the middle part as the question and the German word in the
     * lower part as the answer; Deutsch swaps the two and moves the visible play icon from
     * MyimgPlayIcon to MyimgPlayIcon2.
     */
    private enum LanguageMode {English, Deutsch}

    /**
     * FirstState shows only the question and leaves the three rating buttons faded and without
     * click handlers; SecondState follows the reveal and gives the rating buttons pressed colors
     * and handlers.
     */
    private enum StateMode {FirstState, SecondState}

    /**
     * Intent extra carrying the key that getTopic looks up in the application's topic map.
     */
    public static final String EXTRA_TOPIC_ID = "com.caldedex.fremdsprachen.VokabelTrainerActivity_EXTRA_TOPIC_ID";
    /**
     * Prefix of the preference key for the known-word list; the topic name is appended, so each
     * topic keeps its own list, and two topics with the same name share one.
     */
    public static final String PrefSureList = "com.caldedex.fremdsprachen.VokabelTrainerActivity_PrefSureList";
    private static final String TAG = "VokabelTrainerActivity";

    private LanguageMode CurrentMode = LanguageMode.English;
    private StateMode CurrentState = StateMode.FirstState;

    private Topic MyTopic;

    private LinearLayout MyLinearLayoutContent;
    private LinearLayout MyLinearLayoutRoundedRectangle;
    private LinearLayout MyLinearLayoutHeader;
    private RelativeLayout MyRelativeLayoutMiddlePart;
    private RelativeLayout MyRelativeLayoutLowerPart;
    private RelativeLayout MyRelativeLayoutLowerPartWordPart;
    private TextView MytxtTopicKategorie;
    private TextView MytxtTopicName;
    private TextView MytxtSpielStand;
    private View MyTopSpearatorView;
    private View MyLowerSpearatorView;

    private ImageView MyimgVokabelWeiter;
    private ImageView MyimgLanguageButton;
    private ImageView MyimgPlayIcon;
    private ImageView MyimgPlayIcon2;
    private ImageView MyimgVokabel;
    private TextView MytxtMiddlePartWord;
    private TextView MytxtLowerPartWord;
    private LinearLayout MySquareNoClueButton;
    private LinearLayout MySquareNotSureButton;
    private LinearLayout MySquareSureButton;
    private LinearLayout MyLinearLayoutimgPlayIcon2;
    private TextView MytxtNoClueEnglish;
    private TextView MytxtNoClueDeutsch;
    private TextView MytxtNotSureEnglish;
    private TextView MytxtNotSureDeutsch;
    private TextView MytxtSureEnglish;
    private TextView MytxtSureDeutsch;

    private ScaleAnimation ZoomOut_Animation;
    private ScaleAnimation ZoomIn_Animation;
    private ObjectAnimator MyFirstRotationObjectAnimator;
    private ObjectAnimator MyFlipViewObjectAnimator;
    private ObjectAnimator MyLastRotationObjectAnimator;

    private VokabelnDBAdapter MyDbHelper;
    /**
     * Pool that getRandomVokabel draws from; words are removed from it by id when rated known, and
     * the whole topic is reloaded into it once every word is known.
     */
    private HashMap<Integer, Vokabeln> MyVokabelnHashmap;
    private Vokabeln MyVokabel;
    private Random generator;

    private File MyFile;
    private MediaPlayer MyMediaPlayer;
    private Bitmap myBitmap;
    /**
     * Ids of the words rated known; each time an id is added, the whole list is written back under
     * the current topic's preference key.
     */
    private ArrayList<Integer> MySureList;
    /**
     * Number of words in the topic as loaded in getAllVokabeln; it stays fixed afterwards and is
     * the target that MySureList.size() is compared with.
     */
    private Integer MyVokabelnListSize = 0;
    /**
     * Count of No-clue and Not-sure answers in this session, used only in the progress text.
     */
    private Integer PassedVokabel = 0;

    private HelpView MyHelpView;
    /**
     * Cleared by CheckShowHelp when the help preference already holds a value.
     */
    boolean ShowHelp = true;

    private ActionBarView MyActionBarView;
    protected Application application;

    private SharedPreferences.Editor prefseditor;
    private SharedPreferences prefs;
    /**
     * Becomes true once the known list is at least as long as the topic and is never set back to
     * false in this class; while it is true, known words stay in the pool.
     */
    boolean AllVokabelKnown = false;
    /**
     * Descriptor and stream of the current word's sound file, replaced each time a word with a
     * sound file is bound.
     */
    FileDescriptor fd = null;
    FileInputStream fis = null;
    private float fontSizeBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vokabel_trainer);

        // Base text size in pixels; every text size here is a fraction of it, 0.9 for the words
        // and buttons and 0.8 for the category line.
        fontSizeBase = FontHelper.getDownScale(this) * FontHelper.getFontBase(this);

        // Same preferences file that CheckShowHelp reads; the editor kept here is reused by every
        // setStringpref call.
        prefs = getSharedPreferences("WestermennFremdsprachenPrefFile", Context.MODE_PRIVATE);
        prefseditor = prefs.edit();

        CheckShowHelp();

        // These calls depend on their order: getSureList needs MyTopic for its key, getAllVokabeln
        // compares against MySureList, getRandomVokabel needs the filled pool, and the bind
        // methods need the views cached by findViews.
        getTopic();
        getSureList();
        getAllVokabeln();
        getRandomVokabel();
        findViews();
        BindView();
        BindVokabelToView();
    }

    /**
     * Reads the known list for the current topic; when nothing is stored, getStringPref returns
     * null and an empty list is used instead, so later code never checks for null.
     */
    private void getSureList() {
        MySureList = getStringPref(PrefSureList + MyTopic.getName());
        if (MySureList == null) {
            MySureList = new ArrayList<>();
        }
    }

    /**
     * Decides whether the help overlay opens automatically: any non-empty stored value means it
     * was opened before; otherwise the value is written with commit, which writes synchronously,
     * so only the first launch shows it.
     */
    private void CheckShowHelp() {
        final String prefKey = getString(R.string.preference_file_VokabelTrainerActivityHelp);
        final String prefValue = "true";

        SharedPreferences sharedPref = getSharedPreferences("WestermennFremdsprachenPrefFile", Context.MODE_PRIVATE);
        String HelpShown = sharedPref.getString(prefKey, "");
        if (!"".equals(HelpShown))
        //Help was already shown, thus it should not be shown a second time
        {
            ShowHelp = false;
        } else {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(prefKey, prefValue);
            editor.commit();
        }
    }

    /**
     * Picks a word uniformly from the current pool by copying the map's values into a list and
     * indexing it. The pool must hold at least one entry, since Random.nextInt throws
     * IllegalArgumentException for a bound of zero. Nothing excludes the previous word, so the
     * same word can come up twice in a row.
     */
    private void getRandomVokabel() {
        generator = new Random();
        int i = generator.nextInt(MyVokabelnHashmap.size());

        // Get an entry from the Map
        MyVokabel = (Vokabeln) new ArrayList(MyVokabelnHashmap.values()).get(i);
    }

    /**
     * Serializes the id list to JSON with Gson and stores it under the key. apply writes to disk
     * in the background, so true only means that building and queueing the edit threw nothing.
     * Example: ids 4, 9 and 12 are stored as the text [4,9,12].
     */
    public boolean setStringpref(String key, ArrayList<Integer> value) {
        boolean status = true;
        try {
            Gson gson = new Gson();
            String json = gson.toJson(value);
            prefseditor.putString(key, json);
            prefseditor.apply();

        } catch (Exception e) {
            // Any exception while serializing or queueing becomes a false return instead of
            // propagating to the click handler.
            status = false;
        }
        return status;
    }

    /**
     * Reverse of setStringpref: reads the JSON text and turns it back into a list of integers; a
     * missing key gives a null string, for which Gson returns null.
     */
    public ArrayList<Integer> getStringPref(String key) {
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        Type type = new TypeToken<Collection<Integer>>() {
        }.getType();
        ArrayList<Integer> fromJson = gson.fromJson(json, type);
        return fromJson;
    }

    /**
     * Loads every word of the topic in id order into the pool and removes the known ones, unless
     * all of them are known. Example: a topic of 20 words with 5 known ids leaves 15 words to draw
     * from, while 20 or more known ids leave all 20.
     */
    private void getAllVokabeln() {
        MyDbHelper = new VokabelnDBAdapter(this);
        MyDbHelper.open();

        Vokabeln.VokabelnCursor c = MyDbHelper.SearchVokabln(MyTopic.getId(), "", "id", "asc");
        MyVokabelnHashmap = c.getHashmapVokabeln();

        // Taken before any removal, so it counts the full topic and not the remaining pool.
        MyVokabelnListSize = MyVokabelnHashmap.size();

        AllVokabelKnown = MyVokabelnListSize <= MySureList.size();

        // Skipped when everything is known, so a finished topic is practised in full instead of
        // leaving an empty pool for getRandomVokabel.
        if (!AllVokabelKnown) {
            for (Iterator<Integer> i = MySureList.iterator(); i.hasNext(); ) {
                Integer item = i.next();
                // MySureList does not change during this loop, so the completion check inside
                // RemoveVokabelFromVokabelList cannot trigger a reload here.
                RemoveVokabelFromVokabelList(item);
            }
        }
        c.close();
        MyDbHelper.close();
    }

    /**
     * Removes one word from the pool by id, then checks whether the topic is now complete, which
     * may refill the pool.
     */
    private void RemoveVokabelFromVokabelList(Integer id) {
        MyVokabelnHashmap.remove(id);
        Check_ResetVokabelnHashmap();
    }

    /**
     * Once the known list reaches the topic size, reloads the full topic into the pool. Example:
     * with 20 words, rating the twentieth as known makes MySureList.size() 20, AllVokabelKnown
     * turns true, and the pool goes from 0 back to 20 entries, so the getRandomVokabel call that
     * follows still has words to draw.
     */
    private void Check_ResetVokabelnHashmap() {
        if (!AllVokabelKnown) {
            AllVokabelKnown = MyVokabelnListSize <= MySureList.size();
        }

        if (AllVokabelKnown) {
            MyDbHelper = new VokabelnDBAdapter(this);
            MyDbHelper.open();

            Vokabeln.VokabelnCursor c = MyDbHelper.SearchVokabln(MyTopic.getId(), "", "id", "asc");
            MyVokabelnHashmap = c.getHashmapVokabeln();

            c.close();
            MyDbHelper.close();
        }
    }

    /**
     * Looks the topic up in the application-wide map by the id from the intent; without the extra
     * the key -99 is used. getSureList dereferences MyTopic right after without a check, so the
     * caller must pass an id that is present in that map.
     */
    private void getTopic() {
        Intent intent = getIntent();
        application = Application.getCurrentApp();
        MyTopic = application.MyTopicHashMap.get(intent.getIntExtra(EXTRA_TOPIC_ID, -99));
    }

    /**
     * Caches every view used later; it must run before BindView and BindVokabelToView, which use
     * these fields without null checks.
     */
    private void findViews() {
        MyLinearLayoutContent = (LinearLayout) findViewById(R.id.LinearLayoutContent);
        MyLinearLayoutRoundedRectangle = (LinearLayout) findViewById(R.id.LinearLayoutRoundedRectangle);
        MyLinearLayoutHeader = (LinearLayout) findViewById(R.id.LinearLayoutHeader);
        MyRelativeLayoutMiddlePart = (RelativeLayout) findViewById(R.id.RelativeLayoutMiddlePart);
        MyRelativeLayoutLowerPart = (RelativeLayout) findViewById(R.id.RelativeLayoutLowerPart);
        MyRelativeLayoutLowerPartWordPart = (RelativeLayout) findViewById(R.id.RelativeLayoutLowerPartWordPart);
        MytxtTopicKategorie = (TextView) findViewById(R.id.txtTopicKategorie);
        MytxtTopicName = (TextView) findViewById(R.id.txtTopicName);
        MytxtSpielStand = (TextView) findViewById(R.id.txtSpielStand);
        MyTopSpearatorView = (View) findViewById(R.id.TopSpearatorView);
        MyLowerSpearatorView = (View) findViewById(R.id.LowerSpearatorView);
        MyimgVokabelWeiter = (ImageView) findViewById(R.id.imgVokabelWeiter);
        MyimgLanguageButton = (ImageView) findViewById(R.id.imgLanguageButton);
        MyimgPlayIcon = (ImageView) findViewById(R.id.imgPlayIcon);
        MyimgPlayIcon2 = (ImageView) findViewById(R.id.imgPlayIcon2);
        MyimgVokabel = (ImageView) findViewById(R.id.imgVokabel);
        MytxtMiddlePartWord = (TextView) findViewById(R.id.txtMiddlePartWord);
        MytxtLowerPartWord = (TextView) findViewById(R.id.txtLowerPartWord);
        MySquareNoClueButton = (LinearLayout) findViewById(R.id.SquareNoClueButton);
        MySquareNotSureButton = (LinearLayout) findViewById(R.id.SquareNotSureButton);
        MySquareSureButton = (LinearLayout) findViewById(R.id.SquareSureButton);
        MyLinearLayoutimgPlayIcon2 = (LinearLayout) findViewById(R.id.LinearLayoutimgPlayIcon2);
        MytxtNoClueEnglish = (TextView) findViewById(R.id.txtNoClueEnglish);
        MytxtNoClueDeutsch = (TextView) findViewById(R.id.txtNoClueDeutsch);
        MytxtNotSureEnglish = (TextView) findViewById(R.id.txtNotSureEnglish);
        MytxtNotSureDeutsch = (TextView) findViewById(R.id.txtNotSureDeutsch);
        MytxtSureEnglish = (TextView) findViewById(R.id.txtSureEnglish);
        MytxtSureDeutsch = (TextView) findViewById(R.id.txtSureDeutsch);
        MyHelpView = (HelpView) findViewById(R.id.HelpView);
        MyActionBarView = (ActionBarView) findViewById(R.id.actionbar_view);
    }

    /**
     * Builds the progress text as known plus passed plus one, over the topic size, so the word on
     * screen is counted. Example: 3 known, 2 passed and 20 words give 6/20.
     */
    private String GetCurrentTrainingStand() {
        return Integer.toString(MySureList.size() + PassedVokabel + 1) + "/" + Integer.toString(MyVokabelnListSize);
    }

    /**
     * Sizes and styles the layout from fractions of Config.ScreenWidth and Config.ScreenHeight,
     * prepares the zoom and rotation animations shared by all handlers, and installs the language,
     * reveal and help listeners; UpdateButtonState sets the rating-button listeners separately.
     */
    private void BindView() {
        // All four values are fractions of the screen width; on a 1000 px wide screen the side
        // margin is 50 px, the top and bottom margins and the middle padding are 25 px, and the
        // text margin is 10 px.
        int MyLeftRightMargin = (int) (Config.ScreenWidth * 0.05);
        int MyUpperLowerMargin = (int) (Config.ScreenWidth * 0.025);
        int MyMiddlePartPadding = (int) (Config.ScreenWidth * 0.025);
        int MyTextMargin = (int) (Config.ScreenWidth * 0.01);

        FrameLayout.LayoutParams MyFrameLayoutparams = (FrameLayout.LayoutParams) MyLinearLayoutContent.getLayoutParams();
        // The content view must sit inside a FrameLayout, or this cast throws ClassCastException.
        MyFrameLayoutparams.setMargins(MyLeftRightMargin, MyUpperLowerMargin, MyLeftRightMargin, MyUpperLowerMargin);
        MyLinearLayoutRoundedRectangle.setBackground(ImageHelper.getGradientSquareBackground(Color.parseColor(getResources().getString(R.color.farbeWeissStandard)), Config.RoundRadiusPixels));
        MyLinearLayoutHeader.setBackground(ImageHelper.getGradientSquareBackground(Color.parseColor(getResources().getString(R.color.farbeHellgrauStandard)), Config.RoundRadiusPixels));
        MyLinearLayoutHeader.setPadding(MyTextMargin, MyTextMargin, MyTextMargin, MyTextMargin * 3);

        MytxtTopicKategorie.setText(MyTopic.getKategorie() + " - " + MyTopic.getKategorieFremdsprache());
        MytxtTopicKategorie.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.8f);
        LinearLayout.LayoutParams MyLinearLayoutparams = (LinearLayout.LayoutParams) MytxtTopicKategorie.getLayoutParams();
        MyLinearLayoutparams.setMargins(MyTextMargin, MyTextMargin, MyTextMargin, MyTextMargin);

        MytxtTopicName.setText(MyTopic.getName() + " - " + MyTopic.getNameFremdsprache());
        MytxtTopicName.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.9f);
        MyLinearLayoutparams = (LinearLayout.LayoutParams) MytxtTopicName.getLayoutParams();
        MyLinearLayoutparams.setMargins(MyTextMargin, MyTextMargin, MyTextMargin, MyTextMargin);

        MytxtSpielStand.setText(GetCurrentTrainingStand());
        MytxtSpielStand.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.9f);
        MyLinearLayoutparams = (LinearLayout.LayoutParams) MytxtSpielStand.getLayoutParams();
        MyLinearLayoutparams.setMargins(MyTextMargin, MyTextMargin, MyTextMargin, MyTextMargin);

        // The middle part takes 40 percent of the screen height; the lower part, set further down,
        // takes 15 percent.
        MyRelativeLayoutMiddlePart.getLayoutParams().height = (int) (Config.ScreenHeight * 0.4);
        MyRelativeLayoutMiddlePart.setPadding(MyMiddlePartPadding, MyMiddlePartPadding, MyMiddlePartPadding, MyMiddlePartPadding);
        MyTopSpearatorView.getLayoutParams().height = (int) (Config.ScreenHeight * 0.011);
        MyLinearLayoutparams = (LinearLayout.LayoutParams) MyTopSpearatorView.getLayoutParams();
        // A negative top margin equal to the separator's own height pulls it up over the view
        // above, so it overlaps that view instead of adding space.
        MyLinearLayoutparams.setMargins(0, (int) (-1.0f * Config.ScreenHeight * 0.011), 0, 0);
        MyLowerSpearatorView.getLayoutParams().height = (int) (Config.ScreenHeight * 0.011);

        // On phones the card shrinks to 20 percent around a point near its top; on tablets it
        // shrinks only to 50 percent, around a point 40 percent down.
        float MyScaleTo = 0.2f;
        float PivotY = 0.1f;
        if (Application.isTablet(this)) {
            MyScaleTo = 0.5f;
            PivotY = 0.4f;
        }

        // Scale animation
        ZoomOut_Animation = new ScaleAnimation(1.0f, MyScaleTo, 1.0f, MyScaleTo, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, PivotY);
        // Without fill-after, the card snaps back to full size when zoom-out ends; zoom-in then
        // starts from the small size and keeps its end scale of 1.0.
        ZoomOut_Animation.setFillAfter(false);
        ZoomOut_Animation.setDuration(400);

        ZoomIn_Animation = new ScaleAnimation(MyScaleTo, 1.0f, MyScaleTo, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, PivotY);
        ZoomIn_Animation.setFillAfter(true);
        ZoomIn_Animation.setDuration(400);

        // The three rotations form one turn. 0 to -90 over 400 ms turns the card edge-on, and the
        // zero-length jump from -90 to -270 lands on the opposite edge-on angle, so the face is
        // never shown mirrored. -270 to -360 over 400 ms then turns the card back to face the
        // viewer.
        MyFirstRotationObjectAnimator = ObjectAnimator.ofFloat(MyLinearLayoutRoundedRectangle, "rotationY", 0, -90);
        MyFirstRotationObjectAnimator.setDuration(400);
        MyFirstRotationObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        MyFlipViewObjectAnimator = ObjectAnimator.ofFloat(MyLinearLayoutRoundedRectangle, "rotationY", -90, -270);
        MyFlipViewObjectAnimator.setDuration(0);

        MyLastRotationObjectAnimator = ObjectAnimator.ofFloat(MyLinearLayoutRoundedRectangle, "rotationY", -270, -360);
        MyLastRotationObjectAnimator.setDuration(400);
        MyLastRotationObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        MyimgLanguageButton.getLayoutParams().width = (int) (Config.ScreenWidth * 0.2);

        final LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayoutHeaderWithSepartor);
        // The button's position depends on sizes that are only known after layout, so it is set on
        // each global layout pass of the header; the listener is never removed, so it repositions
        // the button on every later layout too.
        ViewTreeObserver viewTreeObserver = layout.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Places the button so 90 percent of its height lies above the header's bottom
                // edge and 10 percent hangs below, with its right edge 12 percent of the screen
                // width in from the right. Example: a 300 px header, a 200 by 200 px button and a
                // 1000 px wide screen give y 120 and x 680.
                MyimgLanguageButton.setY((int) (layout.getHeight() - 0.9 * MyimgLanguageButton.getHeight()));
                MyimgLanguageButton.setX((int) (Config.ScreenWidth - Config.ScreenWidth * 0.12 - MyimgLanguageButton.getWidth()));
            }
        });

        MyimgLanguageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching language also draws a new random word, so the card never just swaps
                // the sides of the current word.
                if (CurrentMode == LanguageMode.English)
                    CurrentMode = LanguageMode.Deutsch;
                else
                    CurrentMode = LanguageMode.English;

                MyLinearLayoutRoundedRectangle.startAnimation(ZoomOut_Animation);
                // All handlers share this animator, so its listeners are cleared before one is
                // added; otherwise each earlier click's listener would also fire and start the
                // second half of the turn several times.
                MyFirstRotationObjectAnimator.removeAllListeners();
                MyFirstRotationObjectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        MyLinearLayoutRoundedRectangle.startAnimation(ZoomIn_Animation);
                        MyFlipViewObjectAnimator.start();
                        MyLastRotationObjectAnimator.start();
                    }
                });

                MyFirstRotationObjectAnimator.start();

                // The word is drawn at once but bound only after the 400 ms delay, which matches
                // the first rotation, so the text changes while the card is edge-on.
                getRandomVokabel();

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        BindVokabelToView();
                        // BindVokabelToView has just set FirstState again, so this call fades the
                        // rating buttons and removes their handlers.
                        UpdateButtonState();
                    }
                }, 400);
            }
        });

        // The picture is 30 percent of the screen height; both play icons and the wrapper of the
        // second one are 14.5 percent of the screen width, the amount BindVokabelToView reserves
        // twice beside the text that shows an icon.
        MyimgVokabel.getLayoutParams().height = (int) (Config.ScreenHeight * 0.3);

        MyimgPlayIcon.getLayoutParams().width = (int) (Config.ScreenWidth * 0.145);
        MyimgPlayIcon2.getLayoutParams().width = (int) (Config.ScreenWidth * 0.145);
        MyLinearLayoutimgPlayIcon2.getLayoutParams().width = (int) (Config.ScreenWidth * 0.145);

        MyRelativeLayoutLowerPart.getLayoutParams().height = (int) (Config.ScreenHeight * 0.15);
        // Adding margins to button
        RelativeLayout.LayoutParams MyRelativeLayoutparams = (RelativeLayout.LayoutParams) MyLinearLayoutimgPlayIcon2.getLayoutParams();
        MyRelativeLayoutparams.setMargins(0, 0, MyMiddlePartPadding, 0);
        Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vokabelweiter);
        // The next-button picture gets its corners rounded with a radius of 15 dp converted to
        // pixels.
        MyimgVokabelWeiter.setImageBitmap(ImageHelper.getRoundedCornerBitmap(myBitmap, (int) Application.convertDpToPixel(15, this)));
        MyimgVokabelWeiter.getLayoutParams().height = (int) (Config.ScreenHeight * 0.15);

        // Reveals the answer: flips the card and switches to SecondState at once. After the 400 ms
        // first rotation it shows the picture if its file exists, replaces the next button with
        // the lower word part and activates the rating buttons.
        MyimgVokabelWeiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLinearLayoutRoundedRectangle.startAnimation(ZoomOut_Animation);
                MyFirstRotationObjectAnimator.removeAllListeners();
                MyFirstRotationObjectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        MyLinearLayoutRoundedRectangle.startAnimation(ZoomIn_Animation);
                        MyFlipViewObjectAnimator.start();
                        MyLastRotationObjectAnimator.start();
                    }
                });

                MyFirstRotationObjectAnimator.start();
                // Set before the delayed block, so the UpdateButtonState call inside it sees
                // SecondState.
                CurrentState = StateMode.SecondState;

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        String MyImageFileName = MyVokabel.getBild();
                        // With an empty or missing picture name, the image keeps the GONE
                        // visibility that BindVokabelToView gave it.
                        if (MyImageFileName != null && !MyImageFileName.isEmpty()) {
                            // The path is the fixed relative picture path passed through
                            // helper.hashForLocalPath and put under Config.STORAGE_ROOT, built the
                            // same way BindVokabelToView builds it when decoding the bitmap.
                            MyFile = new File(Config.STORAGE_ROOT + helper.hashForLocalPath("englisch/stufe3/vokabular/bilder/" + MyImageFileName + ".jpg"));
                            if (MyFile.exists()) {
                                MyimgVokabel.setVisibility(View.VISIBLE);
                            } else {
                                MyimgVokabel.setVisibility(View.GONE);
                            }
                        }
                        MyimgVokabelWeiter.setVisibility(View.GONE);
                        MyRelativeLayoutLowerPartWordPart.setVisibility(View.VISIBLE);
                        UpdateButtonState();
                    }
                }, 400);
            }
        });

        // Three square buttons share 80 percent of the screen width; a 1080 px wide screen gives
        // each a side of 288 px.
        int MyButtonWidth = (int) (Config.ScreenWidth * 0.8 / 3.0);
        MySquareNoClueButton.getLayoutParams().width = MyButtonWidth;
        MySquareNoClueButton.getLayoutParams().height = MyButtonWidth;
        MySquareNotSureButton.getLayoutParams().width = MyButtonWidth;
        MySquareNotSureButton.getLayoutParams().height = MyButtonWidth;
        MySquareSureButton.getLayoutParams().width = MyButtonWidth;
        MySquareSureButton.getLayoutParams().height = MyButtonWidth;

        // CurrentState is still FirstState here, so the buttons start faded and without handlers.
        UpdateButtonState();

        MytxtNoClueEnglish.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.9f);
        LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) MytxtNoClueEnglish.getLayoutParams();
        lparams.setMargins(MyTextMargin, 0, 0, 0);
        MytxtNoClueDeutsch.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.9f);
        lparams = (LinearLayout.LayoutParams) MytxtNoClueDeutsch.getLayoutParams();
        lparams.setMargins(MyTextMargin, MyTextMargin * 2, 0, 0);
        MytxtNotSureEnglish.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.9f);
        lparams = (LinearLayout.LayoutParams) MytxtNotSureEnglish.getLayoutParams();
        lparams.setMargins(MyTextMargin, 0, 0, 0);
        MytxtNotSureDeutsch.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.9f);
        lparams = (LinearLayout.LayoutParams) MytxtNotSureDeutsch.getLayoutParams();
        lparams.setMargins(MyTextMargin, MyTextMargin * 2, 0, 0);
        MytxtSureEnglish.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.9f);
        lparams = (LinearLayout.LayoutParams) MytxtSureEnglish.getLayoutParams();
        lparams.setMargins(MyTextMargin, 0, 0, 0);
        MytxtSureDeutsch.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.9f);
        lparams = (LinearLayout.LayoutParams) MytxtSureDeutsch.getLayoutParams();
        lparams.setMargins(MyTextMargin, MyTextMargin * 2, 0, 0);

        //HelpText
        MyHelpView.SetHelpText(R.string.VokabelTrainerActivityHelpText);
        // Opens automatically only when CheckShowHelp allowed it; the action bar's right part
        // opens it again at any time.
        if (ShowHelp)
            MyHelpView.setVisibility(View.VISIBLE);

        MyActionBarView.findViewById(R.id.ActionBarNormalRightPart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyHelpView.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Rebuilds the background and click handler of all three rating buttons for CurrentState, so
     * it must be called after every state change. In SecondState each button gets a darker pressed
     * color and a handler that flips the card, records the rating, draws a new word and rebinds
     * after 400 ms; in FirstState each button gets only a faded color and no handler.
     */
    private void UpdateButtonState() {
        StateListDrawable MySquareStateList = new StateListDrawable();
        if (CurrentState == StateMode.SecondState) {
            // Pressed is added before enabled because a StateListDrawable uses the first matching
            // entry, and a pressed button is also enabled.
            MySquareStateList.addState(new int[]{android.R.attr.state_pressed}, ImageHelper.getGradientSquareBackground(Color.parseColor(getResources().getString(R.color.farbeDunkelRotVokabeltrainer)), Config.RoundRadiusPixels));
            MySquareStateList.addState(new int[]{android.R.attr.state_enabled}, ImageHelper.getGradientSquareBackground(Color.parseColor(getResources().getString(R.color.farbeRotVokabeltrainer)), Config.RoundRadiusPixels));
        } else {
            MySquareStateList.addState(new int[]{android.R.attr.state_enabled}, ImageHelper.getGradientSquareBackground(Color.parseColor(getResources().getString(R.color.farbefadeRotVokabeltrainer)), Config.RoundRadiusPixels));
        }
        MySquareNoClueButton.setBackground(MySquareStateList);

        if (CurrentState == StateMode.SecondState) {
            MySquareNoClueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyLinearLayoutRoundedRectangle.startAnimation(ZoomOut_Animation);
                    MyFirstRotationObjectAnimator.removeAllListeners();
                    MyFirstRotationObjectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            MyLinearLayoutRoundedRectangle.startAnimation(ZoomIn_Animation);
                            MyFlipViewObjectAnimator.start();
                            MyLastRotationObjectAnimator.start();
                        }
                    });

                    MyFirstRotationObjectAnimator.start();
                    // No-clue leaves the word in the pool, so it can come up again; the passed
                    // count grows only while the topic is not complete.
                    if (MyVokabelnListSize > MySureList.size()) {
                        PassedVokabel++;
                    }
                    getRandomVokabel();

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            BindVokabelToView();
                            UpdateButtonState();
                        }
                    }, 400);
                }
            });
        } else {
            MySquareNoClueButton.setOnClickListener(null);
        }

        MySquareStateList = new StateListDrawable();
        if (CurrentState == StateMode.SecondState) {
            MySquareStateList.addState(new int[]{android.R.attr.state_pressed}, ImageHelper.getGradientSquareBackground(Color.parseColor(getResources().getString(R.color.farbeDunkelOrangeVokabeltrainer)), Config.RoundRadiusPixels));
            MySquareStateList.addState(new int[]{android.R.attr.state_enabled}, ImageHelper.getGradientSquareBackground(Color.parseColor(getResources().getString(R.color.farbeOrangeVokabeltrainer)), Config.RoundRadiusPixels));
        } else {
            MySquareStateList.addState(new int[]{android.R.attr.state_enabled}, ImageHelper.getGradientSquareBackground(Color.parseColor(getResources().getString(R.color.farbefadeOrangeVokabeltrainer)), Config.RoundRadiusPixels));
        }
        MySquareNotSureButton.setBackground(MySquareStateList);

        if (CurrentState == StateMode.SecondState) {
            MySquareNotSureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyLinearLayoutRoundedRectangle.startAnimation(ZoomOut_Animation);
                    MyFirstRotationObjectAnimator.removeAllListeners();
                    MyFirstRotationObjectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            MyLinearLayoutRoundedRectangle.startAnimation(ZoomIn_Animation);
                            MyFlipViewObjectAnimator.start();
                            MyLastRotationObjectAnimator.start();
                        }
                    });

                    MyFirstRotationObjectAnimator.start();
                    // Handled exactly like No-clue: the word stays drawable and only the passed
                    // count changes.
                    if (MyVokabelnListSize > MySureList.size()) {
                        PassedVokabel++;
                    }
                    getRandomVokabel();

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            BindVokabelToView();
                            UpdateButtonState();
                        }
                    }, 400);
                }
            });
        } else {
            MySquareNotSureButton.setOnClickListener(null);
        }

        MySquareStateList = new StateListDrawable();
        if (CurrentState == StateMode.SecondState) {
            MySquareStateList.addState(new int[]{android.R.attr.state_pressed}, ImageHelper.getGradientSquareBackground(Color.parseColor(getResources().getString(R.color.farbeDunkelGruenVokabeltrainer)), Config.RoundRadiusPixels));
            MySquareStateList.addState(new int[]{android.R.attr.state_enabled}, ImageHelper.getGradientSquareBackground(Color.parseColor(getResources().getString(R.color.farbeGruenVokabeltrainer)), Config.RoundRadiusPixels));
        } else {
            MySquareStateList.addState(new int[]{android.R.attr.state_enabled}, ImageHelper.getGradientSquareBackground(Color.parseColor(getResources().getString(R.color.farbefadeGruenVokabeltrainer)), Config.RoundRadiusPixels));
        }
        MySquareSureButton.setBackground(MySquareStateList);

        if (CurrentState == StateMode.SecondState) {
            MySquareSureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyLinearLayoutRoundedRectangle.startAnimation(ZoomOut_Animation);
                    MyFirstRotationObjectAnimator.removeAllListeners();
                    MyFirstRotationObjectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            MyLinearLayoutRoundedRectangle.startAnimation(ZoomIn_Animation);
                            MyFlipViewObjectAnimator.start();
                            MyLastRotationObjectAnimator.start();
                        }
                    });

                    MyFirstRotationObjectAnimator.start();
                    // Only while the topic is unfinished: the id is appended, the whole list is
                    // saved under the topic's key, and the word leaves the pool, which is refilled
                    // from the database when this was the last unknown word. Example: with 20
                    // words and 19 known, this makes 20, and the pool is reloaded with all 20
                    // before the next draw.
                    if (MyVokabelnListSize > MySureList.size()) {
                        MySureList.add(MyVokabel.getId());
                        setStringpref(PrefSureList + MyTopic.getName(), MySureList);
                        RemoveVokabelFromVokabelList(MyVokabel.getId());
                    }
                    // Drawn after the removal, so a word just rated known cannot come back unless
                    // that rating completed the topic.
                    getRandomVokabel();

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            BindVokabelToView();
                            UpdateButtonState();
                        }
                    }, 400);
                }
            });
        } else {
            MySquareSureButton.setOnClickListener(null);
        }
    }

    /**
     * Shows the current word as a new question. It resets to FirstState, updates the progress text
     * and the language button image, decodes the picture but keeps it hidden, fills and fits both
     * word texts for the current mode, and prepares the sound for the play icon beside the foreign
     * word.
     */
    private void BindVokabelToView() {
        MytxtSpielStand.setText(GetCurrentTrainingStand());
        CurrentState = StateMode.FirstState;
        MyimgVokabelWeiter.setVisibility(View.VISIBLE);
        MyRelativeLayoutLowerPartWordPart.setVisibility(View.GONE);

        MyimgLanguageButton.setImageResource((CurrentMode == LanguageMode.English) ? R.drawable.button_en_de : R.drawable.button_de_en);

        String MyImageFileName = MyVokabel.getBild();
        if (MyImageFileName != null && !MyImageFileName.isEmpty()) {
            MyFile = new File(Config.STORAGE_ROOT + helper.hashForLocalPath("englisch/stufe3/vokabular/bilder/" + MyImageFileName + ".jpg"));
            if (MyFile.exists()) {
                // The bitmap is decoded now but shown only by the reveal handler; if the file is
                // missing, the view keeps whatever bitmap it had, and it stays hidden because the
                // reveal also checks that the file exists.
                myBitmap = BitmapFactory.decodeFile(MyFile.getAbsolutePath());
                MyimgVokabel.setImageBitmap(myBitmap);
            }
        }
        MyimgVokabel.setVisibility(View.GONE);

        MytxtMiddlePartWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.9f);
        MytxtLowerPartWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.9f);

        // In English mode the middle part gets the foreign word, prefixed with "to " when
        // getWortart() returns 3, and the lower part gets the German word; Deutsch mode swaps
        // them.
        MytxtMiddlePartWord.setText((CurrentMode == LanguageMode.English) ? ((MyVokabel.getWortart() == 3) ? "to " : "") + MyVokabel.getFremdsprache() : MyVokabel.getDeutsch());
        MytxtLowerPartWord.setText((CurrentMode == LanguageMode.English) ? MyVokabel.getDeutsch() : ((MyVokabel.getWortart() == 3) ? "to " : "") + MyVokabel.getFremdsprache());
        // Text widths start from 90 percent of the screen width, that is, minus four paddings of
        // 2.5 percent. The part with the foreign word loses two more icon widths of 14.5 percent,
        // and the other part one more padding. Example: on a 1000 px screen the foreign word gets
        // 610 px and the German word 875 px.
        float RemainingPartForText = Config.ScreenWidth - 4 * Config.ScreenWidth * 0.025f;
        if (CurrentMode == LanguageMode.English) {
            adjustTextScale(MytxtMiddlePartWord, 1.0f, RemainingPartForText - 2 * Config.ScreenWidth * 0.145f);
            adjustTextScale(MytxtLowerPartWord, 1.0f, RemainingPartForText - Config.ScreenWidth * 0.025f);
        } else {
            adjustTextScale(MytxtMiddlePartWord, 1.0f, RemainingPartForText - Config.ScreenWidth * 0.025f);
            adjustTextScale(MytxtLowerPartWord, 1.0f, RemainingPartForText - 2 * Config.ScreenWidth * 0.145f);
        }

        String MySoundFileName = MyVokabel.getSoundFremdsprache();
        // Without a sound name, or without the file, both play icons are hidden.
        if (MySoundFileName != null && !MySoundFileName.isEmpty()) {
            MyFile = new File(Config.STORAGE_ROOT + helper.hashForLocalPath("englisch/stufe3/vokabular/sounds/" + MyVokabel.getSoundFremdsprache() + ".mp3"));
            if (MyFile.exists()) {
                try {
                    // The stream is kept open so the descriptor stays valid when a play icon is
                    // tapped later, and closed when the next word's sound is opened. Both
                    // listeners read the fd field, not a local copy.
                    if (fis != null)
                        fis.close();
                    fis = new FileInputStream(MyFile.getAbsolutePath());
                    fd = fis.getFD();
                } catch (IOException e1) {
                    // If the stream cannot be closed or opened, fd becomes null, and both icons
                    // are hidden by the checks below.
                    fd = null;
                }
                // Only the icon beside the foreign word is shown: MyimgPlayIcon in English mode,
                // MyimgPlayIcon2 in Deutsch mode.
                MyimgPlayIcon.setVisibility((fd != null && CurrentMode == LanguageMode.English) ? View.VISIBLE : View.GONE);
                MyimgPlayIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (fd != null) {
                                // Each tap builds its own player, which releases itself when
                                // playback completes; MyMediaPlayer only refers to the latest one.
                                MyMediaPlayer = new MediaPlayer();
                                MyMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.release();
                                    }
                                });
                                // setDataSource with a bare descriptor plays the file from its
                                // start, so the same open descriptor can serve every tap.
                                MyMediaPlayer.setDataSource(fd);
                                MyMediaPlayer.prepare();
                                MyMediaPlayer.start();
                            }
                        } catch (IOException e) {
                            // A failed setDataSource or prepare releases the player here, because
                            // its completion listener will never run.
                            MyMediaPlayer.release();
                            e.printStackTrace();
                        }
                    }
                });
                MyimgPlayIcon2.setVisibility((fd != null && CurrentMode == LanguageMode.Deutsch) ? View.VISIBLE : View.GONE);
                MyimgPlayIcon2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (fd != null) {
                                // Same playback as for MyimgPlayIcon, for the icon shown in
                                // Deutsch mode.
                                MyMediaPlayer = new MediaPlayer();
                                MyMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.release();
                                    }
                                });
                                MyMediaPlayer.setDataSource(fd);
                                MyMediaPlayer.prepare();
                                MyMediaPlayer.start();
                            }
                        } catch (IOException e) {
                            MyMediaPlayer.release();
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                MyimgPlayIcon.setVisibility(View.GONE);
                MyimgPlayIcon2.setVisibility(View.GONE);
            }
        } else {
            MyimgPlayIcon.setVisibility(View.GONE);
            MyimgPlayIcon2.setVisibility(View.GONE);
        }
    }
}
