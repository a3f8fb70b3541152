/*
 * Runs a two-phase picture memory game for one topic's vocabulary. In the first phase, up to five
 * picture squares slide across the screen one after another. After the whole view flips around its
 * vertical axis, the player must mark five of up to twelve squares and is scored on the ones that
 * had been shown. onCreate loads the topic, its vocabulary and the stored score, sizes the views
 * from the Config screen dimensions and builds both sets of squares before any tap. The start tap,
 * the square taps and the check tap then drive the game in that order, and the check tap saves the
 * new score to SharedPreferences.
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
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.caldedex.fremdsprachen.views.VokabelBandVokabelFirstPhaseSquare;
import com.caldedex.fremdsprachen.views.VokabelBandVokabelSecondPhaseSquare;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Most sizes here are fractions of Config.ScreenWidth and Config.ScreenHeight, so the layout
 * scales with the screen instead of relying on fixed pixel values.
 */
public class VokabelBandActivity extends BaseActivity
{
	public static final String EXTRA_TOPIC_ID = "com.caldedex.fremdsprachen.VokabelBandActivity_EXTRA_TOPIC_ID";

	private static final String TAG = "VokabelBand";

	private Topic MyTopic;
	private VokabelnDBAdapter MyDbHelper;
	private ArrayList<Vokabeln> MyAllVokabelList;
	private Context mcontext;

	private Random generator;

	private LinearLayout MyLinearLayoutActivityVokabelBandParent;
	private LinearLayout MyLinearLayoutFirstPhase;
	private LinearLayout MyLinearLayoutSecondPhase;
	private TextView MytxtIntro;
	private RelativeLayout MyRelativeLayoutStart;
	private RelativeLayout MyRelativeLayoutTriangle;
	private TextView MytxtStart;
	private TextView MytxtSecondPhaseStatus;
	private TextView MytxtSecondPhaseQuestion;
	private TextView MytxtUeberpruefen;
	private Typewriter MytxtPunkte;
	private Typewriter MytxtAlterSpielstand;
	private Typewriter MytxtNeuerSpielstand;
	private RelativeLayout MyRelativeLayoutSecondPhaseQuestionPart;
	private RelativeLayout MyRelativeLayoutSecondPhaseStatusPart;
	private FrameLayout MyFrameLayoutSecondPhaseSquaresFrontPart;
	private LinearLayout MyLinearLayoutUeberpruefen;

	private int MyOldSpielstand;
	private String MytxtPunkteString;
	private String MytxtAlterSpielstandString;
	private String MytxtNeuerSpielstandString;
	private Long MytxtPunkteDelay;
	private Long MytxtAlterSpielstandDelay;

	private ArrayList<Vokabeln> MyRandVokablnList = new ArrayList<>();
	private VokabelBandVokabelSecondPhaseSquare MyVokabelBandVokabelSecondPhaseSquare;
	/**
	 * The 1-based draw number of each square shown in the first phase, with one slot per shown
	 * square (at most five); -1 marks an unused slot.
	 */
	private int[] MyAskedListIndexes = {-1, -1, -1, -1, -1};
	/**
	 * Cumulative start delay for the slide animations. It grows by 1700 ms per square, so square k
	 * starts at k * 1700 ms (0, 1700, 3400, ...).
	 */
	private int MyDelay = 0;
	/**
	 * A field rather than a local: the same index drives the start loop and, later, the grid
	 * placement in RotateWholeView, and each of them resets it to 0 first.
	 */
	private int MyChildAtIndex = -1;
	private float fontSizeBase;

	private MediaPlayer MyWuschSound;
	private MediaPlayer MyLoggingSound;

	/**
	 * Number of second-phase squares currently marked; the square click listener keeps it between
	 * 0 and 5.
	 */
	private int MyChosenSquaresCount = 0;

	/**
	 * Stays false until onResume runs; the delayed swoosh sound plays only while this is true.
	 */
	private boolean isInFront;

	/**
	 * Sets up all state in a fixed order: the topic must be known before the vocabulary query and
	 * the score key can be built, and the views must be found before BindView and the square
	 * building use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_vokabel_band);

		mcontext = this;

		fontSizeBase = FontHelper.getDownScale(this) * FontHelper.getFontBase(this);

		//TODO HANDLING DES SPIELS WENN KEINE BILDER IN DER DATENBANK ENTHALTEN SIND!
		MyWuschSound = MediaPlayer.create(this, R.raw.wusch);
		// MediaPlayer.create returns null if the player cannot be created; onPause checks
		// MyWuschSound for that case.
		MyLoggingSound = MediaPlayer.create(this, R.raw.logging);

		getTopic();
		getAllVokabelnByTopicID();
		// The old score is read once here and reused when the check button adds the points of this
		// round.
		MyOldSpielstand = GetSpielStand();
		findViews();
		BindView();
		// Runs last because it adds squares to layouts that findViews has looked up and BindView
		// has sized.
		Get12RandomVokabeln();
	}

	/**
	 * The key is a string resource followed by the topic name, so each topic keeps its own score.
	 * The value is stored as text, and "0" is returned when no score has been saved yet.
	 */
	private int GetSpielStand()
	{
		String MyFileNamePreferenceName = getString(R.string.preference_file_VokabelBandActivitySpielStand) + MyTopic.getName();

		SharedPreferences sharedPref = getSharedPreferences("WestermennFremdsprachenPrefFile", Context.MODE_PRIVATE);
		return Integer.parseInt(sharedPref.getString(MyFileNamePreferenceName, "0"));
	}

	/**
	 * Writes the score under the same per-topic key that GetSpielStand reads, as a decimal string.
	 * commit() writes synchronously, and its boolean result is ignored.
	 */
	private void SaveSpielStand(int SpielStand)
	{
		String MyFileNamePreferenceName = getString(R.string.preference_file_VokabelBandActivitySpielStand) + MyTopic.getName();

		SharedPreferences sharedPref = getSharedPreferences("WestermennFremdsprachenPrefFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(MyFileNamePreferenceName, String.valueOf(SpielStand));
		editor.commit();
	}

	private void getTopic()
	{
		Intent intent = getIntent();

		application = Application.getCurrentApp();
		// The topic id comes from the launching Intent; -99 is the key looked up when the extra is
		// absent.
		MyTopic = application.MyTopicHashMap.get(intent.getIntExtra(EXTRA_TOPIC_ID, -99));
	}

	private void getAllVokabelnByTopicID()
	{
		MyDbHelper = new VokabelnDBAdapter(this);
		MyDbHelper.open();
		// Queries every vocabulary of the topic with an empty search term, sorted by id in
		// ascending order.
		Vokabeln.VokabelnCursor c = MyDbHelper.SearchVokabln(MyTopic.getId(), "", "id", "asc");
		// The list is taken from the cursor before the cursor and the database are closed.
		MyAllVokabelList = c.getArrayListVokabeln();
		c.close();
		MyDbHelper.close();
	}

	private void findViews()
	{
		MyLinearLayoutActivityVokabelBandParent = (LinearLayout) findViewById(R.id.LinearLayoutActivityVokabelBandParent);
		MyLinearLayoutFirstPhase = (LinearLayout) findViewById(R.id.LinearLayoutFirstPhase);
		MyLinearLayoutSecondPhase = (LinearLayout) findViewById(R.id.LinearLayoutSecondPhase);
		MytxtIntro = (TextView) findViewById(R.id.txtIntro);
		MyRelativeLayoutStart = (RelativeLayout) findViewById(R.id.RelativeLayoutStart);
		MyRelativeLayoutTriangle = (RelativeLayout) findViewById(R.id.RelativeLayoutTriangle);
		MytxtStart = (TextView) findViewById(R.id.txtStart);
		MytxtSecondPhaseStatus = (TextView) findViewById(R.id.txtSecondPhaseStatus);
		MytxtSecondPhaseQuestion = (TextView) findViewById(R.id.txtSecondPhaseQuestion);
		MyRelativeLayoutSecondPhaseQuestionPart = (RelativeLayout) findViewById(R.id.RelativeLayoutSecondPhaseQuestionPart);
		MyRelativeLayoutSecondPhaseStatusPart = (RelativeLayout) findViewById(R.id.RelativeLayoutSecondPhaseStatusPart);
		MyFrameLayoutSecondPhaseSquaresFrontPart = (FrameLayout) findViewById(R.id.FrameLayoutSecondPhaseSquaresFrontPart);
		MyLinearLayoutUeberpruefen = (LinearLayout) findViewById(R.id.LinearLayoutUeberpruefen);
		MytxtUeberpruefen = (TextView) findViewById(R.id.txtUeberpruefen);
		MytxtPunkte = (Typewriter) findViewById(R.id.txtPunkte);
		MytxtAlterSpielstand = (Typewriter) findViewById(R.id.txtAlterSpielstand);
		MytxtNeuerSpielstand = (Typewriter) findViewById(R.id.txtNeuerSpielstand);
	}

	/**
	 * Sizes and spaces the views, and attaches the one-shot start listener and the check listener.
	 */
	private void BindView()
	{
		int MytxtIntroLeftRightMargin = (int) (Config.ScreenWidth * 0.04);
		// Despite its name, this value is used as the top margin of the start area, not of the
		// intro text.
		int MytxtIntroTopMargin = (int) (Config.ScreenHeight * 0.055);

		MytxtIntro.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.0f);
		LinearLayout.LayoutParams MytxtIntroLayoutParams = (LinearLayout.LayoutParams) MytxtIntro.getLayoutParams();
		MytxtIntroLayoutParams.setMargins(MytxtIntroLeftRightMargin, MytxtIntroLeftRightMargin, MytxtIntroLeftRightMargin, MytxtIntroLeftRightMargin);

		MyRelativeLayoutStart.getLayoutParams().height = (int) (Config.ScreenHeight * 0.38);
		LinearLayout.LayoutParams MyRelativeLayoutStartLayoutParams = (LinearLayout.LayoutParams) MyRelativeLayoutStart.getLayoutParams();
		// The start area is 38% of the screen height and sits below the intro, offset by 5.5% of
		// the screen height.
		MyRelativeLayoutStartLayoutParams.setMargins(0, MytxtIntroTopMargin, 0, 0);

		// Starts the first phase: each picture square slides in, waits, and slides out, staggered
		// by MyDelay, and then the delayed flip to the second phase is scheduled.
		MyRelativeLayoutStart.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Removing the listener makes the start a one-time action. A second tap cannot
				// restart the animations or add another 1700 ms per square to MyDelay.
				v.setOnClickListener(null);

				application.buttonSound.start();

				MyRelativeLayoutTriangle.setVisibility(View.GONE);
				MytxtStart.setVisibility(View.GONE);

				MyChildAtIndex = 0;
				for (; MyChildAtIndex < MyRelativeLayoutStart.getChildCount(); MyChildAtIndex++)
				{
					if (MyRelativeLayoutStart.getChildAt(MyChildAtIndex) instanceof VokabelBandVokabelFirstPhaseSquare)
					{
						// With a single value, ObjectAnimator animates from the current
						// translationX to 0. The square therefore slides from its off-screen start
						// offset back to its centred place in 1500 ms.
						final ObjectAnimator oa = ObjectAnimator.ofFloat(MyRelativeLayoutStart.getChildAt(MyChildAtIndex), "translationX", 0);
						oa.setDuration(1500);
						oa.addListener(new AnimatorListenerAdapter()
						{
							@Override
							public void onAnimationStart(Animator animator)
							{
							}

							@Override
							public void onAnimationEnd(Animator animator)
							{
								// The swoosh plays 400 ms after the square arrives, and only if
								// the activity is still in front at that moment.
								new Handler().postDelayed(new Runnable()
								{
									public void run()
									{
										if (isInFront)
										{
											MyWuschSound.start();
										}
									}
								}, 400);
							}
						});

						// Slides the square out to the left after a 500 ms pause. For example,
						// with a 1080 x 1920 screen the target is -(540 + 576) = -1116 px, which
						// is half the width plus the full square side of 0.3 * 1920.
						ObjectAnimator oa2 = ObjectAnimator.ofFloat(MyRelativeLayoutStart.getChildAt(MyChildAtIndex), "translationX", (int) ((Config.ScreenWidth / 2f) + (0.3f * (Config.ScreenHeight))) * -1);
						oa2.setDuration(1500);
						oa2.setStartDelay(500);

						List<Animator> AA = new ArrayList<>();
						AA.add(oa);
						AA.add(oa2);

						// Each set lasts 1500 + 500 + 1500 = 3500 ms. Because the sets start 1700
						// ms apart, a square slides in while the one before it is still pausing or
						// sliding out.
						AnimatorSet AS = new AnimatorSet();
						AS.playSequentially(AA);
						AS.setStartDelay(MyDelay);
						AS.start();
						MyDelay += 1700;
					}
				}

				// The flip is scheduled right away with a fixed 10-second wait. It does not wait
				// for the slide animations to end; with five squares, the last one starts at 6800
				// ms.
				RotateWholeView();
			}
		});

		MyRelativeLayoutTriangle.getLayoutParams().height = (int) (Config.ScreenHeight * 0.22);
		MyRelativeLayoutTriangle.getLayoutParams().width = (int) (Config.ScreenWidth * 0.35);
		MyRelativeLayoutTriangle.addView(new TriangleView(mcontext));

		// The start label's size is 45% of the screen width in pixels, and it has a negative
		// bottom margin of 6.8% of the screen height.
		MytxtStart.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (Config.ScreenWidth * 0.45));
		RelativeLayout.LayoutParams MytxtStartLayoutParams = (RelativeLayout.LayoutParams) MytxtStart.getLayoutParams();
		MytxtStartLayoutParams.setMargins(0, 0, 0, (int) (-0.068 * Config.ScreenHeight));

		MytxtSecondPhaseStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.0f);
		MytxtSecondPhaseQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.80f);

		MyRelativeLayoutSecondPhaseQuestionPart.getLayoutParams().height = (int) (Config.ScreenHeight * 0.1);
		MyRelativeLayoutSecondPhaseQuestionPart.setPadding(MytxtIntroLeftRightMargin, MytxtIntroLeftRightMargin, MytxtIntroLeftRightMargin, MytxtIntroLeftRightMargin);
		MyRelativeLayoutSecondPhaseStatusPart.getLayoutParams().height = (int) (Config.ScreenHeight * 0.2);

		// Together with the 1% margin on each side of every square, this padding fits the grid
		// step of 24% of the screen width used in RotateWholeView.
		int MySecondPhaseSquareMargin = (int) (Config.ScreenWidth * 0.02);
		MyFrameLayoutSecondPhaseSquaresFrontPart.setPadding(MySecondPhaseSquareMargin, MySecondPhaseSquareMargin, MySecondPhaseSquareMargin, 0);

		MyLinearLayoutUeberpruefen.getLayoutParams().height = (int) (Config.ScreenHeight * 0.07);
		MyLinearLayoutUeberpruefen.getLayoutParams().width = (int) (Config.ScreenWidth * 0.7);
		MyLinearLayoutUeberpruefen.setPadding((int) (Config.ScreenWidth * 0.1), 0, 0, 0);
		// Scores the round. Each square that was both shown and marked gives 10 points, so at most
		// 50 per round. The result is saved, and three lines are typed out one after another.
		MyLinearLayoutUeberpruefen.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int MyRightPoints = 0;

				application.buttonSound.start();

				// Hides the button and the status line, and the loop below makes every square
				// unclickable, so the marks cannot change after scoring.
				v.setVisibility(View.GONE);
				MytxtSecondPhaseStatus.setVisibility(View.GONE);

				for (int i = 0; i < MyFrameLayoutSecondPhaseSquaresFrontPart.getChildCount(); i++)
				{
					// Every child of this frame is a second-phase square, since
					// Get12RandomVokabeln adds only those to it.
					MyVokabelBandVokabelSecondPhaseSquare = (VokabelBandVokabelSecondPhaseSquare) MyFrameLayoutSecondPhaseSquaresFrontPart.getChildAt(i);
					MyVokabelBandVokabelSecondPhaseSquare.setClickable(false);

					// Marked squares already show their marker image from the click listener, so
					// only the image is swapped here. The two cases below must also make it
					// visible, and squares that were neither shown nor marked stay unchanged.
					if (MyVokabelBandVokabelSecondPhaseSquare.isWasShown() && MyVokabelBandVokabelSecondPhaseSquare.isWasChosen())
					{
						MyRightPoints += 10;
						((ImageView)MyVokabelBandVokabelSecondPhaseSquare.findViewById(R.id.imgSqaureSecondPhaseImage)).setImageResource(R.drawable.checkrichtig);
					}
					else if (MyVokabelBandVokabelSecondPhaseSquare.isWasShown() && !MyVokabelBandVokabelSecondPhaseSquare.isWasChosen())
					{
						((ImageView)MyVokabelBandVokabelSecondPhaseSquare.findViewById(R.id.imgSqaureSecondPhaseImage)).setImageResource(R.drawable.checkachtung);
						((ImageView)MyVokabelBandVokabelSecondPhaseSquare.findViewById(R.id.imgSqaureSecondPhaseImage)).setVisibility(View.VISIBLE);
					}
					else if (!MyVokabelBandVokabelSecondPhaseSquare.isWasShown() && MyVokabelBandVokabelSecondPhaseSquare.isWasChosen())
					{
						((ImageView)MyVokabelBandVokabelSecondPhaseSquare.findViewById(R.id.imgSqaureSecondPhaseImage)).setImageResource(R.drawable.checkfalsch);
						((ImageView)MyVokabelBandVokabelSecondPhaseSquare.findViewById(R.id.imgSqaureSecondPhaseImage)).setVisibility(View.VISIBLE);
					}
				}

				// For example, 3 correct marks with an old score of 40 give 30 + 40 = 70.
				final int MyNewSpielStand = MyRightPoints + MyOldSpielstand;
				SaveSpielStand(MyNewSpielStand);

				MytxtPunkteString = "Punkte: " + String.valueOf(MyRightPoints);
				MytxtAlterSpielstandString = "Alter Spielstand: " + String.valueOf(MyOldSpielstand);
				MytxtNeuerSpielstandString = "Neuer Spielstand: " + String.valueOf(MyNewSpielStand);

				// Each delay is the time its typewriter needs for the whole string, CharacterDelay
				// times the length. With "Punkte: 30" (10 characters), the second line starts
				// after 10 * CharacterDelay.
				MytxtPunkteDelay = GetTotalDelayTime(MytxtPunkteString);
				MytxtAlterSpielstandDelay = GetTotalDelayTime(MytxtAlterSpielstandString);

				MytxtPunkte.animateText(MytxtPunkteString);
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						MytxtAlterSpielstand.animateText(MytxtAlterSpielstandString);
					}
				}, MytxtPunkteDelay);
				// Starts after the first two lines have finished typing, so the three lines appear
				// one after another rather than at once.
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						MytxtNeuerSpielstand.animateText(MytxtNeuerSpielstandString);

						// A tap on the parent layout closes the activity, but only once the last
						// line has started typing.
						MyLinearLayoutActivityVokabelBandParent.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								((Activity) (mcontext)).finish();
							}
						});
					}
				}, MytxtPunkteDelay + MytxtAlterSpielstandDelay);
			}
		});
		MytxtUeberpruefen.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.0f);
		MytxtUeberpruefen.setPadding((int) (0.02 * Config.ScreenWidth), 0, 0, 0);

		MytxtPunkte.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.5f);
		MytxtPunkte.setCharacterDelay(Config.CharacterDelay);

		MytxtAlterSpielstand.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.5f);
		MytxtAlterSpielstand.setCharacterDelay(Config.CharacterDelay);

		MytxtNeuerSpielstand.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.5f);
		MytxtNeuerSpielstand.setCharacterDelay(Config.CharacterDelay);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		isInFront = true;
	}

	/**
	 * Clears isInFront so that a pending delayed swoosh does not play while the activity is
	 * paused.
	 */
	@Override
	public void onPause()
	{
		super.onPause();

		if (MyWuschSound != null)
		{
			isInFront = false;
		}
	}

	/**
	 * Releases both players. The pending Handler callbacks are not removed here.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();

		MyWuschSound.release();
		MyLoggingSound.release();
	}

	/**
	 * Returns CharacterDelay times the string length as the typing time of that string.
	 */
	public long GetTotalDelayTime(String MyText)
	{
		return Config.CharacterDelay * MyText.length();
	}

	/**
	 * Removes the drawn word from MyAllVokabelList, so a word can be drawn only once. The list
	 * must not be empty, because Random.nextInt(0) throws.
	 */
	private Vokabeln getRandomVokabel()
	{
		generator = new Random();
		return MyAllVokabelList.remove(generator.nextInt(MyAllVokabelList.size()));
	}

	/**
	 * Builds both phases from one draw. Every usable word gets a clickable second-phase square,
	 * and some of them also get a first-phase square that is hidden off to the right.
	 */
	private void Get12RandomVokabeln()
	{
		File MyFile;

		// First-phase squares are 30% of the screen height on each side and are centred in the
		// start area.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (0.3 * Config.ScreenHeight), (int) (0.3 * Config.ScreenHeight));
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		// Second-phase squares are 22% of the screen width, with a 1% margin on each side.
		int MySecondPhaseSquareWidth = (int) (Config.ScreenWidth * 0.22);
		int MySecondPhaseSquareMargin = (int) (Config.ScreenWidth * 0.01);
		LinearLayout.LayoutParams MySecondPhaseSquareLayoutParams = new LinearLayout.LayoutParams(MySecondPhaseSquareWidth, MySecondPhaseSquareWidth);
		MySecondPhaseSquareLayoutParams.setMargins(MySecondPhaseSquareMargin, MySecondPhaseSquareMargin, MySecondPhaseSquareMargin, MySecondPhaseSquareMargin);
		// Counts the words chosen for the first phase; it also indexes MyAskedListIndexes.
		int MyAddedSquares = 0;

		// Draws up to 12 distinct vocabularies that have an existing image file. Each draw takes the
		// word out of the list, so a topic with fewer such words gives fewer squares.
		for (int i = 1; i <= 12 && !MyAllVokabelList.isEmpty(); i++)
		{
			Vokabeln MyVokabel = getRandomVokabel();
			String MyImageFileName = MyVokabel.getBild();
			MyFile = null;

			if (MyImageFileName != null && !MyImageFileName.isEmpty())
			{
				MyFile = new File(Config.STORAGE_ROOT + helper.hashForLocalPath("englisch/stufe3/vokabular/bilder/" + MyImageFileName + ".jpg"));
			}

			// draw again until the vocabulary is unused and has an existing image file
			while ((MyImageFileName == null || MyImageFileName.isEmpty() || MyRandVokablnList.contains(MyVokabel) || MyFile == null || !MyFile.exists()) && !MyAllVokabelList.isEmpty())
			{
				MyVokabel = getRandomVokabel();
				MyImageFileName = MyVokabel.getBild();
				if (MyImageFileName != null && !MyImageFileName.isEmpty())
				{
					MyFile = new File(Config.STORAGE_ROOT + helper.hashForLocalPath("englisch/stufe3/vokabular/bilder/" + MyImageFileName + ".jpg"));
				}
			}

			// Reached when the list ran out during redrawing and the last draw still had no
			// existing image. No further squares are added.
			if (MyFile == null || !MyFile.exists())
				break;
			// Keeps the order of the added words: the second-phase children and this list share
			// the same order.
			MyRandVokablnList.add(MyVokabel);

			MyVokabelBandVokabelSecondPhaseSquare = new VokabelBandVokabelSecondPhaseSquare(mcontext, MyVokabel);
			MyVokabelBandVokabelSecondPhaseSquare.setLayoutParams(MySecondPhaseSquareLayoutParams);
			// Toggles the mark on a square. A sixth mark is refused, but a marked square can
			// always be unmarked. The check button is visible only at exactly five marks.
			MyVokabelBandVokabelSecondPhaseSquare.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Returning early here skips the sound and keeps the count at 5.
					if(!((VokabelBandVokabelSecondPhaseSquare) v).isWasChosen() && MyChosenSquaresCount >= 5)
					{
						return;
					}

					MyLoggingSound.start();

					((VokabelBandVokabelSecondPhaseSquare) v).setWasChosen(!((VokabelBandVokabelSecondPhaseSquare) v).isWasChosen());

					if (((VokabelBandVokabelSecondPhaseSquare) v).isWasChosen())
					{
						MyChosenSquaresCount++;
						((ImageView) ((VokabelBandVokabelSecondPhaseSquare) v).findViewById(R.id.imgSqaureSecondPhaseImage)).setVisibility(View.VISIBLE);
					}
					else
					{
						MyChosenSquaresCount--;
						((ImageView) ((VokabelBandVokabelSecondPhaseSquare) v).findViewById(R.id.imgSqaureSecondPhaseImage)).setVisibility(View.INVISIBLE);
					}

					MytxtSecondPhaseStatus.setText("Du hast " + MyChosenSquaresCount + " von 5 Vokabeln markiert");

					// For example, unmarking one of five marks drops the count to 4 and hides the
					// check button again.
					if(MyChosenSquaresCount == 5)
					{
						MyLinearLayoutUeberpruefen.setVisibility(View.VISIBLE);
					}
					else
					{
						MyLinearLayoutUeberpruefen.setVisibility(View.GONE);
					}
				}
			});
			MyFrameLayoutSecondPhaseSquaresFrontPart.addView(MyVokabelBandVokabelSecondPhaseSquare);

			// (int)(Math.random() * 2 + 1) is 1 or 2, so each word is shown with about even odds
			// until five are shown. Later draws are never shown, and fewer than five may be shown
			// in total.
			if (MyAddedSquares < 5 && (int) (Math.random() * 2 + 1) != 1)
			{
				MyVokabelBandVokabelSecondPhaseSquare.setWasShown(true);
				// Records the draw number i (1 to 12) in the next free slot.
				MyAskedListIndexes[MyAddedSquares] = i;

				// The last element of the list is the word that was just added.
				VokabelBandVokabelFirstPhaseSquare MyVokabelBandVokabelFirstPhaseSquare = new VokabelBandVokabelFirstPhaseSquare(this, MyRandVokablnList.get(MyRandVokablnList.size() - 1));
				MyVokabelBandVokabelFirstPhaseSquare.setLayoutParams(layoutParams);
				MyRelativeLayoutStart.addView(MyVokabelBandVokabelFirstPhaseSquare);

				MyAddedSquares++;
			}
		}

		// Moves each first-phase square right by half the screen width plus half its side, at once
		// (duration 0). This is the offset that the start animation slides back to 0.
		for (int i = 0; i < MyRelativeLayoutStart.getChildCount(); i++)
		{
			if (MyRelativeLayoutStart.getChildAt(i) instanceof VokabelBandVokabelFirstPhaseSquare)
			{
				ObjectAnimator.ofFloat(MyRelativeLayoutStart.getChildAt(i), "translationX", Config.ScreenWidth / 2f + (0.15f * (Config.ScreenHeight))).setDuration(0).start();
			}
		}
	}

	/**
	 * Waits 10 seconds and then flips the whole view. At the edge-on point of the flip, phase one
	 * is swapped for phase two, and the squares are then laid out as a grid.
	 */
	private void RotateWholeView()
	{
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				// The first quarter turn takes 600 ms, from 0 to -90 degrees, where the view is
				// edge-on and its content cannot be seen.
				float from = 0f;
				float to = -90f;
				final ObjectAnimator MyFirstRotationObjectAnimator = ObjectAnimator.ofFloat(MyLinearLayoutActivityVokabelBandParent, "rotationY", from, to);
				MyFirstRotationObjectAnimator.setDuration(600);
				MyFirstRotationObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
				MyFirstRotationObjectAnimator.addListener(new AnimatorListenerAdapter()
				{
					@Override
					public void onAnimationStart(Animator animator)
					{
					}

					// The swap happens while the view is edge-on, so the user never sees it.
					@Override
					public void onAnimationEnd(Animator animator)
					{
						MyLinearLayoutFirstPhase.setVisibility(View.GONE);
						MyLinearLayoutSecondPhase.setVisibility(View.VISIBLE);
					}
				});

				// Jumps instantly from -90 to -270 degrees. The view is still edge-on, but the
				// last quarter turn then shows the new content unmirrored.
				from = -90f;
				to = -270f;
				final ObjectAnimator MyFlipViewObjectAnimator = ObjectAnimator.ofFloat(MyLinearLayoutActivityVokabelBandParent, "rotationY", from, to);
				MyFlipViewObjectAnimator.setDuration(0);

				// Ends at -360 degrees, which looks the same as 0.
				from = -270f;
				to = -360f;
				final ObjectAnimator MyLastRotationObjectAnimator = ObjectAnimator.ofFloat(MyLinearLayoutActivityVokabelBandParent, "rotationY", from, to);
				MyLastRotationObjectAnimator.setDuration(600);
				MyLastRotationObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

				List<Animator> AA = new ArrayList<>();
				AA.add(MyFirstRotationObjectAnimator);
				AA.add(MyFlipViewObjectAnimator);
				AA.add(MyLastRotationObjectAnimator);

				AnimatorSet AS = new AnimatorSet();
				AS.playSequentially(AA);

				AS.addListener(new Animator.AnimatorListener()
				{
					@Override
					public void onAnimationStart(Animator animation)
					{
					}

					@Override
					public void onAnimationEnd(Animator animation)
					{
						// Waits 500 ms after the flip ends and then spreads the squares, which all
						// start at the frame's top-left, into the grid over 1000 ms.
						new Handler().postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								MyChildAtIndex = 0;

								// Lays the 12 squares out as 4 columns by 3 rows, column first:
								// child index is x * 3 + y, so children 0, 1 and 2 fill the first
								// column. A topic with fewer squares leaves the last places
								// empty.
								for (int x = 0; x < 4; x++)
								{
									for (int y = 0; y < 3; y++)
									{
										// The step is 24% of the screen width: the 22% square plus
										// the 1% margin on each side. For example, with a 1000 px
										// width, column x sits at 240 * x px and row y at 240 * y
										// px.
										ObjectAnimator.ofFloat(MyFrameLayoutSecondPhaseSquaresFrontPart.getChildAt(MyChildAtIndex), "translationX", (int) ((Config.ScreenWidth * 0.24)) * x).setDuration(1000).start();
										ObjectAnimator.ofFloat(MyFrameLayoutSecondPhaseSquaresFrontPart.getChildAt(MyChildAtIndex), "translationY", (int) ((Config.ScreenWidth * 0.24)) * y).setDuration(1000).start();
										MyChildAtIndex++;
									}
								}
							}
						}, 500);
					}

					@Override
					public void onAnimationCancel(Animator animation)
					{
					}

					@Override
					public void onAnimationRepeat(Animator animation)
					{
					}
				});

				AS.start();
			}
		}, 10000);
	}

}
