/*
 * Shows four start images one after another on a fullscreen splash page and moves on to
 * MainActivity when the page is touched. onCreate sizes the four ImageViews from the screen size
 * and fills two parallel arrays. It then calls nextImage, which shows the image at currentIndex,
 * fades it in, advances the index and re-posts itself every 500 ms until all four are shown. A
 * flag shared with the touch listener lets only the first touch start MainActivity.
 */
package com.caldedex.fremdsprachen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.caldedex.fremdsprachen.activity.BaseActivity;
import com.caldedex.fremdsprachen.activity.MainActivity;
import com.caldedex.fremdsprachen.application.Application;

/*
 * Die Splash Screen ist eine Seite die beim Start der App erscheint.
 * Die Startbilder werden nacheinander eingeblendet.
 * Wird auf die Seite getippt, geht es weiter zur MainActivity.
 */
public class MainSplashScreen extends BaseActivity {

    private static final String TAG = "MainSplashScreen";
    /**
     * One tap delivers several touch events (down, up, possibly moves), so without this flag
     * MainActivity could be started more than once.
     */
    private Boolean MainActivityStarted = false;
    private int MyImageWidth = 120;
    private int MyImageHeight = 120;
    /**
     * Index into both arrays below; it runs from 0 to 4, and the posted runnable stops the chain
     * at 4.
     */
    private int currentIndex = 0;
    /**
     * Parallel arrays: entry i of imageViewArray is the view id that shows drawable imageArray[i].
     */
    int[] imageViewArray = new int[4];
    int[] imageArray = new int[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // XML content View setzen
        setContentView(R.layout.activity_main_splash_screen);

        // Skalierung des Bildes ermitteln  (abhängig vom VISIBLE Bereich)
        MyImageWidth = Application.getScreenWidth(this) / 2 - 50;
        // Integer math, for example a 1080 px wide screen gives 1080 / 2 - 50 = 490 px.
        MyImageHeight = Application.getScreenHeight(this) / 2 - 50;

        /* View Komponenten anbinden dazu FindViewById Funktion verwenden */
        // Das RELATIVE LAYOUT selbst.
        View contentView = findViewById(R.id.MainFrame);

        // die ImageViews
        final ImageView MyImage1 = (ImageView) findViewById(R.id.imageView1);
        // Both dimensions take MyImageWidth, so every image is square; the sizes are set before
        // the first layout pass, so they apply when the views are first measured.
        MyImage1.getLayoutParams().width = MyImageWidth;
        MyImage1.getLayoutParams().height = MyImageWidth;

        final ImageView MyImage2 = (ImageView) findViewById(R.id.imageView2);
        MyImage2.getLayoutParams().width = MyImageWidth;
        MyImage2.getLayoutParams().height = MyImageWidth;

        final ImageView MyImage3 = (ImageView) findViewById(R.id.imageView3);
        MyImage3.getLayoutParams().width = MyImageWidth;
        MyImage3.getLayoutParams().height = MyImageWidth;

        final ImageView MyImage4 = (ImageView) findViewById(R.id.imageView4);
        MyImage4.getLayoutParams().width = MyImageWidth;
        MyImage4.getLayoutParams().height = MyImageWidth;

        imageViewArray[0] = R.id.imageView1;
        imageViewArray[1] = R.id.imageView2;
        imageViewArray[2] = R.id.imageView3;
        imageViewArray[3] = R.id.imageView4;

        imageArray[0] = R.drawable.start1;
        imageArray[1] = R.drawable.start2;
        imageArray[2] = R.drawable.start3;
        imageArray[3] = R.drawable.start4;

        // Shows image 0 at once; the other three follow through postDelayed at 500, 1000 and 1500
        // ms, so their one-second fades overlap.
        nextImage();

        // Listener für Events, auf die reagiert Werden soll:
        // (Komponente, Eventauslöser für diese Komponente)
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (!MainActivityStarted) {
                    MainActivityStarted = true;
                    Intent intent = new Intent(MainSplashScreen.this,
                            MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                // Returning true consumes every touch event on the frame, including those after
                // the first.
                return true;
            }
        });
    }

    public void nextImage() {
        // currentIndex is 0 to 3 here, because onCreate calls with 0 and the runnable calls only
        // while it is below 4.
        ImageView MyImageView =(ImageView)findViewById(imageViewArray[currentIndex]);
        MyImageView.setImageResource(imageArray[currentIndex]);

        AlphaAnimation fade_out = new AlphaAnimation(1.0f, 0.0f);
        fade_out.setDuration(0);
        // The zero-length fade-out is replaced at once by the fade-in, so the image effectively
        // starts transparent and reaches full opacity after 1000 ms.
        MyImageView.startAnimation(fade_out);

        AlphaAnimation fade_in = new AlphaAnimation(0.0f, 1.0f);
        fade_in.setDuration(1000);
        MyImageView.startAnimation(fade_in);

        // Incremented before posting so the check in run sees the next index; after the fourth
        // image it is 4 and the chain ends.
        currentIndex++;

        // The Handler is tied to the current thread's looper, here the UI thread, so nextImage
        // runs there again.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentIndex < 4) {
                    nextImage();
                }
            }
        }, 500);
    }
}
