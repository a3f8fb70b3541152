/*
 * Plays the countdown game on topics opened by GameStart. After the start tap, each new word card
 * is the last child of the middle layout; it is judged through the right or wrong area or left to
 * fall. Cards showing a wrong pair are checked against German words read from the database by word
 * id. After twelve cards and 12000 ms of clock, the tests check the result lines, the stored score
 * and high score, the topic square and the statistics. The second test presets values to show a
 * total clamped at zero and a kept high score.
 */
package com.caldedex.fremdsprachen.activity;

import static com.caldedex.fremdsprachen.activity.GameStart.idle;
import static com.caldedex.fremdsprachen.activity.GameStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.adapter.VokabelnDBAdapter;
import com.caldedex.fremdsprachen.model.Vokabeln;
import com.caldedex.fremdsprachen.views.VokabelCountDownWordView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The countdown: twelve word pairs fall one after another, each judged right or wrong in time. */
@RunWith(RobolectricTestRunner.class)
public class CountdownGameTest {
    /**
     * Key prefixes for the running score and the high score, to which GameStart adds the topic
     * name.
     */
    private static final int SPIELSTAND = R.string.preference_file_VokabelCountdownActivitySpielStand;
    private static final int HIGHSCORE = R.string.preference_file_VokabelCountdownActivityHighScore;

    @Test
    public void twelveWordsAreJudgedTheResultIsTypedStoredAndShown() {
        GameStart start = new GameStart(1, false);
        VokabelCountdownActivity game = start.game(VokabelCountdownActivity.class, R.id.TopicGameSquareVokabelCountdown);
        // The help view shows on the first start, and the game reopened at the end must skip it.
        assertEquals(View.VISIBLE, game.findViewById(R.id.HelpView).getVisibility());
        game.findViewById(R.id.txtStart).performClick();
        // The first word answered wrongly, the second left to fall, the rest answered rightly.
        Set<String> words = new HashSet<>();
        Map<Integer, String> german = germanWords(game, 1);
        for (int i = 0; i < 12; i++) {
            VokabelCountDownWordView card = card(game);
            assertWrongPairShowsAnotherWord(card, german);
            words.add(text(card, R.id.txtVokabelCountdownEnglishWord));
            if (i == 1) {
                // With 6500 ms and no answer, the second card falls and counts as a miss.
                idle(6500);
            } else {
                // For i = 0 this passes the opposite of isRight, so the judgement is wrong. Every
                // other card apart from i = 1 is judged correctly.
                answer(game, card.isRight() == (i != 0));
                idle(200);
            }
        }
        assertEquals(12, words.size());
        ViewGroup dots = game.findViewById(R.id.LinearLayoutPunktPart);
        for (int i = 0; i < 12; i++) {
            // The dots list the ten right answers first and then the two misses, whatever order
            // they happened in.
            int dot = i >= 10 ? R.drawable.punktfalsch : R.drawable.punktrichtig;
            assertEquals(dot, shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }

        idle(12000);
        // Trace: 10 right answers give 50 points, and the wrong answer plus the miss give 20 error
        // points. The total is therefore 30 plus a clock-dependent time bonus, which must be
        // between 31 and 44.
        assertEquals("Punkte: 50", text(game, R.id.txtPunkte));
        assertEquals("Fehlerpunkte: 20", text(game, R.id.txtFehlerpunkte));
        int bonus = Integer.parseInt(text(game, R.id.txtZeitbonus).substring("Zeitbonus: ".length()));
        assertTrue(bonus > 30 && bonus < 45);
        String total = "" + (30 + bonus);
        assertEquals("Gesamt: " + total, text(game, R.id.txtGesamt));
        // With no stored score beforehand, the new score and the high score both equal this total.
        assertEquals("Neuer Spielstand: " + total, text(game, R.id.txtNeuerSpielstand));
        assertEquals("Highscore: " + total, text(game, R.id.txtHighscore));
        assertEquals(total, start.pref(SPIELSTAND));
        assertEquals(total, start.pref(HIGHSCORE));
        game.findViewById(R.id.LinearLayoutContent).performClick();
        assertTrue(game.isFinishing());

        assertEquals(total, start.squareScore(R.id.TopicGameSquareVokabelCountdown));
        StatisticActivity statistics = start.statistics();
        assertEquals(total, text(statistics, R.id.txtSpielStandCountdownScore));
        assertEquals(total, text(statistics, R.id.txtHighscoreCountdownScore));
        game = start.game(VokabelCountdownActivity.class, R.id.TopicGameSquareVokabelCountdown);
        assertEquals(View.GONE, game.findViewById(R.id.HelpView).getVisibility());
    }

    @Test
    public void wrongAnswersCostTenTheTotalStaysAtLeastZeroAndTheHighScoreStaysUnlessBeaten() {
        GameStart start = new GameStart(2, false);
        start.preset(SPIELSTAND, "7");
        start.preset(HIGHSCORE, "5");
        VokabelCountdownActivity game = start.game(VokabelCountdownActivity.class, R.id.TopicGameSquareVokabelCountdown);
        game.findViewById(R.id.txtStart).performClick();
        Map<Integer, String> german = germanWords(game, 2);
        for (int i = 0; i < 12; i++) {
            idle(200);
            assertWrongPairShowsAnotherWord(card(game), german);
            // Every card is judged the opposite of isRight, so all twelve answers are wrong: 12 x
            // 10 = 120 error points.
            answer(game, !card(game).isRight());
        }
        idle(12000);
        assertEquals("Fehlerpunkte: 120", text(game, R.id.txtFehlerpunkte));
        // The total shows as 0 rather than going negative. The stored score stays 7, and the high
        // score 5 is kept because 0 does not beat it.
        assertEquals("Gesamt: 0", text(game, R.id.txtGesamt));
        assertEquals("Neuer Spielstand: 7", text(game, R.id.txtNeuerSpielstand));
        assertEquals("Highscore: 5", text(game, R.id.txtHighscore));
        assertEquals("5", start.pref(HIGHSCORE));
    }

    /**
     * Maps each word id of the topic to its German text, closing the cursor and the database
     * before returning.
     */
    private static Map<Integer, String> germanWords(VokabelCountdownActivity game, int topicId) {
        VokabelnDBAdapter db = new VokabelnDBAdapter(game).open();
        Vokabeln.VokabelnCursor cursor = db.SearchVokabln(topicId, "", "id", VokabelnDBAdapter.ASC);
        Map<Integer, String> german = new HashMap<>();
        for (Vokabeln word : cursor.getArrayListVokabeln()) {
            german.put(word.getId(), word.getDeutsch());
        }
        cursor.close();
        db.close();
        return german;
    }

    /**
     * Only a card showing a wrong pair is checked, and its German text must differ from the one
     * stored for its own id.
     */
    private static void assertWrongPairShowsAnotherWord(VokabelCountDownWordView card, Map<Integer, String> german) {
        if (!card.isRight()) {
            assertNotEquals(german.get(card.getVokabelID()), text(card, R.id.txtVokabelCountdownGermanWord));
        }
    }

    /**
     * The newest card is taken as the last child of the middle layout.
     */
    private static VokabelCountDownWordView card(VokabelCountdownActivity game) {
        ViewGroup middle = game.findViewById(R.id.RelativeLayoutGamePartMiddlePart);
        return (VokabelCountDownWordView) middle.getChildAt(middle.getChildCount() - 1);
    }

    private static void answer(VokabelCountdownActivity game, boolean right) {
        game.findViewById(right ? R.id.RelativeLayoutRight : R.id.RelativeLayoutWrong).performClick();
    }
}
