/*
 * Robolectric tests of helpers outside the download code. YF.startNextActivity with controller
 * type 6 must start WebViewActivity showing the given path or URL. The app's changeLocale must
 * survive a device configuration change. YF's MD5, sampled Adler-32 and file reading must match
 * values computed here, and DisplayMetricsHelper's conversions must round-trip. A test that
 * changes static locale state restores it so that later tests see the default.
 */
package com.caldedex.fremdsprachen.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.caldedex.fremdsprachen.MainSplashScreen;
import com.caldedex.fremdsprachen.activity.WebViewActivity;
import com.caldedex.fremdsprachen.application.Application;
import com.caldedex.fremdsprachen.helper.DisplayMetricsHelper;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Random;
import java.util.zip.Adler32;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** YF's web view start, checksums and file reading, the app's language, and the dp conversion. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    /**
     * Gives each test a fresh folder, deleted afterwards, for the checksum files.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Runs the activity through setup with the intent that was started, then takes the first child
     * of its content view, which these tests expect to be the WebView.
     */
    private static WebView webViewOf(Intent intent) {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        return (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void controllerType6OpensWebViewWithPathAndZoom() {
        MainSplashScreen splash = Robolectric.buildActivity(MainSplashScreen.class).setup().get();
        YF.startNextActivity(splash, 6, "/sdcard/hilfe.html", true);
        WebView view = webViewOf(shadowOf(splash).getNextStartedActivity());
        assertEquals("file:///sdcard/hilfe.html", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getBuiltInZoomControls());

        // A URL that already has a scheme loads unchanged, and false leaves zoom off.
        YF.startNextActivity(splash, 6, "http://127.0.0.1/hilfe.html", false);
        view = webViewOf(shadowOf(splash).getNextStartedActivity());
        assertEquals("http://127.0.0.1/hilfe.html", shadowOf(view).getLastLoadedUrl());
        assertFalse(view.getSettings().getBuiltInZoomControls());

        // getNextStartedActivity consumes each intent it returns, so null here means type 5
        // started nothing at all.
        YF.startNextActivity(splash, 5, "/sdcard/hilfe.html", true);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void changeLocaleSwitchesAndStaysAfterConfigurationChange() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // The default locale and Config.CURRENT_LOCALE are static, so both are saved and put back
        // in finally; otherwise later tests would run in French.
        Locale before = Locale.getDefault();
        String locale = Config.CURRENT_LOCALE;
        try {
            Resources res = app.getBaseContext().getResources();
            // fr_FR must set both the resources' configuration and the JVM default locale to
            // Locale.FRANCE.
            app.changeLocale("fr_FR");
            assertEquals(Locale.FRANCE, res.getConfiguration().locale);
            assertEquals(Locale.FRANCE, Locale.getDefault());

            // Simulates the device switching to Italian: the resources are updated first, as the
            // system would do, and then the app is told; the app must put French back in both
            // places.
            Configuration device = new Configuration(res.getConfiguration());
            device.setLocale(Locale.ITALY);
            res.updateConfiguration(device, res.getDisplayMetrics());
            app.onConfigurationChanged(device);
            assertEquals(Locale.FRANCE, res.getConfiguration().locale);
            assertEquals(Locale.FRANCE, Locale.getDefault());
        } finally {
            Locale.setDefault(before);
            Config.CURRENT_LOCALE = locale;
        }
        // After restoring, lookups resolve in the default language, and a key with no text comes
        // back as the key itself.
        assertEquals("Fehler", app.getLocalizedText("err_titlebar"));
        assertEquals("keinSolcherText", app.getLocalizedText("keinSolcherText"));
    }

    @Test
    public void checksumsOfAFile() throws Exception {
        // Seed 7 gives the same 8300 bytes on every run; 8300 passes two 4096-byte steps, so the
        // last sample is cut short.
        byte[] data = new byte[8300];
        new Random(7).nextBytes(data);
        File file = temp.newFile("daten.bin");
        Files.write(file.toPath(), data);

        byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
        // The expected MD5 is the digest read as an unsigned number and written as 32 lowercase
        // hex digits, leading zeros kept.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), YF.getMD5Checksum(file.getPath()));

        // The spatial checksum is one Adler-32 over 256 bytes taken every 4096 bytes, at offsets
        // 0, 4096 and 8192. The last sample is only 108 bytes long because 8300 − 8192 = 108. The
        // result is a decimal string.
        Adler32 expected = new Adler32();
        expected.update(data, 0, 256);
        expected.update(data, 4096, 256);
        expected.update(data, 8192, 108);
        assertEquals(Long.toString(expected.getValue()), YF.getSpatialA32Checksum(file.getPath()));
        // A file that does not exist gives "0" rather than an exception.
        assertEquals("0", YF.getSpatialA32Checksum(new File(temp.getRoot(), "fehlt.bin").getPath()));

        // A character whose bytes lie on both sides of a 1024-byte block is read whole.
        String text = "a".repeat(1023) + "Übung";
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        assertEquals(text, YF.readFile(file));
    }

    @Test
    public void pxToDpUndoesDpToPx() {
        // With 1 as first argument the value comes back as it is; converting 3 at 1.5 to pixels
        // and back must give 3 again despite rounding to int.
        assertEquals(3, DisplayMetricsHelper.pxToDp(1f, 3));
        assertEquals(3, DisplayMetricsHelper.pxToDp(1.5f, DisplayMetricsHelper.dpToPx(1.5f, 3)));
    }
}
