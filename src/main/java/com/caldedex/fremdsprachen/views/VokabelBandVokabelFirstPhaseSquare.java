/*
 * Shows one vocabulary card for the first phase: the word's picture, loaded from local storage
 * when present, above the German text. The constructor sets the helper, the font base and the word
 * before calling findViews and BindViews, which depend on all three.
 */
package com.caldedex.fremdsprachen.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.helper.ContextHelper;
import com.caldedex.fremdsprachen.helper.FontHelper;
import com.caldedex.fremdsprachen.model.Vokabeln;
import com.caldedex.fremdsprachen.support.Config;

import java.io.File;

public class VokabelBandVokabelFirstPhaseSquare extends RelativeLayout {
    private static final String TAG = "VokabelBandVokabelStartSquare";

    private Context mContext;
    private ContextHelper helper;

    private RelativeLayout MyRelativeLayoutVokabelSquareParent;
    private RelativeLayout MyRelativeLayoutWhiteTransparent;
    private ImageView MyimgVokabelImage;
    private TextView MytxtVokabelBandDeutsch;

    private Vokabeln MyVokabel;

    private float fontSizeBase;

    public VokabelBandVokabelFirstPhaseSquare(Context context, Vokabeln Vokabel) {
        super(context);

        mContext = context;

        helper = new ContextHelper(mContext);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.vokabel_band_vokabel_first_phase_square, this,
                true);

        fontSizeBase = FontHelper.getDownScale(context)
                * FontHelper.getFontBase(context);

        MyVokabel = Vokabel;

        findViews();

        BindViews();
    }

    private void findViews() {
        MyRelativeLayoutVokabelSquareParent = (RelativeLayout) findViewById(R.id.RelativeLayoutVokabelSquareParent);
        MyRelativeLayoutWhiteTransparent = (RelativeLayout) findViewById(R.id.RelativeLayoutWhiteTransparent);
        MyimgVokabelImage = (ImageView) findViewById(R.id.imgVokabelImage);
        MytxtVokabelBandDeutsch = (TextView) findViewById(R.id.txtVokabelBandDeutsch);
    }

    private void BindViews() {
        // Padding is 2.5% of the screen width on every side, for example 27 px on a 1080 px wide
        // screen. The overlay below it is 10% of the screen height tall.
        int SquarePadding = (int)(0.025 * Config.ScreenWidth);
        MyRelativeLayoutVokabelSquareParent.setPadding(SquarePadding, SquarePadding, SquarePadding, SquarePadding);

        MyRelativeLayoutWhiteTransparent.getLayoutParams().height = (int)(0.1 * Config.ScreenHeight);

        // The picture's file name plus .jpg, under a fixed relative path, is passed through
        // helper.hashForLocalPath, and the result is appended to Config.STORAGE_ROOT.
        String MyImageFileName = MyVokabel.getBild();
        if (MyImageFileName != null && !MyImageFileName.isEmpty()) {
            File MyFile = new File(Config.STORAGE_ROOT + helper.hashForLocalPath("englisch/stufe3/vokabular/bilder/" + MyImageFileName + ".jpg"));
            if(MyFile.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(MyFile.getAbsolutePath());
                MyimgVokabelImage.setImageBitmap(myBitmap);
            }
            else
            {
                // GONE rather than INVISIBLE, so a missing picture takes no space. A null or empty
                // name is handled the same way as a missing file.
                MyimgVokabelImage.setVisibility(View.GONE);
            }
        }
        else {
            MyimgVokabelImage.setVisibility(View.GONE);
        }

        // The German text uses the full font base, in pixels.
        MytxtVokabelBandDeutsch.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase);
        MytxtVokabelBandDeutsch.setText(MyVokabel.getDeutsch());
    }
}
