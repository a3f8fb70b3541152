/*
 * Drives the app from launch to the main screen under Robolectric. The splash activity is set up,
 * and its four start images are checked as they appear while the main looper's clock moves in 500
 * ms steps. A tap on its frame must start MainActivity and finish the splash. MainActivity is then
 * built from that same intent until its loading panel is gone.
 */
package com.caldedex.fremdsprachen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.caldedex.fremdsprachen.activity.MainActivity;
import com.caldedex.fremdsprachen.application.Application;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app's start: the launcher shows its four start images one after the other, a tap opens MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashScreenShowsItsImagesThenATapOpensMainActivity() {
        // Confirms that Robolectric created the app's own Application subclass before any screen
        // is built.
        assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
        MainSplashScreen splash = Robolectric.buildActivity(MainSplashScreen.class).setup().get();

        // The start images appear one after the other: each one shown keeps those before it.
        int[] images = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4};
        int shown = 0;
        // The loop makes at most eight checks, at 0, 500, … 3500 ms after setup. If the images
        // appeared at 0, 500, 1000 and 1500 ms, shown would run 1, 2, 3, 4 and the loop would stop
        // after four checks.
        for (int step = 0; step < 8 && shown < images.length; step++) {
            int now = 0;
            // Counts the leading images that have a drawable, so a later image showing before an
            // earlier one fails the empty check below.
            while (now < images.length && ((ImageView) splash.findViewById(images[now])).getDrawable() != null) {
                now++;
            }
            for (int j = now; j < images.length; j++) {
                assertNull(((ImageView) splash.findViewById(images[j])).getDrawable());
            }
            // The count may never drop, and the first image must already be there right after
            // setup.
            assertTrue(now >= shown && now > 0);
            shown = now;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(images.length, shown);

        View frame = splash.findViewById(R.id.MainFrame);
        long now = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A second poll that returns null proves the tap started exactly one activity.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());

        // Robolectric only records the started intent, so MainActivity is built here from it by
        // hand.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        View loading = main.get().findViewById(R.id.loadingPanel);
        AppHost.waitFor(() -> loading.getVisibility() == View.GONE, 60000);
    }
}
