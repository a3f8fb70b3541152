/*
 * Runs a timed vocabulary matching game for one topic in three screens: a start screen, a
 * two-minute play screen where six dragged squares must be dropped onto six target squares holding
 * the same Vokabeln, and a results screen that shows and saves the score. onCreate loads the
 * topic, its Vokabeln and the stored scores, then builds the first round of squares. Each screen
 * change goes through RotateScreen, which swaps the visible content while the view is edge-on and,
 * for the play screen, starts the countdown only after the flip ends. Touch listeners on the
 * moving squares send every release to MotionEventOnACTION_UP, which snaps or returns the square,
 * counts misses and scores the round once no square is left in the top grid. A fully correct round
 * leads through AnimateAfterResult to another flip whose ResetSquares draws six new Vokabeln from
 * the shared MyAllVokabelList.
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
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.adapter.VokabelnDBAdapter;
import com.caldedex.fremdsprachen.application.Application;
import com.caldedex.fremdsprachen.helper.FontHelper;
import com.caldedex.fremdsprachen.model.Topic;
import com.caldedex.fremdsprachen.model.Vokabeln;
import com.caldedex.fremdsprachen.support.Config;
import com.caldedex.fremdsprachen.views.TriangleView;
import com.caldedex.fremdsprachen.views.Typewriter;
import com.caldedex.fremdsprachen.views.VokabelLuekDestinationSquare;
import com.caldedex.fremdsprachen.views.VokabelLuekMovingSquare;
import com.caldedex.fremdsprachen.views.VokabelLuekRightWrongAnswer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * All game state lives in fields, because the anonymous touch listeners, handlers, animators and
 * the timer read and change it long after the method that created them has returned.
 */
public class VokabelLuekActivity extends BaseActivity {
	private static final String TAG = "VokabelLuekActivity";
	private Context mcontext;
	/**
	 * Key of the int extra that getTopic reads; an intent without it yields the id -99.
	 */
	public static final String EXTRA_TOPIC_ID = "com.caldedex.fremdsprachen.VokabelLuekActivity_EXTRA_TOPIC_ID";

	// ###########- start ->  for Luek Game -##################

	// Parent screen
	private LinearLayout MyLinearLayoutActivityVokabelLuekParent;

	// 1st Phase
	private LinearLayout MyLinearLayoutFirstPhase;
	private RelativeLayout MyRelativeLayoutStart;
	private TextView MytxtIntro;
	private TextView MytxtStart;
	private RelativeLayout MyRelativeLayoutTriangle;  

	// 2nd Phase
	private FrameLayout MyFrameLayoutSecondPhase;
	private RelativeLayout MyRelativeLayoutProgressbarParent;
	private RelativeLayout MyRelativeLayoutProgressbar;
	private VokabelLuekRightWrongAnswer MyVokabelLuekRightWrongAnswer;

	// 3rd Phase
	private FrameLayout MyFrameLayoutThirdPhase;
	private RelativeLayout MyRelativeLayoutResultHeader;
	private RelativeLayout MyRelativeLayoutLuekIconStern;
	private RelativeLayout MyRelativeLayoutResultBody;
	private TextView MytxtLuekAlterSpielstand;
	private RelativeLayout MyRelativeLayoutAlterSpielstand;
	private TextView MytxtLuekAlterSpielstandPoints;
	private RelativeLayout MyRelativeLayoutAlterSpielstandPoints;
	private TextView MytxtLuekNeuerSpielstand;
	private RelativeLayout MyRelativeLayoutNeuerSpielstand;
	private TextView MytxtLuekNeuerSpielstandPoints;
	private RelativeLayout MyRelativeLayoutNeuerSpielstandPoints;
	private LinearLayout MyLinearLayoutLuekSpielstand;
	private RelativeLayout MyRelativeLayoutBestSpielText;
	private RelativeLayout MyRelativeLayoutBestSpiel;
	private TextView MytxtRelativeLayoutBestSpielText;
	/**
	 * Running total across games for this topic, read in onCreate; the results screen shows it as
	 * the old score and saves it plus this game's points.
	 */
	private int MyOldSpielstand=0;
	/**
	 * Best single game for this topic; it is compared with one game's points, never with the
	 * running total.
	 */
	private int MyBestSpielStand=0;

	// Game Point
	private LinearLayout MyLinearLayoutGamePoints;
	private Typewriter MytxtRightPoints;
	private Typewriter MytxtWrongPoints;
	private Typewriter MytxtTotalPoints;
	/**
	 * Grows by 6 for each round in which all six squares were matched; a round that is not fully
	 * correct adds nothing.
	 */
	private int MyPoints=0;
	/**
	 * Grows by 1 for each release that is not on a free target. The game's points are MyPoints
	 * minus this, floored at 0.
	 */
	private int MyNegativePoints=0; 
	private String MytxtRightPointsString;
	private String MytxtWrongPointsString;
	private String MytxtTotalPointsString; 
	/**
	 * Typing times of the three result lines in milliseconds, used to start each line after the
	 * previous one has finished.
	 */
	private Long MytxtRightPointsDelay;
	private Long MytxtWrongPointsDelay;
	private Long MytxtTotalPointsDelay;

	private Topic MyTopic;
	private VokabelnDBAdapter MyDbHelper;
	private ArrayList<Vokabeln> MyAllVokabelList;
	/**
	 * Only assigned inside getRandomVokabel, so every use of it must come after at least one draw.
	 */
	private Random generator;
	/**
	 * The six target squares in row-major grid order: indexes 0 to 2 are the upper target row and
	 * 3 to 5 the lower one, which AnimateAfterResult relies on.
	 */
	ArrayList<VokabelLuekDestinationSquare> MyDestinationSquares= new ArrayList<VokabelLuekDestinationSquare>();
	/**
	 * The six draggable squares, in the same order as the Vokabeln list they were built from. The
	 * same view objects are reused in every round.
	 */
	ArrayList<VokabelLuekMovingSquare> MyVokabelLuekMovingSquareList= new ArrayList<VokabelLuekMovingSquare>();

	// Touch
	float DownX;
	float DownY;
	float finalX;
	float finalY;
	float MyMoveX;
	float MyMoveY; 
	/**
	 * A slightly larger copy of the dragged square (0.32 instead of 0.3 of the screen width),
	 * shown at the same position during a drag and hidden again on release.
	 */
	VokabelLuekMovingSquare MyTempVokabelSquare;
	/**
	 * Written on a scoring release and read one second later by the delayed runnable; touches are
	 * frozen in between, so no other release can overwrite it.
	 */
	boolean IsCorrectAnswer=false;
	
	// Font Size
	private float fontSizeBase;
	
	// sound
	private MediaPlayer MyButtonBSound;
	private MediaPlayer MyLoggingSound;
	private MediaPlayer MyFalschSound;
	private MediaPlayer MyRichtigSound;
	/**
	 * Kept in a field so onDestroy can cancel it before onFinish runs.
	 */
	private CountDownTimer MyProgressbarTimer;
	// ###########- end ->  for Luek Game -##################

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vokabel_luek);

		mcontext=this;
		// font size & Density
		fontSizeBase=FontHelper.getDownScale(this)*FontHelper.getFontBase(this);         // FontFaktor
		
		// Sounds
		MyButtonBSound = MediaPlayer.create(this, R.raw.buttonb);
		MyLoggingSound = MediaPlayer.create(this, R.raw.logging);
		MyFalschSound = MediaPlayer.create(this, R.raw.falsch);
		MyRichtigSound = MediaPlayer.create(this, R.raw.richtig);
		
		// The order matters: the loads and score reads need MyTopic, BindView needs the views
		// found by findViews, and Get6RandomVokabeln needs both the Vokabeln list and the laid-out
		// play screen. The first draw needs at least six Vokabeln in the topic.
		getTopic();
		getAllVokabelnByTopicID();
		MyOldSpielstand = GetSpielStand();
		MyBestSpielStand = GetBestSpielStand();
		findViews();
		BindView();
		Get6RandomVokabeln();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A game left before the time is up saves no score.
		if(MyProgressbarTimer != null)
			MyProgressbarTimer.cancel();
		// The players were created in onCreate, so each one is released exactly once here.
		MyButtonBSound.release();
		MyLoggingSound.release();
		MyFalschSound.release();
		MyRichtigSound.release();
	}

	/**
	 * The key is a string resource plus the topic name, so each topic keeps its own score. Scores
	 * are stored as strings, and a missing key reads as 0 through the default "0".
	 */
	private int GetSpielStand(){
		// Read Spielstand from Preference File
		String MyPrefFileSpielStandID = getString(R.string.preference_file_VokabelLuekActivitySpielStand) + MyTopic.getName();
		// Get Preference File
		SharedPreferences MyPreferenceFile = getSharedPreferences("WestermennFremdsprachenPrefFile",Context.MODE_PRIVATE);
		return Integer.parseInt(MyPreferenceFile.getString(MyPrefFileSpielStandID, "0"));
	}
	/**
	 * commit writes synchronously on the calling thread; its boolean result is not checked.
	 */
	private void SaveSpielStand(int SpielStand){
		// Write new Spielstand in Preference File
		String MyPrefFileSpielStandID = getString(R.string.preference_file_VokabelLuekActivitySpielStand) + MyTopic.getName();
		// Get Preference File
		SharedPreferences MyPreferenceFile = getSharedPreferences("WestermennFremdsprachenPrefFile",Context.MODE_PRIVATE);
		SharedPreferences.Editor MyEditor = MyPreferenceFile.edit();
		MyEditor.putString(MyPrefFileSpielStandID, String.valueOf(SpielStand));
		MyEditor.commit();
	}
	
	/**
	 * Same storage scheme as GetSpielStand, under a second resource prefix, so both values for one
	 * topic sit side by side in the same preference file.
	 */
	private int GetBestSpielStand(){
		// Read BestSpielStand from Preference File
		String MyPrefFileBestSpielStandID = getString(R.string.preference_file_VokabelLuekActivityBestSpielStand) + MyTopic.getName();
		// Get Preference File
		SharedPreferences MyPreferenceFile = getSharedPreferences("WestermennFremdsprachenPrefFile",Context.MODE_PRIVATE);
		return Integer.parseInt(MyPreferenceFile.getString(MyPrefFileBestSpielStandID, "0"));
	}
	/**
	 * Writes the best single-game value that RotateScreen has already compared with this game's
	 * points.
	 */
	private void SaveBestSpielStand(int SpielStand){
		// Write Best new Spielstand in Preference File
		String MyPrefFileBestSpielStandID = getString(R.string.preference_file_VokabelLuekActivityBestSpielStand) + MyTopic.getName();
		// Get Preference File
		SharedPreferences MyPreferenceFile = getSharedPreferences("WestermennFremdsprachenPrefFile",Context.MODE_PRIVATE);
		SharedPreferences.Editor MyEditor = MyPreferenceFile.edit();
		MyEditor.putString(MyPrefFileBestSpielStandID, String.valueOf(SpielStand));
		MyEditor.commit();
	}


	/**
	 * Looks the topic up in the application-wide map by the id from the intent; application is a
	 * field not declared in this class.
	 */
	private void getTopic(){
		// Get Incoming Intent
		Intent intent = getIntent();
		application = Application.getCurrentApp();
		MyTopic = application.MyTopicHashMap.get(intent.getIntExtra(EXTRA_TOPIC_ID, -99));

	}
	/**
	 * Opens a fresh adapter, copies every Vokabeln of the topic into a new list and closes both
	 * cursor and adapter. ResetSquares calls it again to refill, and that replaces the list
	 * entirely, so Vokabeln drawn earlier can come back.
	 */
	private void getAllVokabelnByTopicID(){
		MyDbHelper = new VokabelnDBAdapter(this);
		MyDbHelper.open();

		Vokabeln.VokabelnCursor c= MyDbHelper.SearchVokabln(MyTopic.getId(), "", "id", "asc");
		// The list is copied out before the cursor is closed, which must stay in this order.
		MyAllVokabelList = c.getArrayListVokabeln();

		c.close();
		MyDbHelper.close();
	}

	/**
	 * Must run after setContentView; each cast must match the view type in the layout.
	 */
	private void findViews() {
		// start --> for Luek Game
		MyLinearLayoutActivityVokabelLuekParent=(LinearLayout) findViewById(R.id.LinearLayoutActivityVokabelLuekParent);

		//1st Phase
		MyLinearLayoutFirstPhase=(LinearLayout) findViewById(R.id.LinearLayoutFirstPhase);
		MytxtIntro = (TextView) findViewById(R.id.txtIntro);
		MyRelativeLayoutStart=(RelativeLayout) findViewById(R.id.RelativeLayoutStart);
		MyRelativeLayoutTriangle =(RelativeLayout) findViewById(R.id.RelativeLayoutTriangle);
		MytxtStart =(TextView) findViewById(R.id.txtStart); 

		// 2nd Phase
		MyFrameLayoutSecondPhase=(FrameLayout) findViewById(R.id.FrameLayoutSecondPhase);
		MyRelativeLayoutProgressbarParent = (RelativeLayout) findViewById(R.id.RelativeLayoutProgressbarParent);
		MyRelativeLayoutProgressbar=(RelativeLayout) findViewById(R.id.RelativeLayoutProgressbar);
		MyVokabelLuekRightWrongAnswer = (VokabelLuekRightWrongAnswer) findViewById(R.id.VokabelLuekRightWrongAnswer);

		// 3rd Phase
		MyFrameLayoutThirdPhase=(FrameLayout) findViewById(R.id.FrameLayoutThirdPhase);
		MyRelativeLayoutResultHeader = (RelativeLayout) findViewById(R.id.RelativeLayoutResultHeader);
		MyRelativeLayoutLuekIconStern = (RelativeLayout) findViewById(R.id.RelativeLayoutLuekIconStern);
		MyRelativeLayoutAlterSpielstand = (RelativeLayout) findViewById(R.id.RelativeLayoutAlterSpielstand);
		MyRelativeLayoutAlterSpielstandPoints = (RelativeLayout) findViewById(R.id.RelativeLayoutAlterSpielstandPoints);
		MyRelativeLayoutNeuerSpielstand = (RelativeLayout) findViewById(R.id.RelativeLayoutNeuerSpielstand);
		MyRelativeLayoutNeuerSpielstandPoints = (RelativeLayout) findViewById(R.id.RelativeLayoutNeuerSpielstandPoints);
		MyLinearLayoutLuekSpielstand = (LinearLayout) findViewById(R.id.LinearLayoutLuekSpielstand);
		MyRelativeLayoutResultBody = (RelativeLayout) findViewById(R.id.RelativeLayoutResultBody);
		MytxtLuekAlterSpielstand = (TextView) findViewById(R.id.txtLuekAlterSpielstand);
		MytxtLuekAlterSpielstandPoints = (TextView) findViewById(R.id.txtLuekAlterSpielstandPoints);
		MytxtLuekNeuerSpielstand = (TextView) findViewById(R.id.txtLuekNeuerSpielstand);
		MytxtLuekNeuerSpielstandPoints = (TextView) findViewById(R.id.txtLuekNeuerSpielstandPoints);

		MyRelativeLayoutBestSpiel=(RelativeLayout) findViewById(R.id.RelativeLayoutBestSpiel);
		MyRelativeLayoutBestSpielText=(RelativeLayout) findViewById(R.id.RelativeLayoutBestSpielText);
		MytxtRelativeLayoutBestSpielText=(TextView) findViewById(R.id.txtRelativeLayoutBestSpielText);

		MyLinearLayoutGamePoints = (LinearLayout) findViewById(R.id.LinearLayoutGamePoints);
		MytxtRightPoints=(Typewriter) findViewById(R.id.txtRightPoints);
		MytxtWrongPoints=(Typewriter) findViewById(R.id.txtWrongPoints);
		MytxtTotalPoints=(Typewriter) findViewById(R.id.txtTotalPoints); 

		// end --> for Luek Game
	}

	/**
	 * All sizes are fractions of the screen, for example a 1080 px wide screen gets intro margins
	 * of (int)(0.04 × 1080) = 43 px.
	 */
	private void BindView() {
		int MytxtIntroLeftRightMargin = (int) (0.04*Config.ScreenWidth);
		int MytxtIntroTopMargin = (int) (0.055*Config.ScreenHeight);

		// start --> for Luek Game
		MytxtIntro.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase*1.0F);
		((LinearLayout.LayoutParams) MytxtIntro.getLayoutParams()).setMargins(MytxtIntroLeftRightMargin, MytxtIntroLeftRightMargin, MytxtIntroLeftRightMargin, MytxtIntroLeftRightMargin);                    // Margins (left, top, right, bottom)

		MytxtLuekAlterSpielstand.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase*1.0F);
		MytxtLuekAlterSpielstandPoints.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase*1.0F);
		MytxtLuekNeuerSpielstand.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase*1.0F);
		MytxtLuekNeuerSpielstandPoints.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase*1.0F);
		MytxtRelativeLayoutBestSpielText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase*1.0F);

		MyLinearLayoutActivityVokabelLuekParent.setBackgroundColor(getResources().getColor(R.color.farbeDunkelblauStandard));    // Page-Background

		MyRelativeLayoutStart.getLayoutParams().height =(int) (0.38*Config.ScreenHeight);                                 // Button-Height
		((LinearLayout.LayoutParams) MyRelativeLayoutStart.getLayoutParams()).setMargins(0, MytxtIntroTopMargin, 0, 0);           // Margins (left, top, right, bottom)
		MyRelativeLayoutStart.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Removing the listener first means a second tap during the flip cannot start
				// another flip and a second timer.
				v.setOnClickListener(null);
				MyButtonBSound.start();
				// Flags mean: keep the current squares, show the play screen and start the timer
				// afterwards, no results.
				RotateScreen(false,true,false);
			}
		});
		MyRelativeLayoutTriangle.getLayoutParams().height =(int) (0.22*Config.ScreenHeight);
		MyRelativeLayoutTriangle.getLayoutParams().width = (int) (0.35*Config.ScreenWidth);
		MyRelativeLayoutTriangle.addView(new TriangleView(mcontext)); 
		// The start label is sized from the screen width rather than fontSizeBase, e.g. 0.45 ×
		// 1080 = 486 px.
		MytxtStart.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.45*Config.ScreenWidth));
		((RelativeLayout.LayoutParams) MytxtStart.getLayoutParams()).setMargins(0, 0, 0, (int) (-0.068*Config.ScreenHeight));      // Margins (left, top, right, bottom)

		MyFrameLayoutSecondPhase.getLayoutParams().height =(int) (0.9*Config.ScreenHeight);

		MyRelativeLayoutProgressbarParent.getLayoutParams().height=(int) (0.02*Config.ScreenHeight);
		// The progress bar starts empty; StartGame's ticks widen it up to the full screen width.
		MyRelativeLayoutProgressbar.getLayoutParams().width=0;

		MyVokabelLuekRightWrongAnswer.getLayoutParams().height = (int) (0.2*Config.ScreenHeight);
		MyVokabelLuekRightWrongAnswer.setX((int) (0.13*Config.ScreenWidth));
		MyVokabelLuekRightWrongAnswer.setY((int) (0.15*Config.ScreenHeight));


		// 3rd Phase
		MyRelativeLayoutLuekIconStern.getLayoutParams().width=(int) (Config.ScreenWidth * 0.3);
		MyRelativeLayoutLuekIconStern.getLayoutParams().height=(int) (Config.ScreenWidth * 0.3);
		((FrameLayout.LayoutParams) MyRelativeLayoutLuekIconStern.getLayoutParams()).setMargins((int) (Config.ScreenWidth * 0.02), (int) (Config.ScreenHeight * 0.03), 0, 0);    // Margins (left, top, right, bottom)

		MyRelativeLayoutResultHeader.getLayoutParams().height=(int) (Config.ScreenHeight * 0.16);

		int padding = (int) (0.02*Config.ScreenWidth);
		MyRelativeLayoutResultBody.setPadding(padding, padding, padding, padding);  

		int Margin = (int) (0.01*Config.ScreenWidth);
		MyLinearLayoutLuekSpielstand.getLayoutParams().height=(int) (Config.ScreenHeight * 0.25);
		((RelativeLayout.LayoutParams) MyLinearLayoutLuekSpielstand.getLayoutParams()).setMargins(0, (int) (Config.ScreenHeight * 0.08), 0, 0);    // Margins (left, top, right, bottom)

		MyRelativeLayoutAlterSpielstand.getLayoutParams().height=(int) (Config.ScreenHeight * 0.11);
		MyRelativeLayoutAlterSpielstand.getLayoutParams().width=(int) (Config.ScreenWidth * 0.68);
		MyRelativeLayoutAlterSpielstand.setPadding(0, 0, (int) (Config.ScreenWidth * 0.02), 0);
		((LinearLayout.LayoutParams) MyRelativeLayoutAlterSpielstand.getLayoutParams()).setMargins(0, Margin, Margin, Margin);    // Margins (left, top, right, bottom)

		MyRelativeLayoutAlterSpielstandPoints.getLayoutParams().height=(int) (Config.ScreenHeight * 0.11);
		MyRelativeLayoutAlterSpielstandPoints.getLayoutParams().width=(int) (Config.ScreenWidth * 0.26);
		((LinearLayout.LayoutParams) MyRelativeLayoutAlterSpielstandPoints.getLayoutParams()).setMargins(Margin, Margin, 0, Margin);    // Margins (left, top, right, bottom)

		MyRelativeLayoutNeuerSpielstand.getLayoutParams().height=(int) (Config.ScreenHeight * 0.11);
		MyRelativeLayoutNeuerSpielstand.getLayoutParams().width=(int) (Config.ScreenWidth * 0.68);
		MyRelativeLayoutNeuerSpielstand.setPadding(0, 0, (int) (Config.ScreenWidth * 0.02), 0);
		((LinearLayout.LayoutParams) MyRelativeLayoutNeuerSpielstand.getLayoutParams()).setMargins(0, Margin, Margin, Margin);    // Margins (left, top, right, bottom)

		MyRelativeLayoutNeuerSpielstandPoints.getLayoutParams().height=(int) (Config.ScreenHeight * 0.11);
		MyRelativeLayoutNeuerSpielstandPoints.getLayoutParams().width=(int) (Config.ScreenWidth * 0.26);
		((LinearLayout.LayoutParams) MyRelativeLayoutNeuerSpielstandPoints.getLayoutParams()).setMargins(Margin, Margin, 0, Margin);    // Margins (left, top, right, bottom)

		MyRelativeLayoutBestSpiel.getLayoutParams().height=(int) (Config.ScreenHeight * 0.22); 
		((RelativeLayout.LayoutParams) MyRelativeLayoutBestSpiel.getLayoutParams()).setMargins(0, 0, 0, (int) (Config.ScreenHeight * 0.05));    // Margins (left, top, right, bottom)

		MyRelativeLayoutBestSpielText.setPadding((int) (Config.ScreenWidth * 0.02), 0, 0, 0);
		MyRelativeLayoutBestSpielText.getLayoutParams().height=(int) (Config.ScreenHeight * 0.11);
		MyRelativeLayoutBestSpielText.getLayoutParams().width=(int) (Config.ScreenWidth * 0.7);


		MyLinearLayoutGamePoints.getLayoutParams().width=(int) (Config.ScreenWidth * 0.65);

		MytxtRightPoints.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase*1.0F);
		// The same Config.CharacterDelay feeds GetTotalDelayTime, so the chained start times of
		// the result lines match their typing times.
		MytxtRightPoints.setCharacterDelay(Config.CharacterDelay);
		MytxtWrongPoints.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase*1.0F);
		MytxtWrongPoints.setCharacterDelay(Config.CharacterDelay);
		MytxtTotalPoints.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase*1.0F);
		MytxtTotalPoints.setCharacterDelay(Config.CharacterDelay);
		// end --> for Luek Game

	}

	/**
	 * Called with exactly one flag set: from the start tap to enter the play screen, from the
	 * timer's end to show the results, and after a fully correct round to swap in new squares.
	 */
	private void RotateScreen(final boolean ResetSquares,final boolean StartSecondPhase,final boolean StartThirdPhase) {

		// Flip the view around the Y axis in three stages: 0 to -90, jump to -270, then -270 to -360.
		ObjectAnimator MyFirstRotationObjectAnimator = ObjectAnimator.ofFloat(MyLinearLayoutActivityVokabelLuekParent, "rotationY", 0, -90);
		MyFirstRotationObjectAnimator.setDuration(600);
		MyFirstRotationObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

		MyFirstRotationObjectAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animator) {
				//view is visible at the start of the animation

			}

			// The content swap happens here, at -90 degrees, where the view is edge-on and the
			// change cannot be seen.
			@Override
			public void onAnimationEnd(Animator animator) {
				//this is called at end of the first stage of rotation ie. our view is half rotated so this is right time to change view content.
				if(ResetSquares)
					ResetSquares();

				if(StartSecondPhase)
				{
					// End of start screen and begin 2nd step
					MyLinearLayoutFirstPhase.setVisibility(View.GONE);
					MyRelativeLayoutProgressbarParent.setBackgroundColor(getResources().getColor(R.color.farbeDunkelblauStandard));
					MyRelativeLayoutProgressbarParent.setVisibility(View.VISIBLE);
					MyFrameLayoutSecondPhase.setVisibility(View.VISIBLE);
					MyLinearLayoutActivityVokabelLuekParent.setBackgroundColor(getResources().getColor(R.color.farbeHellgrauStandard));    // Page-Background
				}
				if(StartThirdPhase)
				{
					// End of 2nd step and begin (Result of game) 3rd step
					int MyGamePoints=0;
					// Game points cannot go below zero: 18 right and 4 misses give 14, while 6
					// right and 9 misses give 0 rather than -3.
					if(MyPoints-MyNegativePoints>0)
					{
						MyGamePoints=MyPoints-MyNegativePoints;
					}

					MyLinearLayoutActivityVokabelLuekParent.setBackgroundColor(getResources().getColor(R.color.farbeDunkelblauStandard));    // Page-Background
					MyRelativeLayoutProgressbarParent.setVisibility(View.GONE);
					MyFrameLayoutSecondPhase.setVisibility(View.GONE);
					MyFrameLayoutThirdPhase.setVisibility(View.VISIBLE);

					MytxtRightPointsString = "Richtig zugeordnet: "+String.valueOf(MyPoints);
					MytxtWrongPointsString = "Falsch zugeordnet: "+String.valueOf(MyNegativePoints);
					MytxtTotalPointsString = "Punkte Gesamt: "+String.valueOf(MyGamePoints);

					MytxtRightPointsDelay=GetTotalDelayTime(MytxtRightPointsString);
					MytxtWrongPointsDelay=GetTotalDelayTime(MytxtWrongPointsString);
					MytxtTotalPointsDelay=GetTotalDelayTime(MytxtTotalPointsString);

					MytxtLuekAlterSpielstandPoints.setText(String.valueOf(MyOldSpielstand));
					// The shown new total equals the value saved just below, old score plus this
					// game's points.
					MytxtLuekNeuerSpielstandPoints.setText(String.valueOf(MyOldSpielstand+MyGamePoints));
					
					// Set new BestSpielStand if necessary
					if(MyGamePoints>MyBestSpielStand)
						MyBestSpielStand=MyGamePoints;
					
					MytxtRelativeLayoutBestSpielText.setText("Ihr bestes Spiel: "+String.valueOf(MyBestSpielStand));

					// Save the new Spielstand & BestSpielStand
					SaveSpielStand(MyOldSpielstand+MyGamePoints);
					SaveBestSpielStand(MyBestSpielStand);

					// The three lines type one after another: the second starts after the first
					// line's length times Config.CharacterDelay, e.g. "Richtig zugeordnet: 12" has
					// 22 characters.
					MytxtRightPoints.animateText(MytxtRightPointsString);
					
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							MytxtWrongPoints.animateText(MytxtWrongPointsString);
						}
					}, MytxtRightPointsDelay);

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							MytxtTotalPoints.animateText(MytxtTotalPointsString);
						}
					}, MytxtRightPointsDelay+MytxtWrongPointsDelay);


					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// The old score row is hidden, made visible and faded in over 1000 ms
							// once all three lines have finished typing.
							AlphaAnimation fade_out = new AlphaAnimation(1, 0);
							fade_out.setDuration(0);
							MyRelativeLayoutAlterSpielstand.startAnimation(fade_out);
							MyRelativeLayoutAlterSpielstandPoints.startAnimation(fade_out);
							MyRelativeLayoutAlterSpielstand.setVisibility(View.VISIBLE);
							MyRelativeLayoutAlterSpielstandPoints.setVisibility(View.VISIBLE);

							AlphaAnimation fade_in = new AlphaAnimation(0, 1);
							fade_in.setDuration(1000);
							MyRelativeLayoutAlterSpielstand.startAnimation(fade_in);
							MyRelativeLayoutAlterSpielstandPoints.startAnimation(fade_in);
						}
					}, MytxtRightPointsDelay+MytxtWrongPointsDelay+MytxtTotalPointsDelay);

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							AlphaAnimation fade_out = new AlphaAnimation(1, 0);
							fade_out.setDuration(0);
							MyRelativeLayoutNeuerSpielstand.startAnimation(fade_out);
							MyRelativeLayoutNeuerSpielstandPoints.startAnimation(fade_out);
							MyRelativeLayoutNeuerSpielstand.setVisibility(View.VISIBLE);
							MyRelativeLayoutNeuerSpielstandPoints.setVisibility(View.VISIBLE);
							
							AlphaAnimation fade_in = new AlphaAnimation(0, 1);
							fade_in.setDuration(1000);
							MyRelativeLayoutNeuerSpielstand.startAnimation(fade_in);
							MyRelativeLayoutNeuerSpielstandPoints.startAnimation(fade_in);
						}
					}, MytxtRightPointsDelay+MytxtWrongPointsDelay+MytxtTotalPointsDelay+1000);

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							AlphaAnimation fade_out = new AlphaAnimation(1, 0);
							fade_out.setDuration(0);
							MyRelativeLayoutBestSpiel.startAnimation(fade_out);
							MyRelativeLayoutBestSpiel.setVisibility(View.VISIBLE);
							AlphaAnimation fade_in = new AlphaAnimation(0, 1);
							fade_in.setDuration(1000);
							MyRelativeLayoutBestSpiel.startAnimation(fade_in);
							
							// Closing by tap is only enabled after the last row has appeared, so
							// the results cannot be dismissed during the animations.
							MyFrameLayoutThirdPhase.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									((Activity) mcontext).finish();
								}
							});
						}
					}, MytxtRightPointsDelay+MytxtWrongPointsDelay+MytxtTotalPointsDelay+2000);
				}
			}
		});


		// A zero-length jump from -90 to -270, both edge-on, so the last stage turns from -270 to
		// -360, which looks like turning back from the side to face front.
		ObjectAnimator MyFlipViewObjectAnimator = ObjectAnimator.ofFloat(MyLinearLayoutActivityVokabelLuekParent, "rotationY", -90, -270);
		MyFlipViewObjectAnimator.setDuration(0);

		// The view ends at -360, which looks the same as 0; the next call starts its first stage
		// from 0 again.
		ObjectAnimator MyLastRotationObjectAnimator = ObjectAnimator.ofFloat(MyLinearLayoutActivityVokabelLuekParent, "rotationY", -270, -360);
		MyLastRotationObjectAnimator.setDuration(600);
		MyLastRotationObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

		//put all the objectAnimation in list
		List<Animator> AA = new ArrayList<Animator>();
		AA.add(MyFirstRotationObjectAnimator);
		AA.add(MyFlipViewObjectAnimator);
		AA.add(MyLastRotationObjectAnimator);

		//Create an AnimatorSet to run the object animations one after another. 
		AnimatorSet AS = new AnimatorSet();

		//Play all animations sequentially. 
		AS.playSequentially(AA);
		AS.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) { 
			}

			@Override
			public void onAnimationRepeat(Animator animation) {         
			}
			@Override
			public void onAnimationEnd(Animator animation) { 
				// The timer starts only after the whole flip, so the two minutes count from when
				// the play screen is fully shown.
				if(StartSecondPhase)
					StartGame();
			}
			@Override 
			public void onAnimationCancel(Animator animation) {       
			}
		});


		AS.start();

	}

	/**
	 * Runs for 120000 ms with a tick every 250 ms; when the time is up, the round in progress is
	 * simply left and only completed rounds count.
	 */
	private void StartGame() 
	{ 
		// Starten Sie den ProgressBar.

		MyProgressbarTimer = new CountDownTimer(120000, 250) {		

			public void onTick(long millisUntilFinished) 
			{
				// Width is the elapsed share of the two minutes times the screen width, e.g. 30000
				// ms left on a 1080 px screen gives 90000 / 120000 × 1080 = 810 px.
				int MyProgressbarWidth = (int)((120000f - millisUntilFinished) / 120000f * Config.ScreenWidth);
				RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(MyProgressbarWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
				MyRelativeLayoutProgressbar.setLayoutParams(parms);
			}
			public void onFinish() {
				// Flags mean: keep the squares, no play screen, show and save the results.
				RotateScreen(false,false,true);
			}
		};

		MyProgressbarTimer.start(); 
	} 

	/**
	 * Total typing time of a text: one Config.CharacterDelay per character, so a 20-character line
	 * takes 20 delays.
	 */
	public long GetTotalDelayTime(String MyText)
	{
		return Config.CharacterDelay * MyText.length();  
	}

	/**
	 * Each call removes the drawn entry from MyAllVokabelList, so the six entries of a round are
	 * distinct. ResetSquares reloads the list when fewer than six are left. This method is also the
	 * only place that assigns generator, so it must run before generator is used anywhere else.
	 */
	private Vokabeln getRandomVokabel() {
		// A new Random is made on every draw; the field is what later shuffles the target squares.
		generator = new Random();
		// nextInt needs a positive bound, so the list must not be empty here; six draws per round
		// need at least six entries.
		Vokabeln MyVokabel = MyAllVokabelList.get(generator.nextInt(MyAllVokabelList.size()));
		MyAllVokabelList.remove(MyVokabel);
		return MyVokabel;
	}
	/**
	 * Builds the play screen once: six draggable squares in a 3 × 2 grid at the top and six
	 * targets in a 3 × 2 grid below, holding the same six Vokabeln in an independently shuffled
	 * order. That way every draggable square has exactly one matching target.
	 */
	private void Get6RandomVokabeln() {
		ArrayList<Vokabeln> MyRandVokablnList = new ArrayList<Vokabeln>();

		int MyMovingSquareWidth;
		RelativeLayout.LayoutParams MyLayoutParams ;

		int HorizentalPadding,MySquareSpacing,VericalPadding,VerticalSeparator;
		int i,j,MyVokabeIndex;

		// Get the Measures 
		MyMovingSquareWidth = (int) (0.3*Config.ScreenWidth);
		MyLayoutParams = new RelativeLayout.LayoutParams(MyMovingSquareWidth, MyMovingSquareWidth);
		HorizentalPadding = (int) (0.01*Config.ScreenWidth);
		MySquareSpacing = (int) (0.02*Config.ScreenWidth);
		VericalPadding = (int) (0.05*Config.ScreenWidth);
		// Do not forget to add height of destinationSquare
		VerticalSeparator = ((int)(0.1*Config.ScreenHeight))+VericalPadding+MySquareSpacing;
		for(j=1;j<=2;j++)
			VerticalSeparator=VerticalSeparator+(j*MySquareSpacing+(j-1)*MyMovingSquareWidth)+VericalPadding;      // Do not forget to calculate the Vertical Separator Correctly
		
		// A second list of the same six, emptied as targets take them, so each Vokabeln goes to
		// exactly one target.
		ArrayList<Vokabeln> MyTempVokabelList = new ArrayList<Vokabeln>();
		for(i=0;i<6;i++)
		{
			MyRandVokablnList.add(getRandomVokabel());
			MyTempVokabelList.add(MyRandVokablnList.get(i));
		}


		// Create Temporary Square for Transition Animation
		int MyTempMovingSquareWidth = (int) (0.32*Config.ScreenWidth);
		RelativeLayout.LayoutParams MyTempLayoutParams = new RelativeLayout.LayoutParams(MyTempMovingSquareWidth, MyTempMovingSquareWidth);
		// The drag copy starts with any Vokabeln and is hidden; ACTION_DOWN sets the real one
		// before showing it.
		MyTempVokabelSquare=new VokabelLuekMovingSquare(mcontext,MyRandVokablnList.get(0));
		MyTempVokabelSquare.setLayoutParams(MyTempLayoutParams);
		MyTempVokabelSquare.setVisibility(View.GONE);

		// Create DestinationSquares
		Vokabeln MyVokabel;
		// Row-major loop, so indexes 0 to 2 are the upper target row. On the example screen, X is
		// 31, 376 and 721 px, and Y is 762 + 54 + 21 = 837 or 762 + 54 + 42 + 324 = 1182 px.
		for(j=1;j<=2;j++)
			for(i=1;i<=3;i++)
			{
				// Uses the generator left by the draws above; a random pick with removal shuffles
				// the six over the targets.
				MyVokabel=MyTempVokabelList.get(generator.nextInt(MyTempVokabelList.size()));
				MyTempVokabelList.remove(MyVokabel);

				VokabelLuekDestinationSquare MyVokabelLuekDestionationSquare;
				MyVokabelLuekDestionationSquare = new VokabelLuekDestinationSquare(mcontext,MyVokabel);
				MyVokabelLuekDestionationSquare.setLayoutParams(MyLayoutParams);
				MyVokabelLuekDestionationSquare.setInitialX(i*MySquareSpacing+(i-1)*MyMovingSquareWidth+HorizentalPadding);
				MyVokabelLuekDestionationSquare.setInitialY(VerticalSeparator+VericalPadding+(j*MySquareSpacing+(j-1)*MyMovingSquareWidth));

				MyDestinationSquares.add(MyVokabelLuekDestionationSquare);
				MyFrameLayoutSecondPhase.addView(MyVokabelLuekDestionationSquare);
				MyVokabelLuekDestionationSquare.MoveToInitialPosition();
			}

		////// Create VokabelLuekMovingSquare
		MyVokabeIndex=0;
		for(j=1;j<=2;j++)
			for(i=1;i<=3;i++)
			{

				VokabelLuekMovingSquare MyVokabelLuekMovingSquare;
				MyVokabelLuekMovingSquare = new VokabelLuekMovingSquare(mcontext,MyRandVokablnList.get(MyVokabeIndex));
				MyVokabelLuekMovingSquare.setLayoutParams(MyLayoutParams);

				MyVokabelLuekMovingSquare.setInitialX(i*MySquareSpacing+(i-1)*MyMovingSquareWidth+HorizentalPadding);
				// The same X formula as the targets, but Y starts at the top: 21 + 54 = 75 and 42
				// + 324 + 54 = 420 px on the example screen.
				MyVokabelLuekMovingSquare.setInitialY(j*MySquareSpacing+(j-1)*MyMovingSquareWidth+VericalPadding);
				// This drag listener is repeated in ResetSquares and AnimateAfterResult; a change
				// to drag behaviour has to be made in all three.
				MyVokabelLuekMovingSquare.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						final int action = event.getActionMasked();
						switch (action) {
						case MotionEvent.ACTION_DOWN: {
							// remember where we started
							DownX = event.getX();
							DownY = event.getY();
							
							MyTempVokabelSquare.setMyVokabel(((VokabelLuekMovingSquare)v).getMyVokabel());
							MyTempVokabelSquare.setVisibility(View.VISIBLE);
							MyTempVokabelSquare.setX(v.getX());
							MyTempVokabelSquare.setY(v.getY());
							break;

						}

						case MotionEvent.ACTION_MOVE: {   
							finalX = event.getX();
							finalY = event.getY();

							MyMoveX = finalX - DownX;
							MyMoveY = finalY - DownY;

							// Because the event coordinates are relative to the moved view, adding
							// the offset from the down point keeps the grabbed spot under the
							// finger.
							v.setX(v.getX()+MyMoveX);
							v.setY(v.getY()+MyMoveY);
							
							MyTempVokabelSquare.setX(v.getX());
							MyTempVokabelSquare.setY(v.getY());
							break;
						}      
						case MotionEvent.ACTION_UP: {  

							MyTempVokabelSquare.setVisibility(View.GONE);
							MotionEventOnACTION_UP((VokabelLuekMovingSquare)v);
							break;
						}
						}
						// Returning true consumes ACTION_DOWN, which is what makes the view
						// receive the following move and up events.
						return true;
					}
				});

				MyFrameLayoutSecondPhase.addView(MyVokabelLuekMovingSquare);
				MyVokabelLuekMovingSquare.MoveToInitialPosition();
				MyVokabelLuekMovingSquareList.add(MyVokabelLuekMovingSquare);

				MyVokabeIndex=MyVokabeIndex+1;

			}

		// Added last, so the frame layout draws the drag copy above every other square.
		MyFrameLayoutSecondPhase.addView(MyTempVokabelSquare);
	}

	/**
	 * Handles every release: a square dropped within reach of a target that no other square holds
	 * is snapped there, anything else goes back and costs a point. Once no square is left in the
	 * top grid, the round is scored, shown for one second, and AnimateAfterResult sorts out the
	 * squares.
	 */
	private void MotionEventOnACTION_UP(VokabelLuekMovingSquare v)
	{
		IsCorrectAnswer = false;
		// Find the destination square the moving square was dropped on
		int NearestDestinationIndex = CheckMovingSquarePosition(v);
		// The occupancy check only runs when a target was found. Releasing a square still in the
		// top grid, such as a plain tap, finds none, because the top-to-target gap of 0.1 × height
		// + 0.21 × width is always larger than the 0.09 × width reach.
		if(NearestDestinationIndex>-1 && !CheckDestinationAlreadyOccupied(MyDestinationSquares.get(NearestDestinationIndex), v.getMyVokabel()))
		{
			MyLoggingSound.start();
			// CalculateNearestDestinationIndex and move the Motion square to Destination
			v.MotionToPosition(MyDestinationSquares.get(NearestDestinationIndex).getX(),MyDestinationSquares.get(NearestDestinationIndex).getY());

			////// if all Motion squares are moved check answer --> CheckGetResult
			if(CheckGetResult())
			{
				// Disable Touch Event for All VokabelLuekMovingSquare
				FreezeSquaresTouch();

				// Display Right/false message + animation
				if(getResults()==6)
				{
					MyRichtigSound.start();
					IsCorrectAnswer = true;
					MyPoints=MyPoints+6;
                    MyVokabelLuekRightWrongAnswer.SetText(R.string.activity_vokabel_luek_Right_Answer);
                    MyVokabelLuekRightWrongAnswer.SetImage(R.drawable.checkrichtig);
				}
				else
				{
					MyFalschSound.start();
                    MyVokabelLuekRightWrongAnswer.SetText(R.string.activity_vokabel_luek_Wrong_Answer);
                    MyVokabelLuekRightWrongAnswer.SetImage(R.drawable.checkfalsch);
				}
                
				MyVokabelLuekRightWrongAnswer.setVisibility(View.VISIBLE);
				// The right or wrong overlay stays for 1000 ms before the squares are animated.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
                        MyVokabelLuekRightWrongAnswer.setVisibility(View.GONE);
						AnimateAfterResult(IsCorrectAnswer);

					}
				}, 1000);          // the amount of time for delay !

			}
		}
		else
		{
			// Square was not dropped on a free destination
			v.MotionToInitialPosition(0);
			MyNegativePoints = MyNegativePoints+1;
		}
	} 

	/**
	 * Removes the drag listener from each of the six squares; any later drag needs a listener set
	 * again.
	 */
	private void FreezeSquaresTouch()
	{
		for(int i=0;i<MyVokabelLuekMovingSquareList.size();i++)
		{
			MyVokabelLuekMovingSquareList.get(i).setOnTouchListener(null);
		}

	}

	// Resetsquares for the next preview
	private void ResetSquares()
	{
		// Runs while the screen is edge-on during the flip, so the swap of Vokabeln is not seen.
		// It uses up six more entries from MyAllVokabelList, reloaded when fewer are left.
		if(MyAllVokabelList.size()<6)
			getAllVokabelnByTopicID();
		// Draws six new Vokabeln and spreads them over the same views in the same way as
		// Get6RandomVokabeln, without creating views or changing positions.
		ArrayList<Vokabeln> MyRandVokablnList = new ArrayList<Vokabeln>();
		Vokabeln MyVokabel;
		int i=0;

		ArrayList<Vokabeln> MyTempVokabelList = new ArrayList<Vokabeln>();
		for(i=0;i<6;i++)
		{
			MyRandVokablnList.add(getRandomVokabel());
			MyTempVokabelList.add(MyRandVokablnList.get(i));
		}

		// Reset DestinationSquares
		for(i=0;i<MyDestinationSquares.size();i++)
		{
			// Random pick with removal, so every target gets a different one of the six.
			MyVokabel=MyTempVokabelList.get(generator.nextInt(MyTempVokabelList.size()));
			MyTempVokabelList.remove(MyVokabel);
			MyDestinationSquares.get(i).setMyVokabel(MyVokabel);
		}

		// Reset VokabelLuekMovingSquares
		for(i=0;i<MyVokabelLuekMovingSquareList.size();i++)
		{
			MyVokabelLuekMovingSquareList.get(i).setMyVokabel(MyRandVokablnList.get(i));
			// Clears the per-round flags that getResults and AnimateAfterResult read, so squares
			// from the last round do not count as done or matched.
			MyVokabelLuekMovingSquareList.get(i).setIsDone(false);
			MyVokabelLuekMovingSquareList.get(i).setInRightPosition(false);

			// Again allow Touch Event for all VokabelLuekMovingSquare
			MyVokabelLuekMovingSquareList.get(i).setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					final int action = event.getActionMasked();
					switch (action) {
					case MotionEvent.ACTION_DOWN: {
						// remember where we started
						DownX = event.getX();
						DownY = event.getY();
						
						MyTempVokabelSquare.setMyVokabel(((VokabelLuekMovingSquare)v).getMyVokabel());
						MyTempVokabelSquare.setVisibility(View.VISIBLE);
						MyTempVokabelSquare.setX(v.getX());
						MyTempVokabelSquare.setY(v.getY());
						break;

					}
					case MotionEvent.ACTION_MOVE: {   
						finalX = event.getX();
						finalY = event.getY();

						MyMoveX = finalX - DownX;
						MyMoveY = finalY - DownY;

						v.setX(v.getX()+MyMoveX);
						v.setY(v.getY()+MyMoveY);
						
						MyTempVokabelSquare.setX(v.getX());
						MyTempVokabelSquare.setY(v.getY());
						break;
					}      
					case MotionEvent.ACTION_UP: {  
						MyTempVokabelSquare.setVisibility(View.GONE);
						MotionEventOnACTION_UP((VokabelLuekMovingSquare)v);
						break;
					}
					}
					return true;
				}
			});

			MyVokabelLuekMovingSquareList.get(i).MoveToInitialPosition();

		}

	}

	/**
	 * A target counts as taken when any square sits on its initial position with rounded
	 * coordinates. The released square is skipped by comparing its Vokabeln by reference, so
	 * dropping a square back on the target it already held is allowed.
	 */
	private boolean CheckDestinationAlreadyOccupied(VokabelLuekDestinationSquare MyVokabelLuekDestinationSquareTobeChecked, Vokabeln MyVokabelnToBeChecked)
	{
		for(int i=0;i<MyVokabelLuekMovingSquareList.size();i++)
		{
			if(Math.round(MyVokabelLuekMovingSquareList.get(i).getX())==Math.round(MyVokabelLuekDestinationSquareTobeChecked.getInitialX()) &&
					Math.round(MyVokabelLuekMovingSquareList.get(i).getY())==Math.round(MyVokabelLuekDestinationSquareTobeChecked.getInitialY()) &&
					MyVokabelLuekMovingSquareList.get(i).getMyVokabel()!=MyVokabelnToBeChecked)
			{
				return true;                // Destination is already occupied


			}
		}

		return false;
	}

	// True when no moving square is left at its initial position
	private boolean CheckGetResult()
	{
		for(int i=0;i<MyVokabelLuekMovingSquareList.size();i++)
		{
			// Math.round brings both float positions to whole pixels, so tiny float differences do
			// not stop a match.
			if(Math.round(MyVokabelLuekMovingSquareList.get(i).getX())==Math.round(MyVokabelLuekMovingSquareList.get(i).getInitialX()) &&
					Math.round(MyVokabelLuekMovingSquareList.get(i).getY())==Math.round(MyVokabelLuekMovingSquareList.get(i).getInitialY()))
				return false;

		}

		return true;
	}

	/**
	 * Counts squares sitting on a target that holds the same Vokabeln object, and marks each such
	 * square as in the right position as a side effect. The inner break counts a square at most
	 * once, so the result runs from 0 to 6.
	 */
	private int getResults()
	{
		int CountRightVokabs=0;

		for(int i=0;i<MyVokabelLuekMovingSquareList.size();i++)
		{
			for(int j=0;j<MyDestinationSquares.size();j++)
			{
				if(Math.round(MyVokabelLuekMovingSquareList.get(i).getX())==Math.round(MyDestinationSquares.get(j).getInitialX()) &&
						Math.round(MyVokabelLuekMovingSquareList.get(i).getY())==Math.round(MyDestinationSquares.get(j).getInitialY()) &&
						MyVokabelLuekMovingSquareList.get(i).getMyVokabel()==MyDestinationSquares.get(j).getMyVokabel())
				{
					MyVokabelLuekMovingSquareList.get(i).setInRightPosition(true);
					CountRightVokabs++;
					break;
				}

			}
		}
		return CountRightVokabs;              // return Results

	}

	// Rotate the squares in the right position and send the wrong ones back to their initial position.
	// If the game has a correct answer, rotate the screen afterwards to show the next 6 Vokabeln.
	private void AnimateAfterResult(final boolean GameHasCorrectAnswer)
	{
		// Not reset per target, so a target with no square on it would reuse the last index found.
		int MyVokabelMovingSquareIndex=-1;       // MyVokabelLuekMovingSquareList Index
		// Counts the squares animated so far; each one starts one step later than the previous
		// one, and the total sets the delay before the next flip.
		int DelayTimes=0;         // 0 is the initial value for start Rotation Animation
		int i,j;

		for(i=0;i<MyDestinationSquares.size();i++)
		{
			for(j=0;j<MyVokabelLuekMovingSquareList.size();j++)
			{
				// Matches by current positions of both square and target, in target order, so the
				// animations run from the upper left target to the lower right one.
				if(Math.round(MyDestinationSquares.get(i).getX())==Math.round(MyVokabelLuekMovingSquareList.get(j).getX()) &&
						Math.round(MyDestinationSquares.get(i).getY())==Math.round(MyVokabelLuekMovingSquareList.get(j).getY()))
				{
					MyVokabelMovingSquareIndex=j;
					break;
				}
			}

			// If the Square is not done 
			if(!MyVokabelLuekMovingSquareList.get(MyVokabelMovingSquareIndex).isDone())
			{
				// Rotation Animation for Square
				if(MyVokabelLuekMovingSquareList.get(MyVokabelMovingSquareIndex).isInRightPosition())
				{
					// The second argument is true for targets in the upper row (indexes 0 to 2).
					MyVokabelLuekMovingSquareList.get(MyVokabelMovingSquareIndex).RotateSquare(DelayTimes, i<3);
				}
				else
				{
					// Move to intial position
					MyVokabelLuekMovingSquareList.get(MyVokabelMovingSquareIndex).MotionToInitialPosition(DelayTimes);

					// Enable Touch
					MyVokabelLuekMovingSquareList.get(MyVokabelMovingSquareIndex).setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							final int action = event.getActionMasked();
							switch (action) {
							case MotionEvent.ACTION_DOWN: {
								// remember where we started
								DownX = event.getX();
								DownY = event.getY();
								
								MyTempVokabelSquare.setMyVokabel(((VokabelLuekMovingSquare)v).getMyVokabel());
								MyTempVokabelSquare.setVisibility(View.VISIBLE);
								MyTempVokabelSquare.setX(v.getX());
								MyTempVokabelSquare.setY(v.getY());
								break;

							}

							case MotionEvent.ACTION_MOVE: {   
								finalX = event.getX();
								finalY = event.getY();

								MyMoveX = finalX - DownX;
								MyMoveY = finalY - DownY;

								v.setX(v.getX()+MyMoveX);
								v.setY(v.getY()+MyMoveY);
								
								MyTempVokabelSquare.setX(v.getX());
								MyTempVokabelSquare.setY(v.getY());
								break;
							}      
							case MotionEvent.ACTION_UP: {  
								MyTempVokabelSquare.setVisibility(View.GONE);
								MotionEventOnACTION_UP((VokabelLuekMovingSquare)v);
								break;
							}
							}
							return true;
						}
					});

				}
				// Squares marked done add no step, so they neither animate nor lengthen the wait.
				DelayTimes=DelayTimes+1;
			}
		}

		// End Animation 
		// The game has a correct answer
		if(GameHasCorrectAnswer)
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					RotateScreen(true,false,false);
				}
			}, DelayTimes*350);          // the amount of time for delay !
	}

	/**
	 * Returns the index of the first target whose current position is within the reach on both
	 * axes, or -1. On a 1080 px screen the reach is (int)(1080 × 0.09) = 97 px, while target
	 * neighbours are 345 px apart, so at most one target can match.
	 */
	private int CheckMovingSquarePosition(VokabelLuekMovingSquare MyMovingSquare)
	{
		// Find the destination square close enough to the moving square

		// Minimun Distance between moving square and destination square to match them 
		int MyMinimumDistance= (int)(Config.ScreenWidth * 0.09);

		// Fixed at six, the number of targets Get6RandomVokabeln creates.
		for(int i=0;i<6;i++)
		{
			if (Math.abs((MyMovingSquare.getX()) - MyDestinationSquares.get(i).getX()) <= MyMinimumDistance)
			{
				if (Math.abs((MyMovingSquare.getY()) - MyDestinationSquares.get(i).getY()) <= MyMinimumDistance)
					return i;
			}
		}

		return -1;

	}
	// ###########- end ->  for Luek Game -##################

}
