/*
 * Checks the error screen two ways. One is started by YF.fireErrorIntent from the splash screen
 * and built from the recorded intent. The other is created from an intent with no extras; it must
 * finish at once and leave a report both in storage and on the AppHost test server.
 */
package com.caldedex.fremdsprachen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.caldedex.fremdsprachen.AppHost;
import com.caldedex.fremdsprachen.MainSplashScreen;
import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.support.Config;
import com.caldedex.fremdsprachen.support.YF;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The error screen: opened by YF.fireErrorIntent it shows the texts; opened without them it closes and reports. */
@RunWith(RobolectricTestRunner.class)
public class ErrorScreenTest {

    @Test
    public void fireErrorIntentShowsTitleTextAndPathAndExitCloses() {
        MainSplashScreen splash = Robolectric.buildActivity(MainSplashScreen.class).setup().get();
        // The first two arguments are resource names: the title comes out as Fehler and the text
        // as the MainActivityNoInternet string. The last argument is shown just as given.
        YF.fireErrorIntent(splash, "err_titlebar", "MainActivityNoInternet", "englisch/stufe3");
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), next.getComponent().getClassName());

        ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, next).setup().get();
        assertFalse(error.isFinishing());
        assertEquals("Fehler", error.getTitle().toString());
        assertEquals("Fehler", ((TextView) error.findViewById(R.id.errorTitle)).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.MainActivityNoInternet),
                ((TextView) error.findViewById(R.id.errorText)).getText().toString());
        assertEquals("englisch/stufe3", ((TextView) error.findViewById(R.id.errorAdd)).getText().toString());

        error.findViewById(R.id.errorExitButton).performClick();
        assertTrue(error.isFinishing());
    }

    @Test
    public void withoutTextsItClosesAndSendsAReport() {
        int before = AppHost.server.reports().size();
        // Only create is run, and isFinishing already being true shows the activity closes inside
        // onCreate.
        ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, new Intent(RuntimeEnvironment.getApplication(), ErrorActivity.class)).create().get();
        assertTrue(error.isFinishing());

        // Exactly one report file lies under errorReports/. It has a .report name and starts with
        // the activity name and the missing-bundle reason.
        File[] files = new File(Config.STORAGE_ROOT + "errorReports/").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".report"));
        assertTrue(YF.readFile(files[0]).startsWith("ErrorActivity\nNo Intent Bundle"));

        // The server copy can arrive later, so the count is awaited past its old value, and the
        // new entry must equal the file's text.
        AppHost.waitFor(() -> AppHost.server.reports().size() > before, 10000);
        assertEquals(YF.readFile(files[0]), AppHost.server.reports().get(before));
    }
}
