/*
 * Lays out the imprint page by sizing its views, margins, paddings and text as fractions of the
 * screen size. onCreate sets the layout and computes a base font size. It then calls findViews to
 * cache the views in fields, and BindView applies all sizes, so findViews must run first. Every
 * size derives from Config.ScreenWidth and Config.ScreenHeight, which must already hold the screen
 * size when onCreate runs.
 */
package com.caldedex.fremdsprachen.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.helper.FontHelper;
import com.caldedex.fremdsprachen.support.Config;

public class ImpressumActivity extends BaseActivity {
    private static final String TAG = "ImpressumActivity";
    private TextView MytxtImpressum;
    private LinearLayout MyLinearLayoutImpressumBody;
    private LinearLayout MyLinearLayoutImpressumHeader;
    private ImageView MyimgImpressum;
    private RelativeLayout MyRelativeLayoutImpressumBodyTop;
    private RelativeLayout MyRelativeLayoutImpressumRoundedBlueView;
    private RelativeLayout MyRelativeLayoutImpressumBodyFooter;
    private RelativeLayout MyRelativeLayoutImpressumBodyMiddlePart;
    /**
     * Base text size in pixels; the three text views use 1.2, 0.8 and 1.0 times it.
     */
    private float fontSizeBase;

    private TextView MytxtImpressumRoundedBlue;
    private TextView MytxtImpressumBodyMiddlePart;

    /** Initialisiert die Aktivity */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_impressum);

        // Product of two FontHelper values; it is later passed with COMPLEX_UNIT_PX, so it is
        // treated as pixels.
        fontSizeBase = FontHelper.getDownScale(this)
                * FontHelper.getFontBase(this);

        // Views holen um sie im Lifecylce anbindbar zu machen.
        findViews();

        // Views weiter anbinden und modifizieren der Objekte
        BindView();

    }


    /**
     * Views holen um sie im Lifecylce anbindbar zu machen.
     */
    private void findViews() {
        MyLinearLayoutImpressumBody= (LinearLayout) findViewById(R.id.LinearLayoutImpressumBody);
        MyLinearLayoutImpressumHeader= (LinearLayout) findViewById(R.id.LinearLayoutImpressumHeader);
        MyimgImpressum = ((ImageView) findViewById(R.id.imgImpressum));
        MytxtImpressum = ((TextView) findViewById(R.id.txtImpressum));
        MyRelativeLayoutImpressumBodyTop = (RelativeLayout) findViewById(R.id.RelativeLayoutImpressumBodyTop);
        MyRelativeLayoutImpressumBodyMiddlePart = (RelativeLayout) findViewById(R.id.RelativeLayoutImpressumBodyMiddlePart);
        MyRelativeLayoutImpressumBodyFooter= (RelativeLayout) findViewById(R.id.RelativeLayoutImpressumBodyFooter);

        MyRelativeLayoutImpressumRoundedBlueView = ((RelativeLayout) findViewById(R.id.RelativeLayoutImpressumRoundedBlueView));
        MytxtImpressumRoundedBlue = ((TextView) findViewById(R.id.txtImpressumRoundedBlue));

        MytxtImpressumBodyMiddlePart = ((TextView) findViewById(R.id.txtImpressumBodyMiddlePart));
    }

    /**
     * Views weiter anbinden und modifizieren der Objekte
     */
    private void BindView() {

        // Five percent of the width, for example 54 px on a 1080 px wide screen, used as left and
        // right padding of the header, top and middle sections.
        int Padding = (int) (Config.ScreenWidth * 0.05);

        // BODY des Views
        MyLinearLayoutImpressumBody.getLayoutParams().height = (int) (Config.ScreenHeight * 0.75);

        // Header des Views
        MyLinearLayoutImpressumHeader.setPadding(Padding,0,Padding,0);
        // The cast requires the header to sit in a RelativeLayout; setMargins changes the view's
        // own params object.
        RelativeLayout.LayoutParams LLayoutParamsHeader = (RelativeLayout.LayoutParams)MyLinearLayoutImpressumHeader.getLayoutParams();

        // Pushes the header down by 12 percent of the height, for example 1920 * 0.12 = 230 px
        // after truncation.
        LLayoutParamsHeader.setMargins(0,(int) (Config.ScreenHeight * 0.12),0,0);

        // The image is square with a side of 30 percent of the width, for example 324 px on a 1080
        // px screen.
        MyimgImpressum.getLayoutParams().width = (int) (Config.ScreenWidth * 0.3);
        MyimgImpressum.getLayoutParams().height = (int) (Config.ScreenWidth * 0.3);

        // The cast requires the image to sit in a LinearLayout; the right margin keeps 5 percent
        // of the width between it and its right neighbour.
        LinearLayout.LayoutParams LLayoutParamsImg = (LinearLayout.LayoutParams)MyimgImpressum.getLayoutParams();
        LLayoutParamsImg.setMargins(0,0,(int) (Config.ScreenWidth * 0.05),0);

        MytxtImpressum.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1.2f);

        // Text in blau gerundet oben
        MyRelativeLayoutImpressumBodyTop.getLayoutParams().height = (int) (Config.ScreenHeight * 0.25);
        MyRelativeLayoutImpressumBodyTop.setPadding(Padding,0,Padding,0);

        MytxtImpressumRoundedBlue.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 0.8f);
        // Equal inner padding of 3 percent of the width on all four sides, for example 32 px at
        // 1080 px.
        MyRelativeLayoutImpressumRoundedBlueView.setPadding((int) (Config.ScreenWidth * 0.03),(int) (Config.ScreenWidth * 0.03),(int) (Config.ScreenWidth * 0.03),(int) (Config.ScreenWidth * 0.03));

        MytxtImpressumBodyMiddlePart.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase * 1f);
        // Top 25, middle 47 and footer 3 percent add up to the 75 percent given to the body, so
        // changing one share means adjusting another.
        MyRelativeLayoutImpressumBodyMiddlePart.getLayoutParams().height = (int) (Config.ScreenHeight * 0.47);
        MyRelativeLayoutImpressumBodyMiddlePart.setPadding(Padding,0,Padding,0);

        MyRelativeLayoutImpressumBodyFooter.getLayoutParams().height = (int) (Config.ScreenHeight * 0.03);

    }
}
