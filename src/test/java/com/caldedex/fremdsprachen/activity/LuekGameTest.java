/*
 * Plays the LÜK game on topics opened by GameStart. After the start tap and 1500 ms, the six
 * moving squares are dragged by synthetic touches onto the destination holding the same word
 * object, or off target. Each full set of six placements shows a right or wrong answer and starts
 * its sound. The clock then moves past the two-minute game to check the result lines, the stored
 * score and best score, the topic square and the statistics.
 */
package com.caldedex.fremdsprachen.activity;

import static com.caldedex.fremdsprachen.activity.GameStart.idle;
import static com.caldedex.fremdsprachen.activity.GameStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.views.VokabelLuekDestinationSquare;
import com.caldedex.fremdsprachen.views.VokabelLuekMovingSquare;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The LÜK game: English words dragged onto their German words, six at a time, for two minutes. */
@RunWith(RobolectricTestRunner.class)
public class LuekGameTest {
    /**
     * Key prefixes for the last score and the best score, to which GameStart adds the topic name.
     */
    private static final int SPIELSTAND = R.string.preference_file_VokabelLuekActivitySpielStand;
    private static final int BEST = R.string.preference_file_VokabelLuekActivityBestSpielStand;

    @Test
    public void aWrongThenThreeRightSetsScoreEighteenShownOnTopicAndInStatistics() {
        GameStart start = new GameStart(1, false);
        VokabelLuekActivity game = start(start);
        List<VokabelLuekMovingSquare> squares = game.MyVokabelLuekMovingSquareList;
        VokabelLuekMovingSquare first = squares.get(0);
        VokabelLuekMovingSquare second = squares.get(1);
        // The first two squares swap targets while the other four go to their own, so the set of
        // six is judged wrong.
        drop(first, target(game, second));
        drop(second, target(game, first));
        for (int i = 2; i < 6; i++) {
            drop(squares.get(i), target(game, squares.get(i)));
        }
        assertAnswer(game, R.string.activity_vokabel_luek_Wrong_Answer, "MyFalschSound");
        idle(4000);
        // After 4000 ms the swapped squares are back home; only the first square's X and the
        // second square's Y are compared.
        assertEquals(first.getInitialX(), first.getX(), 0.5f);
        assertEquals(second.getInitialY(), second.getY(), 0.5f);

        drop(first, target(game, first));
        drop(second, target(game, second));
        assertAnswer(game, R.string.activity_vokabel_luek_Right_Answer, "MyRichtigSound");
        // Two more sets: the topic's 12 words are used up after the second.
        for (int set = 2; set <= 3; set++) {
            // Each later set gets 5000 ms to appear before all six squares are dropped rightly.
            idle(5000);
            for (VokabelLuekMovingSquare square : squares) {
                drop(square, target(game, square));
            }
            assertAnswer(game, R.string.activity_vokabel_luek_Right_Answer, "MyRichtigSound");
        }
        idle(125000);
        // Three right sets give 3 x 6 = 18. The wrongly paired set adds nothing to Falsch
        // zugeordnet, so the total and both stored scores are 18.
        assertEquals("Richtig zugeordnet: 18", text(game, R.id.txtRightPoints));
        assertEquals("Falsch zugeordnet: 0", text(game, R.id.txtWrongPoints));
        assertEquals("Punkte Gesamt: 18", text(game, R.id.txtTotalPoints));
        assertEquals("18", start.pref(SPIELSTAND));
        assertEquals("18", start.pref(BEST));
        game.findViewById(R.id.FrameLayoutThirdPhase).performClick();
        assertTrue(game.isFinishing());

        assertEquals("18", start.squareScore(R.id.TopicGameSquareVokabelLuek));
        StatisticActivity statistics = start.statistics();
        assertEquals("18", text(statistics, R.id.txtSpielStandLuekScore));
        assertEquals("18", text(statistics, R.id.txtHighscoreLuekScore));
    }

    @Test
    public void aMissCostsAPointTheTotalStaysAtLeastZeroAndTheBestStaysUnlessBeaten() {
        GameStart start = new GameStart(2, false);
        start.preset(SPIELSTAND, "4");
        start.preset(BEST, "10");
        VokabelLuekActivity game = start(start);
        VokabelLuekMovingSquare square = game.MyVokabelLuekMovingSquareList.get(0);
        // A drop five pixels from its own spot hits no destination. The square returns within 600
        // ms, and the miss counts once.
        drop(square, new float[] {square.getX() + 5, square.getY() + 5});
        idle(600);
        assertEquals(square.getInitialX(), square.getX(), 0.5f);

        idle(125000);
        assertEquals("Falsch zugeordnet: 1", text(game, R.id.txtWrongPoints));
        // One miss would make -1, which shows as 0. The new score stays at the preset 4, and the
        // best of 10 is kept.
        assertEquals("Punkte Gesamt: 0", text(game, R.id.txtTotalPoints));
        assertEquals("4", text(game, R.id.txtLuekNeuerSpielstandPoints));
        assertEquals("Ihr bestes Spiel: 10", text(game, R.id.txtRelativeLayoutBestSpielText));
        assertEquals("10", start.pref(BEST));
    }

    private static VokabelLuekActivity start(GameStart start) {
        VokabelLuekActivity game = start.game(VokabelLuekActivity.class, R.id.TopicGameSquareVokabelLuek);
        game.findViewById(R.id.RelativeLayoutStart).performClick();
        idle(1500);
        assertEquals(View.VISIBLE, game.findViewById(R.id.FrameLayoutSecondPhase).getVisibility());
        return game;
    }

    /**
     * Matches on the very same word object (==), not on its text, and fails the test when no
     * destination holds it.
     */
    private static float[] target(VokabelLuekActivity game, VokabelLuekMovingSquare square) {
        for (VokabelLuekDestinationSquare d : game.MyDestinationSquares) {
            if (d.getMyVokabel() == square.getMyVokabel()) {
                return new float[] {d.getX(), d.getY()};
            }
        }
        throw new AssertionError("no destination for " + square.getMyVokabel().getFremdsprache());
    }

    private static void drop(View square, float[] to) {
        long t = SystemClock.uptimeMillis();
        square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The down is at (0, 0) and the move is at the offset from the square's position to the
        // target. For a square at (100, 200) and a target at (300, 250), the move is at (200, 50).
        square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to[0] - square.getX(), to[1] - square.getY(), 0));
        square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static void assertAnswer(VokabelLuekActivity game, int text, String sound) {
        View answer = game.findViewById(R.id.VokabelLuekRightWrongAnswer);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(game.getString(text), text(answer, R.id.txtLuekRightWrongAnswerText));
        try {
            // The sound players are private fields read by name through reflection. A STARTED
            // state means the sound was played, and a missing field fails as an AssertionError.
            Field field = VokabelLuekActivity.class.getDeclaredField(sound);
            field.setAccessible(true);
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf((MediaPlayer) field.get(game)).getState());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
