/*
 * Plays the vocabulary band game on topic screens opened by GameStart. The band of pictured words
 * runs through 14000 ms of frames, then twelve squares are laid out and the player marks up to
 * five. The scoring test presets a stored score of 30 and marks words. It then checks the icons,
 * the added points, and the new score in the preferences, on the topic square and in the
 * statistics. The other tests check the mark limit, and what a deleted picture file and onDestroy
 * do.
 */
package com.caldedex.fremdsprachen.activity;

import static com.caldedex.fremdsprachen.activity.GameStart.idle;
import static com.caldedex.fremdsprachen.activity.GameStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.adapter.VokabelnDBAdapter;
import com.caldedex.fremdsprachen.helper.ContextHelper;
import com.caldedex.fremdsprachen.model.Vokabeln;
import com.caldedex.fremdsprachen.support.Config;
import com.caldedex.fremdsprachen.views.VokabelBandVokabelFirstPhaseSquare;
import com.caldedex.fremdsprachen.views.VokabelBandVokabelSecondPhaseSquare;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The word band: pictured words pass by, then the player marks five of twelve, or of fewer pictured words. */
@RunWith(RobolectricTestRunner.class)
public class BandGameTest {
    /**
     * Resource id of a preference key prefix, to which GameStart appends the topic name.
     */
    private static final int SPIELSTAND = R.string.preference_file_VokabelBandActivitySpielStand;

    @Test
    public void bothPhasesPlayMarksTellRightFromWrongAndTheScoreIsAddedAndShown() {
        GameStart start = new GameStart(1, true);
        start.preset(SPIELSTAND, "30");
        VokabelBandActivity game = start.game(VokabelBandActivity.class, R.id.TopicGameSquareVokabeBand);
        Set<String> band = new HashSet<>();
        ViewGroup first = game.findViewById(R.id.RelativeLayoutStart);
        // Only first-phase word squares count, and each must carry a picture. The band set keeps
        // their distinct German words.
        for (int i = 0; i < first.getChildCount(); i++) {
            if (first.getChildAt(i) instanceof VokabelBandVokabelFirstPhaseSquare) {
                assertNotNull(((ImageView) first.getChildAt(i).findViewById(R.id.imgVokabelImage)).getDrawable());
                band.add(text(first.getChildAt(i), R.id.txtVokabelBandDeutsch));
            }
        }
        List<VokabelBandVokabelSecondPhaseSquare> squares = play(game);
        Set<String> words = new HashSet<>();
        int shown = 0;
        for (VokabelBandVokabelSecondPhaseSquare square : squares) {
            words.add(text(square, R.id.txtVokabelBandEnglish));
            shown += square.isWasShown() ? 1 : 0;
        }
        // The twelve English texts are all different, and exactly as many squares are flagged as
        // shown as there were distinct words on the band.
        assertEquals(12, words.size());
        assertEquals(band.size(), shown);

        // All shown words but one are marked, then words not shown up to the limit of five.
        int right = 0;
        for (VokabelBandVokabelSecondPhaseSquare square : squares) {
            // Marks all shown words but one, so right ends at shown - 1. The one shown word left
            // unmarked must earn the warning icon.
            if (square.isWasShown() && right < shown - 1) {
                square.performClick();
                right++;
            }
        }
        for (VokabelBandVokabelSecondPhaseSquare square : squares) {
            // Clicks every unshown square. The game takes only five marks in all, so clicks past
            // the fifth mark choose nothing, as the next test shows.
            if (!square.isWasShown()) {
                square.performClick();
            }
        }
        game.findViewById(R.id.LinearLayoutUeberpruefen).performClick();
        for (VokabelBandVokabelSecondPhaseSquare square : squares) {
            // Expected icon by case: shown and chosen is checkrichtig, shown but not chosen is
            // checkachtung, and not shown but chosen is checkfalsch. An unshown, unchosen square
            // gets no icon and is skipped.
            int mark = square.isWasShown() ? (square.isWasChosen() ? R.drawable.checkrichtig : R.drawable.checkachtung)
                    : square.isWasChosen() ? R.drawable.checkfalsch : 0;
            if (mark != 0) {
                ImageView image = square.findViewById(R.id.imgSqaureSecondPhaseImage);
                assertEquals(mark, shadowOf(image.getDrawable()).getCreatedFromResId());
            }
        }
        idle(4000);
        // Each right mark adds ten points and wrong marks take none away. With five shown words,
        // right is 4, giving Punkte: 40 and a new stored score of 30 + 40 = 70.
        String score = "" + (30 + 10 * right);
        assertEquals("Punkte: " + 10 * right, text(game, R.id.txtPunkte));
        assertEquals("Alter Spielstand: 30", text(game, R.id.txtAlterSpielstand));
        assertEquals("Neuer Spielstand: " + score, text(game, R.id.txtNeuerSpielstand));
        assertEquals(score, start.pref(SPIELSTAND));
        game.findViewById(R.id.LinearLayoutActivityVokabelBandParent).performClick();
        assertTrue(game.isFinishing());

        // The same sum must also appear on the topic square and on the statistics screen.
        assertEquals(score, start.squareScore(R.id.TopicGameSquareVokabeBand));
        assertEquals(score, text(start.statistics(), R.id.txtSpielStandBandScore));
    }

    @Test
    public void atMostFiveMarksAndTheCheckOnlyAtFive() {
        VokabelBandActivity game = new GameStart(2, true).game(VokabelBandActivity.class, R.id.TopicGameSquareVokabeBand);
        List<VokabelBandVokabelSecondPhaseSquare> squares = play(game);
        View check = game.findViewById(R.id.LinearLayoutUeberpruefen);
        // The check button stays GONE for the first four marks and turns VISIBLE at the fifth (i =
        // 4). The sixth click (i = 5) leaves it visible and does not choose its square.
        for (int i = 0; i < 6; i++) {
            squares.get(i).performClick();
            assertEquals(i >= 4 ? View.VISIBLE : View.GONE, check.getVisibility());
        }
        assertFalse(squares.get(5).isWasChosen());
        assertEquals("Du hast 5 von 5 Vokabeln markiert", text(game, R.id.txtSecondPhaseStatus));
        // A click on a chosen square takes its mark back. At four marks the check hides again, and
        // the freed slot lets square 5 be chosen.
        squares.get(0).performClick();
        assertEquals(View.GONE, check.getVisibility());
        squares.get(5).performClick();
        assertTrue(squares.get(5).isWasChosen());
        assertEquals(View.VISIBLE, check.getVisibility());
    }

    @Test
    public void aWordWithoutItsPictureLeavesElevenSquaresAndLeavingReleasesTheSounds() {
        GameStart start = new GameStart(3, true);
        VokabelnDBAdapter db = new VokabelnDBAdapter(start.main).open();
        // Takes the first word of topic 3 by ascending id and deletes its picture under the hashed
        // local path. The assert requires that the file existed.
        Vokabeln.VokabelnCursor cursor = db.SearchVokabln(3, "", "id", VokabelnDBAdapter.ASC);
        String picture = cursor.getArrayListVokabeln().get(0).getBild();
        cursor.close();
        db.close();
        assertTrue(new File(Config.STORAGE_ROOT + new ContextHelper(start.main)
                .hashForLocalPath("englisch/stufe3/vokabular/bilder/" + picture + ".jpg")).delete());

        VokabelBandActivity game = start.game(VokabelBandActivity.class, R.id.TopicGameSquareVokabeBand);
        game.findViewById(R.id.RelativeLayoutStart).performClick();
        idle(14000);
        // The word whose picture is gone gets no square, so eleven are left instead of twelve.
        assertEquals(11, ((ViewGroup) game.findViewById(R.id.FrameLayoutSecondPhaseSquaresFrontPart)).getChildCount());
        // Reads the private sound player by field name before destroying the activity. A shadow
        // state of END means onDestroy released it.
        MediaPlayer sound = ReflectionHelpers.getField(game, "MyWuschSound");
        game.onDestroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
    }

    /** Start: the band passes, the view turns, the twelve squares are laid out. */
    private static List<VokabelBandVokabelSecondPhaseSquare> play(VokabelBandActivity game) {
        // A tap on the start layout runs the band. 14000 ms of frames covers the band and the turn
        // to the second phase, after which the first-phase layout is GONE.
        game.findViewById(R.id.RelativeLayoutStart).performClick();
        idle(14000);
        assertEquals(View.GONE, game.findViewById(R.id.LinearLayoutFirstPhase).getVisibility());
        ViewGroup frame = game.findViewById(R.id.FrameLayoutSecondPhaseSquaresFrontPart);
        List<VokabelBandVokabelSecondPhaseSquare> squares = new ArrayList<>();
        for (int i = 0; i < frame.getChildCount(); i++) {
            squares.add((VokabelBandVokabelSecondPhaseSquare) frame.getChildAt(i));
        }
        assertEquals(12, squares.size());
        return squares;
    }
}
