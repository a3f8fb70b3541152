/*
 * Seeds the shared preferences with sure-word lists, game scores and best scores for the topics
 * Familie and Schule, opens the statistic tile (-2), and checks all three tabs: learning state per
 * topic, score sums per game, and high scores. Preference keys and view helpers come from
 * TopicScreenTest, and the base product id comes from WoerterbuchTest. The preferences are written
 * before MainActivity starts, so the statistic screen reads them when it is built.
 */
package com.caldedex.fremdsprachen.activity;

import static com.caldedex.fremdsprachen.activity.TopicScreenTest.GAMES;
import static com.caldedex.fremdsprachen.activity.TopicScreenTest.SURE;
import static com.caldedex.fremdsprachen.activity.TopicScreenTest.key;
import static com.caldedex.fremdsprachen.activity.TopicScreenTest.text;
import static com.caldedex.fremdsprachen.activity.WoerterbuchTest.BASIS;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;

import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.util.billing_v3.IabHelper;
import com.caldedex.fremdsprachen.util.billing_v3.Purchase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The statistics tile: learning state per topic, game score sums and high scores, from the stored preferences. */
@RunWith(RobolectricTestRunner.class)
public class StatisticTest {

    @Test
    public void statisticTabsShowLearningStateScoreSumsAndHighScores() {
        // Owning the base package unlocks the -2 tile, which PurchaseTest shows stays locked
        // otherwise.
        IabHelper.ownedPurchases.put(BASIS, new Purchase(BASIS, BASIS));
        // Familie gets 3 sure ids and Schule 8; game scores are spread over both topics so that
        // the sums below add up across topics.
        TopicScreenTest.prefs().edit().putString(SURE + "Familie", "[1,2,3]").putString(SURE + "Schule", "[13,14,15,16,17,18,19,20]")
                .putString(key(GAMES[0], "Schule"), "5").putString(key(GAMES[1], "Familie"), "7")
                .putString(key(GAMES[2], "Familie"), "2").putString(key(GAMES[2], "Schule"), "4")
                .putString(key(R.string.preference_file_VokabelLuekActivityBestSpielStand, "Familie"), "9")
                .putString(key(R.string.preference_file_VokabelLuekActivityBestSpielStand, "Schule"), "3")
                .putString(key(R.string.preference_file_VokabelCountdownActivityHighScore, "Familie"), "11")
                .putString(key(R.string.preference_file_VokabelCountdownActivityHighScore, "Schule"), "20").commit();
        StatisticActivity statistic = TopicScreenTest.openTile(TopicScreenTest.startMain(), -2, StatisticActivity.class);

        View lernstand = statistic.findViewById(R.id.RelativeLayoutStatisticLernstandBodyPart);
        View spielstand = statistic.findViewById(R.id.RelativeLayoutStatisticSpielstandBodyPart);
        View highscore = statistic.findViewById(R.id.RelativeLayoutStatisticHighscoreBodyPart);
        LinearLayout rows = statistic.findViewById(R.id.LinearLayoutStatisticLernstandBodyPart);
        // Thirteen rows: a total row first, then one per topic (TopicScreenTest counts 12 topics).
        assertEquals(13, rows.getChildCount());
        Map<String, String> shown = new HashMap<>();
        // Rows are keyed by their topic label, so the checks below do not depend on the order of
        // the topic rows.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            shown.put(text(row, R.id.txtLernStandViewTopicName), text(row, R.id.txtLernStandViewScore) + " " + text(row, R.id.txtLernStandViewPercentage));
        }
        assertEquals("Gesamte Vokabeln: ", text(rows.getChildAt(0), R.id.txtLernStandViewTopicName));
        // 3 + 8 = 11 sure words of 144; 11/144 is about 7.6%, shown as 8%, so the percentage is
        // rounded. Likewise 3/12 gives 25% and 8/12 (66.7%) gives 67%.
        assertEquals("11/144 8%", shown.get("Gesamte Vokabeln: "));
        assertEquals("3/12 25%", shown.get("Familie: "));
        assertEquals("8/12 67%", shown.get("Schule: "));
        assertEquals(View.VISIBLE, lernstand.getVisibility());
        assertEquals(View.GONE, spielstand.getVisibility());

        // Switching tabs swaps visibility at once, with no looper idle needed.
        statistic.findViewById(R.id.RelativeLayoutStatisticCenterTab).performClick();
        assertEquals(View.GONE, lernstand.getVisibility());
        assertEquals(View.VISIBLE, spielstand.getVisibility());
        // Scores are summed per game over the topics: Luek 2 + 4 = 6, Band 7, Countdown 5, and in
        // total 6 + 7 + 5 = 18.
        assertEquals("6", text(statistic, R.id.txtSpielStandLuekScore));
        assertEquals("7", text(statistic, R.id.txtSpielStandBandScore));
        assertEquals("5", text(statistic, R.id.txtSpielStandCountdownScore));
        assertEquals("18", text(statistic, R.id.txtSpielStandGesamteScore));

        statistic.findViewById(R.id.RelativeLayoutStatisticRightTab).performClick();
        assertEquals(View.GONE, spielstand.getVisibility());
        assertEquals(View.VISIBLE, highscore.getVisibility());
        // High scores keep the larger value per game: Luek max(9, 3) = 9, Countdown max(11, 20) =
        // 20.
        assertEquals("9", text(statistic, R.id.txtHighscoreLuekScore));
        assertEquals("20", text(statistic, R.id.txtHighscoreCountdownScore));
    }
}
