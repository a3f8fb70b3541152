/*
 * Shared helpers for the preference file, preference keys, starting MainActivity, opening tiles
 * and menus, and advancing the main looper; StatisticTest, TrainerTest and WoerterbuchTest reuse
 * them. The two tests here check the topic screen of the free topic 1 and the two reset paths.
 * Scores are written straight into the preference file, then read back after a reset to show each
 * sure list became "[]" and each game score "0". Preferences must be committed before the screen
 * that reads them is built.
 */
package com.caldedex.fremdsprachen.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldedex.fremdsprachen.AppHost;
import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.application.Application;
import com.caldedex.fremdsprachen.model.Topic;
import com.caldedex.fremdsprachen.support.Config;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The topic screen from a free tile, and the reset menus of the topic screen and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TopicScreenTest {

    /**
     * Key prefix of a topic's sure list; the topic name is appended, and the value is a bracketed
     * list of word ids such as "[1,2,3]".
     */
    static final String SURE = "com.caldedex.fremdsprachen.VokabelTrainerActivity_PrefSureList";
    /**
     * String resources for the game-score key prefixes in the order Countdown, Band, Luek;
     * StatisticTest indexes into this array by position, so the order matters.
     */
    static final int[] GAMES = {R.string.preference_file_VokabelCountdownActivitySpielStand,
            R.string.preference_file_VokabelBandActivitySpielStand, R.string.preference_file_VokabelLuekActivitySpielStand};

    static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("WestermennFremdsprachenPrefFile", 0);
    }

    static String key(int prefix, String topic) {
        // Resolves the resource string and appends the topic name, e.g. the Band prefix followed
        // by "Familie".
        return RuntimeEnvironment.getApplication().getString(prefix) + topic;
    }

    /** MainActivity after its first load and the background update that brings pictures and sounds. */
    static MainActivity startMain() {
        // Passing true makes AppHost.loaded also wait for the background update.
        return AppHost.loaded(AppHost.openMain(), true);
    }

    /**
     * Taps the tile through AppHost, then builds and sets up whatever activity that tap started,
     * asserting its class.
     */
    static <T extends Activity> T openTile(MainActivity main, int topicId, Class<T> type) {
        AppHost.tapTile(main, topicId);
        return next(main, type);
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Opens the action-bar menu, then clicks the entry at the given position; no row view is
     * passed, only the position and row id.
     */
    static void tapMenu(Activity activity, int position) {
        activity.findViewById(R.id.ActionBarNormalRightPart).performClick();
        LinearLayout menu = activity.findViewById(R.id.menu_list_view);
        ((ListView) ((LinearLayout) menu.getChildAt(0)).getChildAt(0)).performItemClick(null, position, position);
    }

    static void idle(int millis) {
        // Advances the main looper clock by the given time, running the delayed tasks that fall
        // due, such as view animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String score(Activity topic, int square) {
        return text(topic.findViewById(square), R.id.txtGameScore);
    }

    /**
     * The confirmation must be visible with the given message; tapping the red "Ja" part and
     * idling 600 ms runs the reset and hides the confirmation again.
     */
    private static void confirm(Activity activity, String message) {
        View confirmation = activity.findViewById(R.id.ResetTopicConfirmationMessageView);
        assertEquals(View.VISIBLE, confirmation.getVisibility());
        assertEquals(message, text(confirmation, R.id.txtConfirmationMessageText));
        confirmation.findViewById(R.id.RelativeLayoutConfirmationMessageJaRedBackground).performClick();
        idle(600);
        assertEquals(View.GONE, confirmation.getVisibility());
    }

    @Test
    public void topicScreenShowsItsScoresOpensItsScreensAndResetsItsScores() {
        MainActivity main = startMain();
        // Written after MainActivity has started but before the topic screen is built, so only the
        // topic screen has to pick them up.
        prefs().edit().putString(SURE + "Familie", "[1,2,3]").putString(key(GAMES[0], "Familie"), "5")
                .putString(key(GAMES[1], "Familie"), "7").putString(key(GAMES[2], "Familie"), "2").commit();
        TopicActivity topic = openTile(main, 1, TopicActivity.class);
        assertEquals("Familie - Family", text(topic, R.id.txtTopicName));
        assertEquals("Alltag - Everyday life", text(topic, R.id.txtTopicKategorie));
        assertEquals("3/12", text(topic, R.id.txtLernStandScore));
        assertEquals("3/12", score(topic, R.id.TopicGameSquareVokabelTrainer));
        assertEquals("5", score(topic, R.id.TopicGameSquareVokabelCountdown));
        assertEquals("7", score(topic, R.id.TopicGameSquareVokabeBand));
        assertEquals("2", score(topic, R.id.TopicGameSquareVokabelLuek));
        // The overall score is the sum of the three game scores: 5 + 7 + 2 = 14.
        assertEquals("14", text(topic, R.id.txtSpielStandScore));
        // The bar height is 0.15 of a star size plus the sure fraction of it (3/12 = 0.25), each
        // part cut to int; with a star of 200 that gives 30 + 50 = 80, and after the reset only
        // 30.
        int star = (int) (Config.ScreenWidth / 3 * 0.54);
        View bar = topic.findViewById(R.id.RelativeLayoutTopicPercentage);
        assertEquals((int) (0.15 * star) + (int) (0.25 * star), bar.getLayoutParams().height);

        int[] squares = {R.id.TopicGameSquareVokabelTrainer, R.id.TopicGameSquareVokabelLuek, R.id.TopicGameSquareVokabeBand,
                R.id.TopicGameSquareVokabelCountdown, R.id.SquareVokabelliste};
        Class<?>[] screens = {VokabelTrainerActivity.class, VokabelLuekActivity.class, VokabelBandActivity.class,
                VokabelCountdownActivity.class, WoerterbuchActivity.class};
        for (int i = 0; i < squares.length; i++) {
            topic.findViewById(squares[i]).performClick();
            Intent intent = shadowOf(topic).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Each screen gets topic id 1 under an extra key built from
            // "com.caldedex.fremdsprachen.", its simple class name and "_EXTRA_TOPIC_ID".
            assertEquals(1, intent.getIntExtra("com.caldedex.fremdsprachen." + screens[i].getSimpleName() + "_EXTRA_TOPIC_ID", -1));
        }

        // Menu entry 0 of the topic screen resets only this topic, and the screen refreshes its
        // texts and bar without being rebuilt.
        tapMenu(topic, 0);
        confirm(topic, topic.getString(R.string.ResetTopicScore));
        assertEquals("[]", prefs().getString(SURE + "Familie", null));
        assertEquals("0", prefs().getString(key(GAMES[1], "Familie"), null));
        assertEquals("0/12", text(topic, R.id.txtLernStandScore));
        assertEquals("0", score(topic, R.id.TopicGameSquareVokabelCountdown));
        assertEquals("0", text(topic, R.id.txtSpielStandScore));
        assertEquals((int) (0.15 * star), bar.getLayoutParams().height);
    }

    @Test
    public void mainMenuResetsEveryTopicAndOpensTheImprint() {
        // Scores are written for several topics before MainActivity starts, so the reset has real
        // values to clear.
        prefs().edit().putString(SURE + "Familie", "[1,2,3]").putString(SURE + "Beim Arzt", "[140]")
                .putString(key(GAMES[0], "Schule"), "5").putString(key(GAMES[2], "Beim Arzt"), "4").commit();
        MainActivity main = startMain();

        tapMenu(main, 0);
        confirm(main, main.getString(R.string.ResetAllTopicScore));
        // The main reset writes an empty list and "0" for every game into each of the 12 topics in
        // MyTopicHashMap, including topics that had no stored value.
        assertEquals(12, Application.getCurrentApp().MyTopicHashMap.size());
        for (Topic topic : Application.getCurrentApp().MyTopicHashMap.values()) {
            assertEquals("[]", prefs().getString(SURE + topic.getName(), null));
            for (int game : GAMES) {
                assertEquals("0", prefs().getString(key(game, topic.getName()), null));
            }
        }
        // The tile of topic 1 on the main screen shows the cleared count.
        assertEquals("0/12", text(PurchaseTest.tile(main, 1), R.id.txtPoints));

        tapMenu(main, 1);
        ImpressumActivity impressum = next(main, ImpressumActivity.class);
        assertEquals("Impressum", text(impressum, R.id.txtImpressum));
        // The imprint body is sized to 75% of the screen height, cut to int.
        assertEquals((int) (Config.ScreenHeight * 0.75), impressum.findViewById(R.id.LinearLayoutImpressumBody).getLayoutParams().height);
    }
}
