/*
 * Builds a custom action bar from the actionbar_view layout and sizes its parts from Config values
 * each time it is attached to a window. The constructor reads three XML attributes into the
 * main-activity flag, the help flag and the mode. onAttachedToWindow then uses those fields to
 * size the left, normal-right and search-right parts. It also swaps the menu icon for a help icon,
 * hides the parts the mode does not use, and wires the left part as a back button that cancels and
 * finishes the hosting activity. The setters only take effect if called before the view is
 * attached, since all layout work happens there.
 */
package com.caldedex.fremdsprachen.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.application.Application;
import com.caldedex.fremdsprachen.helper.FontHelper;
import com.caldedex.fremdsprachen.support.Config;

import java.util.ArrayList;

public class ActionBarView extends RelativeLayout {
    private static final String TAG = "ActionBarView";

    /**
     * Maps the integer read from the mode attribute to a display variant through fromId.
     */
    private enum Mode {
        NORMAL(0),      //Normaler Modus
        SEARCH(1),      //Suchmodus
        NORMAL_NO_MENU(2); //Normaler Modus ohne Menubutton

        int id;

        Mode(int id) {
            this.id = id;
        }

        /**
         * Scans the three constants in order. An id with no match, for example 3, throws
         * IllegalArgumentException, so a bad mode value in XML fails in the constructor.
         */
        static Mode fromId(int id) {
            for (Mode f : values()) {
                if (f.id == id) {
                    return f;
                }
            }
            // nicht gefunden ;/
            throw new IllegalArgumentException();
        }
    }

    private Context mContext;
    private boolean IsInMainActivity = false;

    public boolean isInMainActivity() {
        return IsInMainActivity;
    }

    public void setInMainActivity(boolean inMainActivity) {
        IsInMainActivity = inMainActivity;
    }

    private boolean HasHelp = false;

    public boolean isHasHelp() {
        return HasHelp;
    }

    public void setHasHelp(boolean HasHelp) {
        this.HasHelp = HasHelp;
    }

    private Mode ActionBarMode;

    public Mode getActionBarMode() {
        return ActionBarMode;
    }

    public void setActionBarMode(Mode ActionBarMode) {
        this.ActionBarMode = ActionBarMode;
    }

    private Activity activity;
    private Intent returnIntent;


    public ActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //Init General settings
        Application.InitializeGeneralSettings(context);

        mContext = context;
        // The cast requires the view to be created with an Activity context; any other context
        // throws ClassCastException here. The activity is kept so the back click can set its
        // result and finish it.
        this.activity = ((Activity) context);
        // Empty intent sent back with RESULT_CANCELED on back navigation; nothing is put into it
        // in this class.
        returnIntent = new Intent();

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ActionbarViewAttr, 0, 0);
        try {
            // The mode id defaults to 0 (NORMAL).
            IsInMainActivity = a.getBoolean(R.styleable.ActionbarViewAttr_isInMainActivity, false);
            HasHelp = a.getBoolean(R.styleable.ActionbarViewAttr_hasHelp, false);
            int ActionBarModeId = a.getInt(R.styleable.ActionbarViewAttr_mode, 0); //Gemeint sind die enum Werte für den mode
            ActionBarMode = Mode.fromId(ActionBarModeId);
        } finally {
            // Recycling in finally releases the TypedArray even when fromId throws for an unknown
            // mode.
            a.recycle();
        }

        //not same as linearlayout.inflate
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout directly to this view, so the findViewById calls in
        // onAttachedToWindow search it.
        layoutInflater.inflate(R.layout.actionbar_view, this, true);
    }

    //sieht so aus als müssten hier die Positionierungen vorgenommen werden
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Base text size in pixels: the font base times the device down-scale factor. The title
        // uses it as is and the search field uses 1.5 times it.
        float fontSizeBase = FontHelper.getDownScale(mContext) * FontHelper.getFontBase(mContext);

        RelativeLayout MyActionBarNormalRightPart = (RelativeLayout) findViewById(R.id.ActionBarNormalRightPart);
        RelativeLayout MyActionBarSearchRightPart = (RelativeLayout) findViewById(R.id.ActionBarSearchRightPart);
        RelativeLayout MyActionBarLeftPart = (RelativeLayout) findViewById(R.id.ActionBarLeftPart);
        ImageView Myicon_luek = (ImageView) findViewById(R.id.icon_luek);
        ImageView MyIconMenu = (ImageView) findViewById(R.id.icon_menu);
        TextView MyAction_bar_app_nameTextView = (TextView) findViewById(R.id.action_bar_app_name);

        //Ändern der Größe des ActionBarRightPart
        FrameLayout.LayoutParams MyFramelayoutParams = (FrameLayout.LayoutParams) MyActionBarNormalRightPart.getLayoutParams();
        // The right part must sit in a FrameLayout for the cast above. Negative top and right
        // margins push it up and past the right edge by the Config offsets; with MoveActionBarUpBy
        // at 10 the top margin becomes -10.
        MyFramelayoutParams.width = (int) Config.ActionBarRightPartWidth;
        MyFramelayoutParams.height = (int) Config.ActionBarHeight;
        MyFramelayoutParams.leftMargin = 0;
        MyFramelayoutParams.topMargin = (int) Config.MoveActionBarUpBy * -1;
        MyFramelayoutParams.bottomMargin = 0;
        MyFramelayoutParams.rightMargin = (int) Config.MoveActionBarRightPartRightBy * -1;
        MyActionBarNormalRightPart.setLayoutParams(MyFramelayoutParams);

        // The search part gets the same size and offsets, so either part fills the same slot.
        MyFramelayoutParams = (FrameLayout.LayoutParams) MyActionBarSearchRightPart.getLayoutParams();
        MyFramelayoutParams.width = (int) Config.ActionBarRightPartWidth;
        MyFramelayoutParams.height = (int) Config.ActionBarHeight;
        MyFramelayoutParams.leftMargin = 0;
        MyFramelayoutParams.topMargin = (int) Config.MoveActionBarUpBy * -1;
        MyFramelayoutParams.bottomMargin = 0;
        MyFramelayoutParams.rightMargin = (int) Config.MoveActionBarRightPartRightBy * -1;
        MyActionBarSearchRightPart.setLayoutParams(MyFramelayoutParams);

        //ActionBarIcons vergrößern
        Myicon_luek.getLayoutParams().height = (int) Config.Icon_Luek_Height;


        // Pixel units, so the size is applied exactly as computed.
        MyAction_bar_app_nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.0f);

        // The menu icon must sit in a LinearLayout for this cast; its height and right margin come
        // from Config.
        LinearLayout.LayoutParams MyLinearLayoutParams = (LinearLayout.LayoutParams) MyIconMenu.getLayoutParams();
        MyLinearLayoutParams.height = (int) Config.Icon_Menu_Height;
        MyLinearLayoutParams.rightMargin = Config.ActionbarMenuRightPadding;

        //ändern des Icons auf Hilfe
        if (!this.isInMainActivity() && this.isHasHelp()) {
            // Only outside the main activity, and only with hasHelp set, does the menu slot show
            // the help icon.
            MyIconMenu.setImageResource(R.drawable.icon_hilfe);
        }

        //sollte ich mich in der mainActivity befinden, so bleibt die Action Bar solo
        if (this.isInMainActivity()) {
            // In the main activity there is nowhere to go back to, so the left part is removed
            // from layout.
            MyActionBarLeftPart.setVisibility(GONE);
        }

        //wenn nicht in der mainActivity, dann Breite der linken Seite korrigieren und click hinzufügen um zurückzunavigieren
        if (!this.isInMainActivity()) {
            // Here the left part becomes the back button. It is sized like the right parts but
            // shifted left by its own offset. Its click plays the button sound, sets
            // RESULT_CANCELED with the empty intent and finishes the activity.
            ImageView MyBackImage = (ImageView) findViewById(R.id.imgBack);
            MyBackImage.getLayoutParams().height = (int) Config.Icon_Luek_Height;

            MyFramelayoutParams = (FrameLayout.LayoutParams) MyActionBarLeftPart.getLayoutParams();
            MyFramelayoutParams.width = (int) Config.ActionBarLeftPartWidth;
            MyFramelayoutParams.height = (int) Config.ActionBarHeight;
            MyFramelayoutParams.leftMargin = (int) Config.MoveActionBarLeftPartLeftBy * -1;
            MyFramelayoutParams.topMargin = (int) Config.MoveActionBarUpBy * -1;
            MyFramelayoutParams.bottomMargin = 0;
            MyFramelayoutParams.rightMargin = 0;
            MyActionBarLeftPart.setLayoutParams(MyFramelayoutParams);

            MyActionBarLeftPart.setOnClickListener(new RelativeLayout.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           Application.buttonSound.start();
                                                           activity.setResult(Activity.RESULT_CANCELED, returnIntent);
                                                           activity.finish();
                                                       }
                                                   }
            );
        }

        // SEARCH shows only the search part. The field takes 90 percent of the right-part width,
        // so a width of 400 px gives 360 px.
        if (this.getActionBarMode() == Mode.SEARCH) {
            MyActionBarNormalRightPart.setVisibility(View.GONE);

            EditText MySearchEditText = findViewById(R.id.SearchEditText);
            MySearchEditText.getLayoutParams().width = (int) (Config.ActionBarRightPartWidth * 0.9f);
            MySearchEditText.getLayoutParams().height = (int) (Config.Icon_Luek_Height);

            MySearchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.5f);

            // SRC_ATOP tints the field's background drawable white while keeping its shape.
            MySearchEditText.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        } else {
            // NORMAL_NO_MENU also hides the menu icon; both non-search modes hide the search part.
            if (this.getActionBarMode() == Mode.NORMAL_NO_MENU) {
                MyIconMenu.setVisibility(View.GONE);
                MyActionBarSearchRightPart.setVisibility(View.GONE);
            } else {
                MyActionBarSearchRightPart.setVisibility(View.GONE);
            }
        }

    }

    //Liefert eine Liste aller Views zurück
    private ArrayList<View> getAllChildren(View v) {

        // A view that is not a ViewGroup ends the recursion as a one-element list.
        if (!(v instanceof ViewGroup)) {
            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            return viewArrayList;
        }

        ArrayList<View> result = new ArrayList<View>();

        ViewGroup vg = (ViewGroup) v;
        for (int i = 0; i < vg.getChildCount(); i++) {

            View child = vg.getChildAt(i);

            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            viewArrayList.addAll(getAllChildren(child));

            result.addAll(viewArrayList);
        }
        return result;
    }

}
