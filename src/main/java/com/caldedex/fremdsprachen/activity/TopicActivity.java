/*
 * Shows one vocabulary topic as a grid of squares: a score square with a star whose fill height
 * tracks learning progress, a word-list square, and four game squares that each start another
 * activity for the topic id. onCreate resolves the Topic from the intent extra, looks up the
 * views, wires the sliding menu, and then sizes and colors all squares. BindViews and
 * UpdateScoreText both dereference MyTopic, so getTopic must run first. Scores live in a private
 * preference file and are read in onResume through UpdateScoreText, so returning from a game
 * refreshes them. The menu's single entry opens a confirmation view whose yes-button clears the
 * topic's stored scores and redraws them.
 */
package com.caldedex.fremdsprachen.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.adapter.MenuItem;
import com.caldedex.fremdsprachen.adapter.VokabelnDBAdapter;
import com.caldedex.fremdsprachen.application.Application;
import com.caldedex.fremdsprachen.helper.FontHelper;
import com.caldedex.fremdsprachen.helper.ImageHelper;
import com.caldedex.fremdsprachen.model.Topic;
import com.caldedex.fremdsprachen.support.Config;
import com.caldedex.fremdsprachen.views.ActionBarView;
import com.caldedex.fremdsprachen.views.ConfirmationMessageView;
import com.caldedex.fremdsprachen.views.MenuListView;
import com.caldedex.fremdsprachen.views.TopicGameSquare;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

public class TopicActivity extends BaseActivity  {

    /**
     * Intent extra key holding the integer topic id; getTopic uses its value as the key into the
     * application's topic map.
     */
    public final static String EXTRA_TOPIC_ID = "com.caldedex.fremdsprachen.TopicActivity_EXTRA_TOPIC_ID";

    private ConfirmationMessageView MyResetTopicConfirmationMessageView;
    private RelativeLayout MyRelativeLayoutTopicPercentage;
    private RelativeLayout MyRelativeLayoutTopicPercentageParent;
    private ImageView MyimgBackground;
    private LinearLayout MyLinearLayoutFirstRow;
    private LinearLayout MyLinearLayoutSecondRow;
    private LinearLayout MyLinearLayoutThirdRow;
    private ImageView MyimgVokabelliste;
    private LinearLayout MySquareScore;
    private LinearLayout MySquareScoreContent;
    private ImageView MyimgScoreStar;
    private LinearLayout MySquareVokabelliste;
    private TopicGameSquare MyTopicGameSquareVokabelTrainer;
    private TopicGameSquare MyTopicGameSquareVokabelLuek;
    private TopicGameSquare MyTopicGameSquareVokabeBand;
    private TopicGameSquare MyTopicGameSquareVokabelCountdown;
    private TextView MytxtVokabelliste;
    private TextView MytxtLernStand;
    private TextView MytxtLernStandScore;
    private TextView MytxtTopicKategorie;
    private TextView MytxtTopicName;
    private TextView MytxtSpielStand;
    private TextView MytxtSpielStandScore;

    private VokabelnDBAdapter MyDbHelper;
    private MenuListView MyMenuListView;
    /**
     * True while the menu is slid open; MoveMenu reads it to pick the target offset and then flips
     * it.
     */
    private Boolean MenuVisibility = false;
    private View Mylinearlayout_menu;
    protected Application application;

    /**
     * Text size in pixels, the product of FontHelper.getDownScale and getFontBase, which BindViews
     * scales by 0.8 to 0.9 for each label with COMPLEX_UNIT_PX.
     */
    private float fontSizeBase;
    private Topic MyTopic;
    /**
     * Fraction of the topic's words in the trainer's sure list, set by UpdateScoreText; 0.5 means
     * half of the words are in that list.
     */
    private float MyTopicPercentage=0;

    /**
     * Assigned in onResume and ResetTopicScore; GetVokabelTrainerActivitySureListSize reads it, so
     * it must be set before UpdateScoreText runs.
     */
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        fontSizeBase = FontHelper.getDownScale(this) * FontHelper.getFontBase(this);

        // getTopic has to come first because BindViews reads colors, names, the id and the
        // directory path from MyTopic.
        getTopic();

        // Fills every view field; ManageMenuVisibility, FillMenuItems and BindViews all use those
        // fields, so this call must precede them.
        findViews();

        ManageMenuVisibility();

        FillMenuItems();

        BindViews();


    }

    public void onResume() {
        super.onResume();

        // Set here so that prefs is ready before the first UpdateScoreText; ResetTopicScore opens
        // the same file name.
        prefs = this.getSharedPreferences("WestermennFremdsprachenPrefFile", MODE_PRIVATE);

        // Runs on every resume, so scores written by a game activity show up once the user comes
        // back to this screen.
        UpdateScoreText();

    }

    /**
     * Reads all four scores for the topic and pushes them into the squares. The trainer score is
     * the number of ids in the topic's sure list over the topic's total word count: 12 of 40 gives
     * the text "12/40" and a percentage of 0.3. The three game scores are strings stored under
     * resource-string keys with the topic name appended. Each is parsed to int, with "0" used when
     * the key is absent; a non-numeric value makes Integer.parseInt throw NumberFormatException.
     * Their sum goes into MytxtSpielStandScore.
     */
    private  void UpdateScoreText(){
        float PrefSureListSize = GetVokabelTrainerActivitySureListSize("com.caldedex.fremdsprachen.VokabelTrainerActivity_PrefSureList" + MyTopic.getName());
        float TotalVokabelnCount = MyTopic.getTotalVokabelnCount();
        // Both operands are float, so the ratio keeps its fraction; the int casts on the next line
        // only trim the numbers for display.
        MyTopicPercentage = PrefSureListSize / TotalVokabelnCount;
        String VokabelTrainerScore = (int)PrefSureListSize + "/" + (int)TotalVokabelnCount;
        MytxtLernStandScore.setText(VokabelTrainerScore);
        MyTopicGameSquareVokabelTrainer.SetGameScore(VokabelTrainerScore);

        //Query preferrence and set score:
        SharedPreferences sharedPref = this.getSharedPreferences("WestermennFremdsprachenPrefFile",MODE_PRIVATE);
        String preference_file_VokabelCountdownActivitySpielStand = getString(R.string.preference_file_VokabelCountdownActivitySpielStand) + MyTopic.getName();
        int VokabelCountdownActivitySpielStand = Integer.parseInt(sharedPref.getString(preference_file_VokabelCountdownActivitySpielStand, "0"));
        MyTopicGameSquareVokabelCountdown.SetGameScore(String.valueOf(VokabelCountdownActivitySpielStand));
        String preference_file_VokabelLuekActivitySpielStand = getString(R.string.preference_file_VokabelLuekActivitySpielStand) + MyTopic.getName();
        int VokabelLuekActivitySpielStand = Integer.parseInt(sharedPref.getString(preference_file_VokabelLuekActivitySpielStand, "0"));
        MyTopicGameSquareVokabelLuek.SetGameScore(String.valueOf(VokabelLuekActivitySpielStand));
        String preference_file_VokabelBandActivitySpielStand = getString(R.string.preference_file_VokabelBandActivitySpielStand) + MyTopic.getName();
        int VokabelBandActivitySpielStand = Integer.parseInt(sharedPref.getString(preference_file_VokabelBandActivitySpielStand, "0"));

        MyTopicGameSquareVokabeBand.SetGameScore(String.valueOf(VokabelBandActivitySpielStand));
        MytxtSpielStandScore.setText(String.valueOf(VokabelCountdownActivitySpielStand + VokabelBandActivitySpielStand + VokabelLuekActivitySpielStand));

        // Height of the progress fill: a fixed 15 % floor plus the percentage, both taken of 0.54
        // of a third of the screen width. With ScreenWidth 1080, 1080/3 times 0.54 is 194.4,
        // truncated to 194; the floor is 0.15 times 194, which is 29; at 0.5 progress the fill
        // adds 97, giving a height of 126 px.
        int MyTopicPercentageHeight = (int)( 0.15 * (int)(Config.ScreenWidth / 3 * 0.54) ) + (int)(MyTopicPercentage * (int)(Config.ScreenWidth / 3 * 0.54));

        // Changing the height field in place does not trigger a relayout by itself; requestLayout
        // starts a new measure pass that uses the new height.
        MyRelativeLayoutTopicPercentage.getLayoutParams().height = MyTopicPercentageHeight;
        MyRelativeLayoutTopicPercentage.invalidate();
        MyRelativeLayoutTopicPercentage.requestLayout();

    }

    /**
     * Clears every stored score of the current topic. The trainer's sure list becomes an empty
     * JSON array, so GetVokabelTrainerActivitySureListSize then returns 0. Each of the three game
     * scores is set to the string "0", which UpdateScoreText parses back to 0. The keys are built
     * exactly as in UpdateScoreText, so both methods must change together. The UI is not refreshed
     * here; the caller runs UpdateScoreText afterwards.
     */
    public void ResetTopicScore(){

        prefs = this.getSharedPreferences("WestermennFremdsprachenPrefFile", MODE_PRIVATE);
        SharedPreferences.Editor prefseditor = prefs.edit();

        Gson gson = new Gson();
        ArrayList<Integer> SureVokList = new ArrayList<Integer>();
        String json = gson.toJson(SureVokList);
        prefseditor.putString("com.caldedex.fremdsprachen.VokabelTrainerActivity_PrefSureList"+MyTopic.getName(),json);
        // The same editor is reused: apply stores the list asynchronously, and each later commit
        // writes the score put just before it.
        prefseditor.apply();

        String preference_file_VokabelCountdownActivitySpielStand = getString(R.string.preference_file_VokabelCountdownActivitySpielStand);
        preference_file_VokabelCountdownActivitySpielStand += MyTopic.getName();
        prefseditor.putString(preference_file_VokabelCountdownActivitySpielStand, String.valueOf(0));
        prefseditor.commit();

        String preference_file_VokabelBandActivitySpielStand = getString(R.string.preference_file_VokabelBandActivitySpielStand);
        preference_file_VokabelBandActivitySpielStand += MyTopic.getName();
        prefseditor.putString(preference_file_VokabelBandActivitySpielStand, String.valueOf(0));
        prefseditor.commit();

        String preference_file_VokabelLuekActivitySpielStand = getString(R.string.preference_file_VokabelLuekActivitySpielStand);
        preference_file_VokabelLuekActivitySpielStand += MyTopic.getName();
        prefseditor.putString(preference_file_VokabelLuekActivitySpielStand, String.valueOf(0));
        prefseditor.commit();

    }

    /**
     * Counts the ids in the JSON list stored under key. A missing key yields null, Gson returns
     * null for a null string, and the method then returns 0. An empty list "[]" also gives 0,
     * while [3,7,9] gives 3. This method relies on prefs already being assigned.
     */
    private int GetVokabelTrainerActivitySureListSize(String key){

        Gson gson = new Gson();

        String json = prefs.getString(key, null);

        // The anonymous TypeToken subclass keeps the generic element type Integer at runtime, so
        // Gson knows what to deserialize the elements into.
        Type type = new TypeToken<Collection<Integer>>(){}.getType();
        ArrayList<Integer> fromJson = gson.fromJson(json, type);

        if(fromJson == null){
            return 0;
        }else {
            return fromJson.size();
        }
    }

    private void getTopic() {
        Intent intent = getIntent();

        application = Application.getCurrentApp();
        // The topic is not built here but looked up by id in Application's MyTopicHashMap; when
        // the extra is absent, -99 is used as the lookup key.
        MyTopic = application.MyTopicHashMap.get(intent.getIntExtra(TopicActivity.EXTRA_TOPIC_ID, -99));

    }

    /**
     * Caches the views of activity_topic. menu_list_view is stored twice: once typed, for
     * SetMenuItems, and once as a plain View, for the translation animation in MoveMenu.
     */
    private void findViews(){

        MyMenuListView = (MenuListView)findViewById(R.id.menu_list_view);
        Mylinearlayout_menu = (View)findViewById(R.id.menu_list_view);

        MyimgBackground = (ImageView)findViewById(R.id.imgBackground);
        MyLinearLayoutFirstRow = (LinearLayout)findViewById(R.id.LinearLayoutFirstRow);
        MyLinearLayoutSecondRow = (LinearLayout)findViewById(R.id.LinearLayoutSecondRow);
        MyLinearLayoutThirdRow = (LinearLayout)findViewById(R.id.LinearLayoutThirdRow);

        MyimgVokabelliste = (ImageView)findViewById(R.id.imgVokabelliste);
        MySquareScore = (LinearLayout)findViewById(R.id.SquareScore);
        MySquareScoreContent = (LinearLayout)findViewById(R.id.SquareScoreContent);
        MyimgScoreStar = (ImageView)findViewById(R.id.imgScoreStar);
        MySquareVokabelliste = (LinearLayout)findViewById(R.id.SquareVokabelliste);
        MyTopicGameSquareVokabelTrainer = (TopicGameSquare) findViewById(R.id.TopicGameSquareVokabelTrainer);
        MyTopicGameSquareVokabelLuek = (TopicGameSquare) findViewById(R.id.TopicGameSquareVokabelLuek);
        MyTopicGameSquareVokabeBand = (TopicGameSquare) findViewById(R.id.TopicGameSquareVokabeBand);

        MyTopicGameSquareVokabelCountdown = (TopicGameSquare) findViewById(R.id.TopicGameSquareVokabelCountdown);
        MytxtVokabelliste = (TextView)findViewById(R.id.txtVokabelliste);
        MytxtLernStand = (TextView)findViewById(R.id.txtLernStand);
        MytxtLernStandScore = (TextView)findViewById(R.id.txtLernStandScore);
        MytxtTopicKategorie = (TextView)findViewById(R.id.txtTopicKategorie);
        MytxtTopicName = (TextView)findViewById(R.id.txtTopicName);
        MytxtSpielStand = (TextView)findViewById(R.id.txtSpielStand);
        MytxtSpielStandScore = (TextView)findViewById(R.id.txtSpielStandScore);
        MyResetTopicConfirmationMessageView = (ConfirmationMessageView)findViewById(R.id.ResetTopicConfirmationMessageView);

        MyRelativeLayoutTopicPercentage = (RelativeLayout)findViewById(R.id.RelativeLayoutTopicPercentage);
        MyRelativeLayoutTopicPercentageParent = (RelativeLayout)findViewById(R.id.RelativeLayoutTopicPercentageParent);
    }

    private void ManageMenuVisibility() {
        ActionBarView MyActionBarView = (ActionBarView) findViewById(R.id.actionbar_view);
        // Drawn above its siblings so the sliding menu does not cover the action bar.
        MyActionBarView.bringToFront();

        //setting listener to move menu if clicked on settings
        MyActionBarView.findViewById(R.id.ActionBarNormalRightPart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoveMenu();
            }
        });

    }

    private void FillMenuItems() {

        MenuItem[] values = {
                new MenuItem("Dieses Themengebiet zurücksetzen", MenuItem.Type.Dieses_Themengebiet_zuruecksetzen)
        };

        MyMenuListView.SetMenuItems(values);

        // The ListView is reached by position: the first child of MenuListView is a LinearLayout
        // whose first child is the list, so a change to MenuListView's view structure breaks these
        // casts.
        ListView MyListView = (ListView) (((LinearLayout) MyMenuListView.getChildAt(0)).getChildAt(0));
        MyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> MenuAdapter, View view, int position,
                                    long id) {

                MenuItem MyMenuItem = (MenuItem) MenuAdapter.getItemAtPosition(position);
                if(MyMenuItem.getType() == MenuItem.Type.Dieses_Themengebiet_zuruecksetzen){
                    // Closes the menu first so that the confirmation view is not hidden behind it.
                    MoveMenu();
                    MyResetTopicConfirmationMessageView.setVisibility(View.VISIBLE);

                    // The zero-length fade_out is replaced at once by fade_in, because a view runs
                    // one animation at a time; the net effect is a 500 ms fade from transparent to
                    // opaque.
                    AlphaAnimation fade_out = new AlphaAnimation(1, 0);
                    fade_out.setDuration(0);
                    MyResetTopicConfirmationMessageView.startAnimation(fade_out);

                    AlphaAnimation fade_in = new AlphaAnimation(0, 1);
                    fade_in.setDuration(500);
                    MyResetTopicConfirmationMessageView.startAnimation(fade_in);


                }

            }
        });

    }

    /**
     * Sizes everything from the screen width. With ScreenWidth 1080, each square is 0.9 times 360,
     * which is 324 px; row padding and margins are 27 px; and the score square's inner padding is
     * 16 px after 16.2 is truncated.
     */
    private void BindViews(){

        int MySquareWidth = (int)(0.9 * (Config.ScreenWidth / 3));
        int MyMargin = (int)(0.025 * Config.ScreenWidth);
        int MySquareScoreContentPadding = (int)(0.015 * Config.ScreenWidth);

        // The background file is STORAGE_ROOT plus the hashForLocalPath value of the topic
        // directory with hintergrund.jpg appended. It is decoded sampled to the screen width by
        // half the screen height, matching the view height set on the next line.
        File imgFile = new File(Config.STORAGE_ROOT + helper.hashForLocalPath(MyTopic.getDirectoryPath() + "hintergrund.jpg"));
        MyimgBackground.getLayoutParams().height = (int)(Config.ScreenHeight / 2.0f);
        MyimgBackground.setImageBitmap(ImageHelper.decodeSampledBitmapFromFilePath(imgFile.getAbsolutePath(), (int) Config.ScreenWidth, (int) (Config.ScreenHeight / 2.0f) ));

        MyLinearLayoutFirstRow.setPadding(MyMargin, 0, MyMargin, MyMargin);
        MyLinearLayoutSecondRow.setPadding(MyMargin, 0, MyMargin, MyMargin);
        MyLinearLayoutThirdRow.setPadding(MyMargin, 0, MyMargin, MyMargin);

        StateListDrawable MyTopicSquareStateList = new StateListDrawable();
        // Only an enabled state is given, so the score square always shows one red gradient and
        // gives no pressed feedback.
        MyTopicSquareStateList.addState(new int[]{android.R.attr.state_enabled},
                ImageHelper.getGradientSquareBackground(Color.parseColor(getResources().getString(R.color.farbeRotStandard)), Config.RoundRadiusPixels));
        MySquareScore.setBackground(MyTopicSquareStateList);
        LinearLayout.LayoutParams MyLayoutParams = (LinearLayout.LayoutParams) MySquareScore.getLayoutParams();
        MyLayoutParams.width = MySquareWidth;
        MyLayoutParams.height = MySquareWidth;
        MyLayoutParams.rightMargin = MyMargin;
        MySquareScore.setLayoutParams(MyLayoutParams);
        MySquareScoreContent.setPadding(MySquareScoreContentPadding, MySquareScoreContentPadding, MySquareScoreContentPadding, MySquareScoreContentPadding);

        // The percentage parent and the star share a box of 0.6 of the square width; 0.6 times 0.9
        // is the 0.54 factor that UpdateScoreText uses as its height base.
        MyRelativeLayoutTopicPercentageParent.getLayoutParams().width = (int)(MySquareWidth * 0.6);
        MyRelativeLayoutTopicPercentageParent.getLayoutParams().height = (int)(MySquareWidth * 0.6);
        MyimgScoreStar.getLayoutParams().width = (int)(MySquareWidth * 0.6);
        MyimgScoreStar.getLayoutParams().height = (int)(MySquareWidth * 0.6);
        MytxtLernStand.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.8f);
        MytxtLernStandScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.8f);
        MytxtSpielStand.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.8f);
        MytxtSpielStandScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.8f);

        MytxtTopicKategorie.setText(MyTopic.getKategorie() + " - " + MyTopic.getKategorieFremdsprache());
        MytxtTopicKategorie.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.8f);

        MytxtTopicName.setText(MyTopic.getName() + " - " + MyTopic.getNameFremdsprache());
        MytxtTopicName.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.9f);

        StateListDrawable MyTopicSquareStateList1 = new StateListDrawable();
        // StateListDrawable returns the first matching entry, so the pressed state must be added
        // before the enabled one; otherwise a pressed, enabled square would still show the
        // foreground color.
        MyTopicSquareStateList1.addState(new int[]{android.R.attr.state_pressed},
                ImageHelper.getGradientSquareBackground(MyTopic.getColorKategorieRGBHintergrund(), Config.RoundRadiusPixels));
        MyTopicSquareStateList1.addState(new int[]{android.R.attr.state_enabled},
                ImageHelper.getGradientSquareBackground(MyTopic.getColorKategorieRGBVordergrund(), Config.RoundRadiusPixels));
        MySquareVokabelliste.setBackground(MyTopicSquareStateList1);
        MySquareVokabelliste.getLayoutParams().width = MySquareWidth;
        MySquareVokabelliste.getLayoutParams().height = MySquareWidth;
        // Opens WoerterbuchActivity for this topic, passing the id under that activity's own extra
        // key; each game square below does the same for its own activity.
        MySquareVokabelliste.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Application.buttonSound.start();
                Intent intent = new Intent(TopicActivity.this, WoerterbuchActivity.class);
                intent.putExtra("com.caldedex.fremdsprachen.WoerterbuchActivity_EXTRA_TOPIC_ID", MyTopic.getId());
                startActivity(intent);
            }
        });
        MyimgVokabelliste.getLayoutParams().width = (int)(MySquareWidth * 0.7);
        MyimgVokabelliste.getLayoutParams().height = (int)(MySquareWidth * 0.7);
        MytxtVokabelliste.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.85f);

        MyTopicGameSquareVokabelTrainer.SetSquareBackgroundColor(MyTopic.getColorKategorieRGBHintergrund());
        MyTopicGameSquareVokabelTrainer.SetSquareForegroundColor(MyTopic.getColorKategorieRGBVordergrund());

        // The trainer square gets margins on both sides; this LayoutParams object is reused for
        // the countdown square further down.
        LinearLayout.LayoutParams MyLayoutParams1 = (LinearLayout.LayoutParams) MyTopicGameSquareVokabelTrainer.getLayoutParams();
        MyLayoutParams1.width = MySquareWidth;
        MyLayoutParams1.height = MySquareWidth;
        MyLayoutParams1.leftMargin = MyMargin;
        MyLayoutParams1.rightMargin = MyMargin;
        MyTopicGameSquareVokabelTrainer.setLayoutParams(MyLayoutParams1);
        MyTopicGameSquareVokabelTrainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Application.buttonSound.start();
                Intent intent = new Intent(TopicActivity.this, VokabelTrainerActivity.class);
                intent.putExtra("com.caldedex.fremdsprachen.VokabelTrainerActivity_EXTRA_TOPIC_ID", MyTopic.getId());
                startActivity(intent);
            }
        });


        MyTopicGameSquareVokabelLuek.SetSquareBackgroundColor(MyTopic.getColorKategorieRGBHintergrund());
        MyTopicGameSquareVokabelLuek.SetSquareForegroundColor(MyTopic.getColorKategorieRGBVordergrund());

        // The Luek and Band squares only get a width and height; their margins stay as the layout
        // defines them.
        MyTopicGameSquareVokabelLuek.getLayoutParams().width = MySquareWidth;
        MyTopicGameSquareVokabelLuek.getLayoutParams().height = MySquareWidth;
        MyTopicGameSquareVokabelLuek.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Application.buttonSound.start();
                Intent intent = new Intent(TopicActivity.this, VokabelLuekActivity.class);
                intent.putExtra("com.caldedex.fremdsprachen.VokabelLuekActivity_EXTRA_TOPIC_ID", MyTopic.getId());
                startActivity(intent);
            }
        });

        MyTopicGameSquareVokabelCountdown.SetSquareBackgroundColor(MyTopic.getColorKategorieRGBHintergrund());
        MyTopicGameSquareVokabelCountdown.SetSquareForegroundColor(MyTopic.getColorKategorieRGBVordergrund());

        // Passes the very same LayoutParams object as the trainer square, so both squares share
        // size and margins, and a later change to one changes the other.
        MyTopicGameSquareVokabelCountdown.setLayoutParams(MyLayoutParams1);
        MyTopicGameSquareVokabelCountdown.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Application.buttonSound.start();
                Intent intent = new Intent(TopicActivity.this, VokabelCountdownActivity.class);
                intent.putExtra("com.caldedex.fremdsprachen.VokabelCountdownActivity_EXTRA_TOPIC_ID", MyTopic.getId());
                startActivity(intent);
            }
        });

        MyTopicGameSquareVokabeBand.SetSquareBackgroundColor(MyTopic.getColorKategorieRGBHintergrund());
        MyTopicGameSquareVokabeBand.SetSquareForegroundColor(MyTopic.getColorKategorieRGBVordergrund());
        MyTopicGameSquareVokabeBand.getLayoutParams().width = MySquareWidth;
        MyTopicGameSquareVokabeBand.getLayoutParams().height = MySquareWidth;
        MyTopicGameSquareVokabeBand.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Application.buttonSound.start();
                Intent intent = new Intent(TopicActivity.this, VokabelBandActivity.class);
                intent.putExtra("com.caldedex.fremdsprachen.VokabelBandActivity_EXTRA_TOPIC_ID", MyTopic.getId());
                startActivity(intent);

            }
        });

        // Sets the question shown by the confirmation view from the ResetTopicScore string
        // resource.
        MyResetTopicConfirmationMessageView.SetText(getResources().getString(R.string.ResetTopicScore));
        ((RelativeLayout) MyResetTopicConfirmationMessageView. findViewById(R.id.RelativeLayoutConfirmationMessageJaRedBackground)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the scores, then UpdateScoreText redraws the zeros and shrinks the
                // progress fill to its 15 % floor before the view fades out.
                ResetTopicScore();
                UpdateScoreText();

                AlphaAnimation fade_out = new AlphaAnimation(1, 0);
                fade_out.setDuration(500);
                fade_out.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // After the fade the view is taken out of layout with GONE; the menu entry
                        // makes it VISIBLE again.
                        MyResetTopicConfirmationMessageView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                MyResetTopicConfirmationMessageView.startAnimation(fade_out);

            }
        });
    }

    /**
     * Toggles the menu by animating translationY. Closed to open moves the menu down by the screen
     * height divided by the menu's screen factor, plus the action bar height, minus the two
     * move-up offsets; open to closed returns it to 0. The target is chosen from the old
     * MenuVisibility, which is flipped only after the animation starts, over
     * Config.ActionbarMenuSlidingDuration.
     */
    private void MoveMenu() {

        ObjectAnimator.ofFloat(Mylinearlayout_menu, "translationY", !MenuVisibility ? (int)(Config.ScreenHeight/MyMenuListView.GetMenuFactorFromScreen()) + Config.ActionBarHeight + (-1.0f)*(Config.MoveActionBarUpBy + Config.ActionbarMenuMoveUpBy) : 0).setDuration(Config.ActionbarMenuSlidingDuration).start();
        MenuVisibility = !MenuVisibility;
    }


}
