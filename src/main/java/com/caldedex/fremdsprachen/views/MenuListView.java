/*
 * Positions a menu list relative to the action bar and fills it with items through a MenuAdapter.
 * The constructor reads the screen-height divisor from XML, defaulting to 3, and inflates the
 * layout. Each attach sets the width and offsets from Config. SetMenuItems builds an adapter for
 * the inner ListView.
 */
package com.caldedex.fremdsprachen.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.adapter.MenuAdapter;
import com.caldedex.fremdsprachen.adapter.MenuItem;
import com.caldedex.fremdsprachen.support.Config;

public class MenuListView extends LinearLayout {
    private static final String TAG = "MenuListView";

    private int MyMenuFactorFromScreen;
    private Context mContext;
    private Activity activity;
    private Intent intent;
    private MenuItem[] MyMenuItemsArray;

    public MenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.MenuListViewAttr, 0, 0);
        try {
            // It divides the screen height on attach, so it must not be 0.
            MyMenuFactorFromScreen = a.getInt(R.styleable.MenuListViewAttr_menuFactorFromScreen, 3); //default 3, ScreenHeight wird durch diesen Faktor geteilt
        } finally {
            a.recycle();
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.menulist_view, this, true);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // This cast requires the view to sit in a RelativeLayout. The negative top margin pulls
        // the menu up by a share of the screen height: ScreenHeight 1920 with factor 3 gives -640.
        // The width and right offset match the action bar's right part.
        RelativeLayout.LayoutParams RelativeLayoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        RelativeLayoutParams.width = (int) Config.ActionBarRightPartWidth;
        RelativeLayoutParams.leftMargin = 0;
        RelativeLayoutParams.topMargin = (int) (Config.ScreenHeight / MyMenuFactorFromScreen) * -1;
        RelativeLayoutParams.bottomMargin = 0;
        RelativeLayoutParams.rightMargin = (int) Config.MoveActionBarRightPartRightBy * -1;
        this.setLayoutParams(RelativeLayoutParams);
    }

    /**
     * A new factor only applies at the next attach, since the margin is computed in
     * onAttachedToWindow.
     */
    public void SetMenuFactorFromScreen(int MenuFactorFromScreen) {
        this.MyMenuFactorFromScreen = MenuFactorFromScreen;
    }

    public int GetMenuFactorFromScreen() {
        return this.MyMenuFactorFromScreen;
    }

    //Übergabe von MenuItem-Array
    public void SetMenuItems(MenuItem[] MenuItemsArray) {
        this.MyMenuItemsArray = MenuItemsArray;

        // Relies on the inflated layout putting a LinearLayout first, with the ListView as its
        // first child; any other structure throws ClassCastException.
        LinearLayout linearlayout = (LinearLayout) this.getChildAt(0);
        ListView MyListView = (ListView) linearlayout.getChildAt(0); //the View

        // Each call creates a new adapter over the given array, replacing any earlier one.
        MenuAdapter MyAdapter = new MenuAdapter(this.getContext(), MyMenuItemsArray);
        MyListView.setAdapter(MyAdapter);


        invalidate();
        requestLayout();
    }


}
