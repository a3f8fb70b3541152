/*
 * Supplies the device environment the app needs in Robolectric tests. prepare clears static state
 * left behind by earlier tests, mounts storage, goes online, gives every media source a fixed
 * duration, starts the local content server once and points Config at it. registerServices
 * connects the app's two download services to bindService. openMain starts MainActivity the way a
 * tap on the splash screen does. loaded and waitFor run the main looper until the app reaches a
 * wanted state. prepare has to run before a test starts the app, because the app downloads from
 * the address it sets.
 */
package com.caldedex.fremdsprachen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.caldedex.fremdsprachen.activity.MainActivity;

import com.caldedex.fremdsprachen.application.Application;
import com.caldedex.fremdsprachen.db.DatabaseHelper;
import com.caldedex.fremdsprachen.model.Topic;
import com.caldedex.fremdsprachen.service.HashDownloadBackgroundService;
import com.caldedex.fremdsprachen.service.HashDownloadService;
import com.caldedex.fremdsprachen.support.Config;
import com.caldedex.fremdsprachen.util.billing_v3.IabHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import contentserver.ContentServer;

/** The host a device would give: storage, network, media, and the content server on this machine. */
public final class AppHost {

    /**
     * Started by the first prepare and kept for every later test in the same JVM; DownloadTest
     * restores BASE_URL from it after each test.
     */
    public static ContentServer server;
    /**
     * The services bound by the last registerServices call, kept so that the next call can destroy
     * them first.
     */
    private static Service[] services = new Service[0];

    private AppHost() {
    }

    public static void prepare(Context app) {
        // Static fields outlive a single test, so the private singleton and its counter are
        // cleared through reflection. Otherwise a helper opened for an earlier test's application
        // would be reused.
        resetStatic(DatabaseHelper.class, "helper", null);
        resetStatic(DatabaseHelper.class, "usageCounter", 0);
        resetStatic(Application.class, "customResource", null);
        Config.ScreenHeight = 0.0f;
        Config.BasispaketBought = false;
        IabHelper.ownedPurchases.clear();
        IabHelper.nextPurchaseSucceeds = false;

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        setOnline(app, true);
        // Every media source reports a duration of 100 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        if (server == null) {
            try {
                // The content folder comes from the "content.root" system property, or
                // "stubs/content" if it is not set. Port 0 lets the system pick a free port.
                server = ContentServer.start(new File(System.getProperty("content.root", "stubs/content")), 0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // This runs on every prepare, because a test may have pointed BASE_URL somewhere else.
        Config.BASE_URL = server.baseUrl();
    }

    /** Android creates a bound service on bindService; Robolectric is told which binder to hand on. */
    public static void registerServices(android.app.Application app) {
        for (Service old : services) {
            old.onDestroy();
        }
        services = new Service[] {
                Robolectric.buildService(HashDownloadService.class).create().get(),
                Robolectric.buildService(HashDownloadBackgroundService.class).create().get()};
        for (Service service : services) {
            Intent intent = new Intent(app, service.getClass());
            // Maps the intent's component to this service instance and the binder its onBind
            // returns, so a bindService call with a matching intent connects to it.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        }
    }

    public static void setOnline(Context context, boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With null active network info, Config.hasInternetConnection reports offline.
        shadowOf(cm).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    /** MainActivity as the start opens it: from the intent of a tap on the launcher's splash screen. */
    public static MainActivity openMain() {
        MainSplashScreen splash = Robolectric.buildActivity(MainSplashScreen.class).setup().get();
        long now = SystemClock.uptimeMillis();
        // A touch down at (10,10) on the splash frame makes the splash start MainActivity.
        splash.findViewById(R.id.MainFrame).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // MainActivity is built from the intent the splash actually started, so it gets the same
        // extras as a real launch.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** Waits until MainActivity has loaded its content and, if asked, the background update is done. */
    public static MainActivity loaded(MainActivity main, boolean backgroundUpdate) {
        // A hidden loading panel shows that the content is loaded. The 90-second limit is measured
        // in wall-clock time.
        waitFor(() -> main.findViewById(R.id.loadingPanel).getVisibility() == View.GONE
                && (!backgroundUpdate || Application.getCurrentApp().isBackgroundUpdateFinished()), 90000);
        return main;
    }

    /** Taps the grid tile of a topic id (-1 Wörterbuch, -2 Statistik) as a user does. */
    public static void tapTile(MainActivity main, int topicId) {
        ViewGroup content = main.findViewById(R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            // Every child of the content view is cast to GridView, one grid per column. The first
            // tile with the id is clicked, and a missing id fails the test.
            GridView grid = (GridView) content.getChildAt(i);
            for (int p = 0; p < grid.getCount(); p++) {
                Topic topic = (Topic) grid.getItemAtPosition(p);
                if (topic != null && topic.getId() == topicId) {
                    grid.performItemClick(null, p, p);
                    return;
                }
            }
        }
        throw new AssertionError("no tile for topic " + topicId);
    }

    /** Runs the main looper until the condition holds, while the app's threads work. */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // Idling runs the work queued on the main looper, including results posted by
            // background threads. The condition is checked before the timeout, so a state reached
            // at the last moment still passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in " + timeoutMillis + " ms");
            }
            try {
                // The short sleep gives the app's background threads time to make progress between
                // looper passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void resetStatic(Class<?> type, String name, Object value) {
        try {
            // getDeclaredField finds only fields declared in that class. setAccessible opens
            // private fields, and set with a null target writes a static field; a boxed 0 is
            // unboxed into an int field.
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
