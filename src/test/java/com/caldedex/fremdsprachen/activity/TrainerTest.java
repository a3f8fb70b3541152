/*
 * Drives VokabelTrainerActivity for topic 1 (Familie), with its sure list seeded in the
 * preferences before each build. EN and DE map a word id to its English and German text by
 * position (id = index + 1). shownWord identifies the asked word and checks its hidden answer and
 * play icons, while rate reveals the answer and taps a rating square. Each test then reads the
 * sure list back from the preferences and the position counter from the screen.
 */
package com.caldedex.fremdsprachen.activity;

import static com.caldedex.fremdsprachen.activity.TopicScreenTest.SURE;
import static com.caldedex.fremdsprachen.activity.TopicScreenTest.idle;
import static com.caldedex.fremdsprachen.activity.TopicScreenTest.prefs;
import static com.caldedex.fremdsprachen.activity.TopicScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.caldedex.fremdsprachen.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The vocabulary trainer of topic 1: ids 1..12, 11 and 12 are verbs, 1..6 have sounds. */
@RunWith(RobolectricTestRunner.class)
public class TrainerTest {

    /**
     * Index i holds word id i + 1, so "to marry" and "to visit" are ids 11 and 12.
     */
    static final List<String> EN = Arrays.asList("mother,father,sister,brother,grandmother,grandfather,aunt,uncle,cousin,baby,to marry,to visit".split(","));
    static final List<String> DE = Arrays.asList(("die Mutter,der Vater,die Schwester,der Bruder,die Großmutter,der Großvater,"
            + "die Tante,der Onkel,der Cousin,das Baby,heiraten,besuchen").split(","));

    /**
     * The sure list is committed before the activity is built, because the trainer reads it during
     * setup.
     */
    private static VokabelTrainerActivity trainer(Intent intent, String sure) {
        prefs().edit().putString(SURE + "Familie", sure).commit();
        return Robolectric.buildActivity(VokabelTrainerActivity.class, intent).setup().get();
    }

    /**
     * Captures the intent that the topic screen's trainer square starts, so one intent can build
     * several trainer instances.
     */
    private static Intent trainerIntent() {
        TopicActivity topic = TopicScreenTest.openTile(TopicScreenTest.startMain(), 1, TopicActivity.class);
        topic.findViewById(R.id.TopicGameSquareVokabelTrainer).performClick();
        return shadowOf(topic).getNextStartedActivity();
    }

    /** Checks the asked word, its hidden answer and play icon in either direction; returns its id. */
    private static int shownWord(VokabelTrainerActivity trainer, boolean english) {
        String asked = text(trainer, R.id.txtMiddlePartWord);
        // indexOf gives -1 for an unknown word, which makes id 0 and fails the next assert with
        // the asked word as its message.
        int id = (english ? EN : DE).indexOf(asked) + 1;
        assertTrue(asked, id > 0);
        assertEquals((english ? DE : EN).get(id - 1), text(trainer, R.id.txtLowerPartWord));
        assertEquals(View.GONE, trainer.findViewById(R.id.RelativeLayoutLowerPartWordPart).getVisibility());
        // Only ids 1 to 6 have a sound icon: the first icon shows when asking in English, the
        // second when asking in German. For id 3 in English, imgPlayIcon is visible and
        // imgPlayIcon2 is gone.
        assertEquals(!english || id > 6 ? View.GONE : View.VISIBLE, trainer.findViewById(R.id.imgPlayIcon).getVisibility());
        assertEquals(english || id > 6 ? View.GONE : View.VISIBLE, trainer.findViewById(R.id.imgPlayIcon2).getVisibility());
        return id;
    }

    /** Rating squares take taps only once the continue image has shown the answer and picture. */
    private static void rate(VokabelTrainerActivity trainer, int button) {
        // Before the answer is revealed the rating square has no click listener, so a tap then
        // would do nothing.
        assertEquals(false, trainer.findViewById(button).hasOnClickListeners());
        trainer.findViewById(R.id.imgVokabelWeiter).performClick();
        // 450 ms lets the reveal finish, after which the answer, the picture and the rating taps
        // are available.
        idle(450);
        assertEquals(View.VISIBLE, trainer.findViewById(R.id.RelativeLayoutLowerPartWordPart).getVisibility());
        assertEquals(View.GONE, trainer.findViewById(R.id.imgVokabelWeiter).getVisibility());
        assertEquals(View.VISIBLE, trainer.findViewById(R.id.imgVokabel).getVisibility());
        trainer.findViewById(button).performClick();
        idle(450);
    }

    @Test
    public void trainerRatesWordsKeepsTheSureOnesAndSwapsTheLanguage() {
        Intent intent = trainerIntent();
        VokabelTrainerActivity trainer = trainer(intent, "[]");
        // The help overlay shows on this first build but not on the second build below.
        assertEquals(View.VISIBLE, trainer.findViewById(R.id.HelpView).getVisibility());
        // The counter moves on with every rated word, whatever the rating, while only "sure" adds
        // to the stored list: after three ratings it reads 4/12 and the list still holds one id.
        assertEquals("1/12", text(trainer, R.id.txtSpielStand));
        int first = shownWord(trainer, true);
        rate(trainer, R.id.SquareSureButton);
        assertEquals("[" + first + "]", prefs().getString(SURE + "Familie", null));
        assertEquals("2/12", text(trainer, R.id.txtSpielStand));
        assertNotEquals(first, shownWord(trainer, true));
        rate(trainer, R.id.SquareNotSureButton);
        shownWord(trainer, true);
        rate(trainer, R.id.SquareNoClueButton);
        assertEquals("4/12", text(trainer, R.id.txtSpielStand));
        assertEquals("[" + first + "]", prefs().getString(SURE + "Familie", null));
        // The language button swaps the direction, so the word is now asked in German.
        trainer.findViewById(R.id.imgLanguageButton).performClick();
        idle(450);
        shownWord(trainer, false);

        // Second visit, no help: only mother (with sound) and the verb are left, one after the other.
        trainer = trainer(intent, "[2,3,4,5,6,7,8,9,10,12]");
        assertEquals(View.GONE, trainer.findViewById(R.id.HelpView).getVisibility());
        // Ten sure ids out of 12 put the counter at 11/12; the two left are ids 1 and 11, in
        // either order, so their ids add up to 12.
        assertEquals("11/12", text(trainer, R.id.txtSpielStand));
        int one = shownWord(trainer, true);
        rate(trainer, R.id.SquareSureButton);
        int other = shownWord(trainer, true);
        assertEquals(12, one + other);
        trainer.findViewById(R.id.imgPlayIcon).performClick();
        trainer.findViewById(R.id.imgLanguageButton).performClick();
        idle(450);
        // Swapping the language keeps the current word and only changes the direction.
        assertEquals(other, shownWord(trainer, false));
    }

    @Test
    public void whenEveryWordIsSureTheTrainerStartsOverWithAllWords() {
        // With ids 1 to 11 sure, only id 12 is asked; rating it sure completes the list, and the
        // trainer then starts over with all words.
        VokabelTrainerActivity trainer = trainer(trainerIntent(), "[1,2,3,4,5,6,7,8,9,10,11]");
        assertEquals(12, shownWord(trainer, true));
        rate(trainer, R.id.SquareSureButton);
        String all = "[1,2,3,4,5,6,7,8,9,10,11,12]";
        assertEquals(all, prefs().getString(SURE + "Familie", null));
        String stand = text(trainer, R.id.txtSpielStand);
        for (int button : new int[] {R.id.SquareSureButton, R.id.SquareNoClueButton}) {
            shownWord(trainer, true);
            rate(trainer, button);
        }
        // Once the list is full, further ratings of "sure" or "no clue" change neither the stored
        // list nor the counter.
        assertEquals(all, prefs().getString(SURE + "Familie", null));
        assertEquals(stand, text(trainer, R.id.txtSpielStand));
    }
}
