package com.caldedex.fremdsprachen.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.caldedex.fremdsprachen.AppHost;
import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.application.Application;
import com.caldedex.fremdsprachen.util.billing_v3.IabHelper;
import com.caldedex.fremdsprachen.util.billing_v3.Purchase;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** Test helper: the way from the topic grid to a game square, and back to the scores. */
final class GameStart {
    static final String BASIS = "de.panvision.luek.fremdsprachen.englisch3.basis";
    final MainActivity main;
    final int topicId;
    final ActivityController<TopicActivity> topic;

    /** Main screen (base package owned, so the statistics tile opens), then the topic's tile. */
    GameStart(int topicId, boolean pictures) {
        this.topicId = topicId;
        IabHelper.ownedPurchases.put(BASIS, new Purchase(BASIS, BASIS));
        main = AppHost.loaded(AppHost.openMain(), pictures);
        AppHost.tapTile(main, topicId);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        topic = Robolectric.buildActivity(TopicActivity.class, intent).setup();
    }

    <T extends Activity> T game(Class<T> type, int square) {
        topic.get().findViewById(square).performClick();
        Intent intent = shadowOf(topic.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        topic.pause();
        // Frames follow the clock that idle moves, so animations take their real time.
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Back on the topic screen: the score its square shows. */
    String squareScore(int square) {
        topic.resume();
        return text(topic.get().findViewById(square), R.id.txtGameScore);
    }

    StatisticActivity statistics() {
        AppHost.tapTile(main, -2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StatisticActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(StatisticActivity.class, intent).setup().get();
    }

    /** A score stored under the game's key prefix plus the topic name. */
    String pref(int prefix) {
        return prefs().getString(key(prefix), null);
    }

    void preset(int prefix, String value) {
        prefs().edit().putString(key(prefix), value).commit();
    }

    private SharedPreferences prefs() {
        return main.getSharedPreferences("WestermennFremdsprachenPrefFile", Context.MODE_PRIVATE);
    }

    private String key(int prefix) {
        return main.getString(prefix) + Application.getCurrentApp().MyTopicHashMap.get(topicId).getName();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Moves the clock frame by frame. */
    static void idle(long millis) {
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
