/*
 * Displays a help panel with a text and a close icon, sized from the Config screen dimensions. The
 * constructor inflates the layout, looks up the views and fixes the text width. The text size,
 * icon size, panel height, margins and white background are applied on each attach. The close icon
 * hides the whole view.
 */
package com.caldedex.fremdsprachen.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.helper.FontHelper;
import com.caldedex.fremdsprachen.support.Config;

public class HelpView extends LinearLayout {
    private static final String TAG = "HelpView";

    private float fontSizeBase;
    RelativeLayout MyRelativeLayout_Help;
    ImageView MyimgCloseIconHelp;
    TextView MytxtHelp;

    public HelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.help_view, this, true);
        this.fontSizeBase = FontHelper.getDownScale(context) * FontHelper.getFontBase(context);
        findViews();
    }

    private void findViews() {
        MyRelativeLayout_Help = (RelativeLayout) this.findViewById(R.id.RelativeLayout_Help);
        MyimgCloseIconHelp = (ImageView) this.findViewById(R.id.imgCloseIconHelp);
        MytxtHelp = (TextView) this.findViewById(R.id.txtHelp);
        // The help text spans 80 percent of the screen width and is set once, at construction.
        MytxtHelp.getLayoutParams().width = (int) (Config.ScreenWidth * 0.8);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MytxtHelp.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.0f);
        // Margin is 2 percent of the screen width on all four sides and the close icon is 10
        // percent wide; with ScreenWidth 1000 that gives 20 px and 100 px.
        int MyMargin = (int) (Config.ScreenWidth * 0.02);
        MyimgCloseIconHelp.getLayoutParams().width = (int) (Config.ScreenWidth * 0.1);
        // The click hides the view, which requires RelativeLayout_Help to be a direct child of
        // this view for the cast to hold.
        MyimgCloseIconHelp.setOnClickListener(new RelativeLayout.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      //Hide Help View
                                                      ((HelpView) MyRelativeLayout_Help.getParent()).setVisibility(GONE);

                                                  }
                                              }
        );

        // The panel is 85 percent of the screen height. The margin cast requires a LinearLayout
        // parent and the colour cast requires a GradientDrawable background; otherwise these lines
        // throw ClassCastException.
        MyRelativeLayout_Help.getLayoutParams().height = (int) (Config.ScreenHeight * 0.85);
        ((LinearLayout.LayoutParams) MyRelativeLayout_Help.getLayoutParams()).setMargins(MyMargin, MyMargin, MyMargin, MyMargin);
        ((GradientDrawable) MyRelativeLayout_Help.getBackground()).setColor(Color.WHITE);
    }

    public void SetHelpText(String HelpText) {
        this.MytxtHelp.setText(HelpText);
        invalidate();
        requestLayout();
    }

    /**
     * Resolves the string resource first; an id with no string throws Resources.NotFoundException.
     */
    public void SetHelpText(int resId) {
        this.MytxtHelp.setText(getResources().getString(resId));
        invalidate();
        requestLayout();
    }
}
