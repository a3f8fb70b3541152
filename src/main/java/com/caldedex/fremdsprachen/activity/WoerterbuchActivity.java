/*
 * Shows a searchable vocabulary list backed by a database cursor, with a popup that shows a chosen
 * word's picture, translation and optional sound. onCreate opens VokabelnDBAdapter, builds the
 * nested cursor adapter and installs a filter provider, then CheckShowHelp, findViews and
 * bindViews run in that order. Text typed into the search field drives two things: an asynchronous
 * filter that swaps the list's cursor, and a synchronous count query that decides whether the list
 * and header or the message is visible. Header clicks change the OrderBy and Direction fields and
 * refilter, so each query made afterwards uses the new ordering. The popup views are static so
 * that the static adapter can fill them when a row is tapped.
 */
package com.caldedex.fremdsprachen.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.adapter.VokabelnDBAdapter;
import com.caldedex.fremdsprachen.helper.ContextHelper;
import com.caldedex.fremdsprachen.helper.FontHelper;
import com.caldedex.fremdsprachen.helper.ImageHelper;
import com.caldedex.fremdsprachen.model.Vokabeln;
import com.caldedex.fremdsprachen.support.Config;
import com.caldedex.fremdsprachen.views.HelpView;

import java.io.File;
import java.io.IOException;

/**
 * Wörterbuch / Vocabulary view.
 */
public class WoerterbuchActivity extends BaseActivity {

    /**
     * Key for the int topic id in the starting Intent. When it is missing, onCreate reads -1, and
     * the list stays empty until at least three characters are typed.
     */
    public static final String EXTRA_TOPIC_ID =
            "com.caldedex.fremdsprachen.WoerterbuchActivity_EXTRA_TOPIC_ID";

    VokabelnDBAdapter MyDbHelper;
    VokabelnCursorAdapter MyVokabelnCursorAdapter;
    ListView MyVocabularyListView;
    View MyVocabularyListHeaderView;
    /**
     * Both sort fields are read each time a query runs, not captured once. They are passed
     * unchanged as the ordering arguments to SearchVokabln, and this class only ever assigns them
     * the literals used here.
     */
    String OrderBy = "fremdsprache";      // Default sort ordering option
    String Direction = "asc";             // Ascending / Desc
    TextView MyHeaderDeutschTextView, MyHeaderEnglishTextView;
    ImageView MyImgDeutschHeaderIcon, MyImgEnglishHeaderIcon;
    LinearLayout MyHeaderLeftCol, MyHeaderRightCol;
    LinearLayout MyLinearLayout_txtMsg;
    TextView MytxtMsg;
    /**
     * These popup views are static because VokabelnCursorAdapter is a static nested class and
     * reaches them directly from OnItemClickHandler. findViews must assign them before any row can
     * be tapped.
     */
    static ImageView MyimgCloseIconPopup, MyimgPlayIconPopup;
    LinearLayout MyLinearLayout_CloseImagePopup, MyLinearLayout_PlayImagePopup;
    static LinearLayout MyLinearLayout_Popup;
    static TextView MytxtEnglishWordPopup, MytxtDeutschWordPopup;
    static ImageView MyimgPopup;
    LinearLayout MyContent;
    boolean ShowHelp = true;
    /**
     * Holds -2 only until onCreate replaces it with the extra, or with -1 when the extra is
     * absent. Any value of 0 or below means no topic is selected, and the list is then shown only
     * for searches of three or more characters.
     */
    private int MyTopicID = -2;
    float fontSizeBase;
    RelativeLayout RelativeLayoutHeader;

    EditText MySearchEditText;
    HelpView MyHelpView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_woerterbuch);
        // Set up Final Variables to Hold Data for Filter
        Intent intent = getIntent();
        // A final copy of the same id, used by the anonymous filter provider below. The provider
        // therefore searches with the topic fixed at creation.
        final int MyFinalTopicID = intent.getIntExtra(
                WoerterbuchActivity.EXTRA_TOPIC_ID, -1);

        MyTopicID = intent.getIntExtra(
                WoerterbuchActivity.EXTRA_TOPIC_ID, -1);

        // The product of the two helper factors is the pixel base size that later setTextSize
        // calls scale. For example, a factor of 0.5 and a base of 40 give 20 px, and the hint text
        // at 1.2 times that becomes 24 px.
        fontSizeBase = FontHelper.getDownScale(this) * FontHelper.getFontBase(this);

        // Load data into the adapter
        MyDbHelper = new VokabelnDBAdapter(this);
        MyDbHelper.open();
        // With a topic, the adapter starts on a full topic query with empty search text, so rows
        // can show before anything is typed. Without one it starts with a null cursor and gets its
        // first cursor from the filter.
        if (MyTopicID > 0) {
            MyVokabelnCursorAdapter = new VokabelnCursorAdapter(this,
                    MyDbHelper.SearchVokabln(MyTopicID, "", OrderBy, Direction));
        } else {
            MyVokabelnCursorAdapter = new VokabelnCursorAdapter(this, null);
        }

        // The provider runs on the filter's worker thread. Its result replaces the adapter's
        // cursor through CursorAdapter's filter, and the adapter closes the previous cursor.
        MyVokabelnCursorAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Vokabeln.VokabelnCursor runQuery(CharSequence constraint) {
                // Reads OrderBy and Direction through the activity at the moment the query runs.
                // This is why the sort handlers only need to change those fields and call filter
                // again.
                return MyDbHelper.SearchVokabln(MyFinalTopicID, constraint.toString(), WoerterbuchActivity.this.OrderBy, WoerterbuchActivity.this.Direction);
            }
        });

        // Must run before bindViews, which reads ShowHelp to decide whether the help view appears.
        CheckShowHelp();
        findViews();
        bindViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the list's cursor, then the database.
        MyVokabelnCursorAdapter.changeCursor(null);
        MyDbHelper.close();
    }

    /**
     * Shows help only once. The first call finds no stored value, leaves ShowHelp true and stores
     * "true". Any later call finds a non-empty value and sets ShowHelp to false.
     */
    private void CheckShowHelp() {
        final String prefKey = getString(R.string.preference_file_WeorterbuchHelp);
        final String prefValue = "true";

        SharedPreferences sharedPref = getSharedPreferences("WestermennFremdsprachenPrefFile", Context.MODE_PRIVATE);
        String HelpShown = sharedPref.getString(prefKey, "");

        if (!"".equals(HelpShown)) {
            ShowHelp = false;
        } else {
            SharedPreferences.Editor editor = sharedPref.edit();

            editor.putString(prefKey, prefValue);
            // commit writes synchronously, so the flag is already stored when onCreate continues.
            editor.commit();
        }
    }

    /**
     * Only looks views up and changes nothing, which is why bindViews must come after it.
     */
    private void findViews() {
        MyContent = (LinearLayout) findViewById(R.id.content);

        MyLinearLayout_Popup = (LinearLayout) findViewById(R.id.LinearLayout_Popup);
        MyLinearLayout_CloseImagePopup = (LinearLayout) findViewById(R.id.LinearLayout_CloseImagePopup);
        MyLinearLayout_PlayImagePopup = (LinearLayout) findViewById(R.id.LinearLayout_PlayImagePopup);
        MyLinearLayout_txtMsg = (LinearLayout) findViewById(R.id.LinearLayout_txtMsg);
        MytxtMsg = (TextView) findViewById(R.id.txtMsg);

        MyimgCloseIconPopup = (ImageView) findViewById(R.id.imgCloseIconPopup);
        MyimgPlayIconPopup = (ImageView) findViewById(R.id.imgPlayIcon);

        MytxtEnglishWordPopup = (TextView) findViewById(R.id.txtEnglishWordPopup);
        MytxtDeutschWordPopup = (TextView) findViewById(R.id.txtDeutschWordPopup);
        MyimgPopup = (ImageView) findViewById(R.id.imgPopup);

        MyVocabularyListView = (ListView) findViewById(R.id.VocabularyListView);

        RelativeLayoutHeader = (RelativeLayout) findViewById(R.id.RelativeLayoutHeader);

        // Inflated without a parent so that bindViews can add it to RelativeLayoutHeader itself.
        // The header's column, text and icon views are looked up inside this inflated view, not in
        // the activity layout.
        MyVocabularyListHeaderView = getLayoutInflater().inflate(R.layout.vocabulary_list_header_view, null);
        MyHeaderEnglishTextView = (TextView) MyVocabularyListHeaderView.findViewById(R.id.txtEnglish);
        MyHeaderDeutschTextView = (TextView) MyVocabularyListHeaderView.findViewById(R.id.txtDeutsch);
        MyImgEnglishHeaderIcon = (ImageView) MyVocabularyListHeaderView.findViewById(R.id.imgEnglishHeaderIcon);
        MyImgDeutschHeaderIcon = (ImageView) MyVocabularyListHeaderView.findViewById(R.id.imgDeutschHeaderIcon);
        MyHeaderLeftCol = (LinearLayout) MyVocabularyListHeaderView.findViewById(R.id.LeftColumn);
        MyHeaderRightCol = (LinearLayout) MyVocabularyListHeaderView.findViewById(R.id.RightColumn);

        MySearchEditText = (EditText) findViewById(R.id.SearchEditText);

        MyHelpView = (HelpView) findViewById(R.id.HelpView);
    }

    private void bindViews(){

        // SCREEN ORIENTATION + SCREEN RESOLUTION

        MyContent.setBackground(ImageHelper.resize(this, R.drawable.lupe, (int) Config.ScreenWidth, (int) Config.ScreenHeight));

        // The cast requires the popup's background in the layout to be a GradientDrawable. Any
        // other drawable type throws ClassCastException here.
        GradientDrawable popupBackground = (GradientDrawable) MyLinearLayout_Popup.getBackground(); //Set Image Popup Background Color to WHITE: FFFFFF
        popupBackground.setColor(Color.WHITE);

        // Each popup button column gets 15 percent of the screen width, for example 162 px on a
        // 1080 px wide screen.
        MyLinearLayout_CloseImagePopup.getLayoutParams().width =  (int) (Config.ScreenWidth * 0.15);
        MyLinearLayout_PlayImagePopup.getLayoutParams().width =  (int) (Config.ScreenWidth * 0.15);

        MytxtMsg.setText(R.string.vocabulary_search_txtMsg);
        MytxtMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.2f);

        // The cast binds before the multiplication, so a menu icon height of 48.7 becomes 48 and
        // then 96 px.
        MyimgCloseIconPopup.getLayoutParams().height = (int) Config.Icon_Menu_Height * 2;
        MyimgCloseIconPopup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLinearLayout_Popup.setVisibility(View.GONE);
            }
        });

        MyimgPlayIconPopup.getLayoutParams().height = (int) Config.Icon_Menu_Height * 2;

        // FONT SIZE & RESOLUTION !!! Important do not delete
        MytxtEnglishWordPopup.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.0f);
        MytxtDeutschWordPopup.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.0f);

        // Set Popup IMAGE Size
        MyimgPopup.getLayoutParams().width = (int) ((Config.ScreenWidth / 2));

        // ### HELP VIEW ### SET TEXTVIEW CONTENT
        if (ShowHelp) {
            // Runs only on the first visit recorded by CheckShowHelp. Otherwise the help view
            // keeps its visibility from the layout.
            MyHelpView.SetHelpText(R.string.WeorterbuchHelp);
            MyHelpView.setVisibility(View.VISIBLE);
        }

        // HEADER

        // FONT SIZE & RESOLUTION !!! Important do not delete
        MyHeaderEnglishTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.0f);

        // The text views and their enclosing columns both call the same sort handler, so a tap
        // anywhere in a header half sorts that language.
        MyHeaderEnglishTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EnglishSortClicked();
            }
        });

        MyHeaderDeutschTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.0f);

        MyHeaderDeutschTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DeutschSortClicked();
            }
        });

        // RESOLUTION & Clickable Columns
        MyHeaderLeftCol.getLayoutParams().width = (int) ((Config.ScreenWidth / 2));
        MyHeaderLeftCol.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EnglishSortClicked();
            }
        });

        // RESOLUTION & Clickable Columns
        MyHeaderRightCol.getLayoutParams().width = (int) ((Config.ScreenWidth / 2));
        MyHeaderRightCol.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DeutschSortClicked();
            }
        });

        // if a topic is selected, show the list and header right away
        RelativeLayoutHeader.addView(MyVocabularyListHeaderView);
        // Attaches the adapter at once only for a topic. Without a topic, the list gets its
        // adapter from the search watcher after three characters.
        if (MyTopicID > 0) {
            MyVocabularyListView.setAdapter(MyVokabelnCursorAdapter);
            MyLinearLayout_txtMsg.setVisibility(View.GONE);
            MyVocabularyListView.setVisibility(View.VISIBLE);
            RelativeLayoutHeader.setVisibility(View.VISIBLE);
        }

        // The two callbacks work separately. onTextChanged sets the adapter and starts the
        // asynchronous filter, while afterTextChanged runs its own query only to count rows and
        // choose which views to show.
        MySearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, with no topic, "ca" detaches the adapter and "cat" attaches it and
                // filters. With a topic, any text, even empty, filters within that topic.
                if (MyTopicID > 0 || s.toString().length() >= 3) {
                    MyVocabularyListView.setAdapter(MyVokabelnCursorAdapter);
                    WoerterbuchActivity.this.MyVokabelnCursorAdapter.getFilter().filter(s.toString());
                } else {
                    MyVocabularyListView.setAdapter(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (MyTopicID > 0 || MySearchEditText.getText().toString().length() >= 3) {
                    // This cursor is used only for getCount and is closed below. The list's own
                    // cursor comes from the filter, so visibility can be decided before the
                    // filtered rows arrive.
                    Vokabeln.VokabelnCursor MyCurs = MyDbHelper.SearchVokabln(MyTopicID, MySearchEditText.getText().toString(), OrderBy, Direction);
                    // An empty result hides the list, header and popup and shows the no-result
                    // message in the same area that holds the search hint.
                    if (MyCurs == null || MyCurs.getCount() == 0) {
                        MytxtMsg.setText(R.string.vocabulary_search_noresult);
                        MyLinearLayout_txtMsg.setVisibility(View.VISIBLE);
                        MyVocabularyListView.setVisibility(View.GONE);
                        RelativeLayoutHeader.setVisibility(View.GONE);
                        MyLinearLayout_Popup.setVisibility(View.GONE);

                    } else {
                        MyLinearLayout_txtMsg.setVisibility(View.GONE);
                        MyVocabularyListView.setVisibility(View.VISIBLE);
                        RelativeLayoutHeader.setVisibility(View.VISIBLE);
                    }
                    if (MyCurs != null)
                        MyCurs.close();
                } else {
                    // Below three characters with no topic, the hint message returns and any open
                    // popup is closed.
                    MytxtMsg.setText(R.string.vocabulary_search_txtMsg);
                    MyLinearLayout_txtMsg.setVisibility(View.VISIBLE);
                    MyVocabularyListView.setVisibility(View.GONE);
                    RelativeLayoutHeader.setVisibility(View.GONE);
                    MyLinearLayout_Popup.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
    }

    /**
     * The first tap on this column switches the ordering to the foreign-language column,
     * ascending. Each further tap toggles the direction: from "asc" it shows the up icon and sets
     * "desc", and from "desc" it shows the down icon and sets "asc".
     */
    private void EnglishSortClicked() {

        MyHeaderEnglishTextView.setTextColor(Color.WHITE);
        // A white label marks the active sort column and the grey label marks the other one.
        MyHeaderDeutschTextView.setTextColor(getResources().getColor(R.color.farbeMittelgrauStandard));

        // Reference equality works here because OrderBy and Direction only ever hold the interned
        // literals assigned in this class. Assigning a computed string would stop these branches
        // from matching.
        if (OrderBy == "fremdsprache") {
            if (Direction == "asc") {
                MyImgEnglishHeaderIcon.setImageResource(R.drawable.hochaktiv);  // Icon PfeilHoch
                Direction = "desc";
            } else {
                MyImgEnglishHeaderIcon.setImageResource(R.drawable.runteraktiv);  // Icon PfeilRunter
                Direction = "asc";
            }
        } else {
            MyImgEnglishHeaderIcon.setImageResource(R.drawable.runteraktiv);  // Icon PfeilRunter
            MyImgDeutschHeaderIcon.setImageResource(R.drawable.runterpassiv);  // Icon Runter
            OrderBy = "fremdsprache";
            Direction = "asc";
        }

        // Refilters with the current search text so that the provider reruns the query with the
        // new OrderBy and Direction.
        MyVokabelnCursorAdapter.getFilter().filter(MySearchEditText.getText());
    }

    /**
     * Same behaviour as EnglishSortClicked, mirrored for the "deutsch" ordering and the other
     * header icons.
     */
    private void DeutschSortClicked() {
        MyHeaderDeutschTextView.setTextColor(Color.WHITE);
        MyHeaderEnglishTextView.setTextColor(getResources().getColor(R.color.farbeMittelgrauStandard));

        if (OrderBy == "deutsch") {
            if (Direction == "asc") {
                MyImgDeutschHeaderIcon.setImageResource(R.drawable.hochaktiv);  // Icon PfeilHoch
                Direction = "desc";
            } else {
                MyImgDeutschHeaderIcon.setImageResource(R.drawable.runteraktiv);  // Icon PfeilRunter
                Direction = "asc";
            }
        } else {
            MyImgDeutschHeaderIcon.setImageResource(R.drawable.runteraktiv);  // Icon PfeilRunter
            MyImgEnglishHeaderIcon.setImageResource(R.drawable.runterpassiv);  // Icon Runter
            OrderBy = "deutsch";
            Direction = "asc";
        }

        // Refilters with the current search text so that the new ordering takes effect.
        MyVokabelnCursorAdapter.getFilter().filter(MySearchEditText.getText());
    }

    // Derived from CursorAdapter
    private static class VokabelnCursorAdapter extends CursorAdapter {
        public VokabelnCursorAdapter(Context context) {
            super(context,null,false);
                        this.helper = new ContextHelper(context);
            this.fontSizeBase = FontHelper.getDownScale(context) * FontHelper.getFontBase(context);
        }

        public VokabelnCursorAdapter(Context context, Vokabeln.VokabelnCursor c) {
            // Flags 0 means no automatic requery. New rows arrive only when the filter swaps in a
            // new cursor.
            super(context, c, 0);
            this.MyVokabelnCursor = c;
            this.helper = new ContextHelper(context);
            this.fontSizeBase = FontHelper.getDownScale(context) * FontHelper.getFontBase(context);
        }
        /**
         * Holds the cursor most recently passed to bindView. It is set on every bind.
         */
        Vokabeln.VokabelnCursor MyVokabelnCursor;

        TextView MyItemListEnglishTextView, MyItemListDeutschTextView;

        File MyFile;
        Bitmap myBitmap;
        /**
         * Refers to the player created by the latest tap on the play icon. Each tap replaces it
         * with a new instance.
         */
        public MediaPlayer  MyMediaPlayer;
        private ContextHelper helper;
        float fontSizeBase;

        // The newView method is used to inflate a new view and return it,
        // you don't bind any data to the view at this point.
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.vokabeln_search_item, parent, false);
        }

        // add data in bindView
        @Override
        public void bindView(View view, Context context, Cursor cursor) {

            // The cast requires every cursor given to this adapter to be a
            // Vokabeln.VokabelnCursor, which both the constructor and the filter provider supply.
            MyVokabelnCursor = (Vokabeln.VokabelnCursor) cursor;
            final Vokabeln MyVokabel = MyVokabelnCursor.getVokabel();

            final LinearLayout MyHeaderLeftCol = (LinearLayout) view.findViewById(R.id.LeftColumn);
            // The cast binds before the division, so a screen width of 1081.5 becomes 1081 and
            // then 540 px per column.
            MyHeaderLeftCol.getLayoutParams().width =  (int)Config.ScreenWidth / 2;

            final LinearLayout MyHeaderRightCol = (LinearLayout) view.findViewById(R.id.RightColumn);
            MyHeaderRightCol.getLayoutParams().width =  (int)Config.ScreenWidth / 2;

            MyItemListEnglishTextView = (TextView) view.findViewById(R.id.txtEnglish);
            MyItemListEnglishTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.0f);
            // A word type of 3 gets a "to " prefix, so "run" is shown as "to run". Any other type
            // shows the word unchanged.
            MyItemListEnglishTextView.setText(((MyVokabel.getWortart()==3) ? "to " : "") + MyVokabel.getFremdsprache());

            // Rows are recycled, so every bind replaces the three click listeners with new ones
            // that capture this row's Vokabeln. Otherwise a tap would open the word that was
            // previously bound to the view.
            MyItemListEnglishTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnItemClickHandler(MyVokabel);
                }
            });

            MyItemListDeutschTextView = (TextView) view.findViewById(R.id.txtDeutsch);
            MyItemListDeutschTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.0f);
            MyItemListDeutschTextView.setText(MyVokabel.getDeutsch());
            MyItemListDeutschTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnItemClickHandler(MyVokabel);
                }
            });
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnItemClickHandler(MyVokabel);
                }
            });
        }

            /**
             * Fills the shared popup for one word, then makes it visible. The image falls back to
             * the placeholder when the name is null or empty or when the hashed local file does
             * not exist.
             */
            private void OnItemClickHandler(Vokabeln MyVokabel) {

                // Get the name of the picture and build its local path
                String MyImageFileName =  MyVokabel.getBild();
                if (MyImageFileName!=null && !MyImageFileName.isEmpty()) {
                    // The local file path is Config.STORAGE_ROOT followed by the helper's hash of
                    // a fixed relative path that ends in the picture name and ".jpg".
                    MyFile = new File(Config.STORAGE_ROOT + helper.hashForLocalPath("englisch/stufe3/vokabular/bilder/" + MyImageFileName + ".jpg"));
                    // Display the picture in ImageView If exists
                    if (MyFile.exists()) {
                        myBitmap = BitmapFactory.decodeFile(MyFile.getAbsolutePath());
                        MyimgPopup.setImageBitmap(myBitmap);
                    } else {           // No pict => display placeholder
                        MyimgPopup.setImageResource(R.drawable.keinbild);
                    }
                } else {            // No pict => display placeholder
                    MyimgPopup.setImageResource(R.drawable.keinbild);
                }

                // Get the name of the sound and build its local path
                String MySoundFileName =  MyVokabel.getSoundFremdsprache();
                // The play icon is shown only when the hashed ".mp3" file exists locally.
                // Otherwise the icon is hidden, and its listener from an earlier word stays
                // attached but cannot be reached.
                if (MySoundFileName!=null && !MySoundFileName.isEmpty()) {
                    MyFile = new File(Config.STORAGE_ROOT + helper.hashForLocalPath("englisch/stufe3/vokabular/sounds/" + MyVokabel.getSoundFremdsprache() + ".mp3"));
                    // Display PLAY Icon IF sound exists. Hide if not
                    if (MyFile.exists()){
                        // Display Play Icon
                        MyimgPlayIconPopup.setVisibility(View.VISIBLE);
                        // Manage Click on Play Icon => play the local sound, release the player on completion
                        MyimgPlayIconPopup.setOnClickListener(new OnClickListener() {
                            // The listener reads the MyFile field when it is clicked, not when it
                            // is created. It gets the sound file because the sound path is the
                            // last value assigned to MyFile in this handler, so moving the image
                            // assignment after it would play the wrong path.
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Play Audio
                                    MyMediaPlayer = new MediaPlayer();
                                    // Each playback releases its own player when it finishes,
                                    // because a new MediaPlayer is created on every tap.
                                    MyMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            mp.release();
                                        }
                                    });
                                    MyMediaPlayer.setDataSource(MyFile.getAbsolutePath());
                                    // Prepares synchronously on the UI thread. An unreadable file
                                    // raises IOException, which releases the player and is logged.
                                    MyMediaPlayer.prepare();
                                    MyMediaPlayer.start();
                                } catch (IOException e) {
                                    MyMediaPlayer.release();
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // HIDE PLAY Icon
                        MyimgPlayIconPopup.setVisibility(View.GONE);
                    }
                } else {
                    // HIDE PLAY Icon
                    MyimgPlayIconPopup.setVisibility(View.GONE);
                }

                // Add data to the Popup
                MytxtEnglishWordPopup.setText(((MyVokabel.getWortart()==3) ? "to " : "") + MyVokabel.getFremdsprache());
                MytxtDeutschWordPopup.setText(MyVokabel.getDeutsch());
                // The popup stays visible until the close icon is tapped or the search field hides
                // it.
                MyLinearLayout_Popup.setVisibility(View.VISIBLE);
            }
    }

}
