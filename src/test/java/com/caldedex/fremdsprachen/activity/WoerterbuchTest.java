/*
 * Tests WoerterbuchActivity opened from the main dictionary tile (-1), which needs the base
 * package, and from a topic screen, and also queries VokabelnDBAdapter.SearchVokabln directly. The
 * list is read by asking the adapter to build each row's view. Because results can arrive after a
 * delay, assertWords polls for them before comparing. Opening a word shows a popup with its texts,
 * its sound icon and a picture taken from a stored file or from a drawable resource.
 */
package com.caldedex.fremdsprachen.activity;

import static com.caldedex.fremdsprachen.activity.TopicScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.caldedex.fremdsprachen.AppHost;
import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.adapter.VokabelnDBAdapter;
import com.caldedex.fremdsprachen.helper.ContextHelper;
import com.caldedex.fremdsprachen.model.Vokabeln;
import com.caldedex.fremdsprachen.support.Config;
import com.caldedex.fremdsprachen.util.billing_v3.IabHelper;
import com.caldedex.fremdsprachen.util.billing_v3.Purchase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dictionary from the main tile and from a topic, and the search beneath it. */
@RunWith(RobolectricTestRunner.class)
public class WoerterbuchTest {

    /**
     * Same product id as PurchaseTest.BASIS; StatisticTest imports it from here.
     */
    static final String BASIS = "de.panvision.luek.fremdsprachen.englisch3.basis";

    private static List<String> words(WoerterbuchActivity dictionary) {
        ListView list = dictionary.findViewById(R.id.VocabularyListView);
        List<String> words = new ArrayList<>();
        // With no adapter set the loop does not run, so the result is an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            words.add(text(list.getAdapter().getView(i, null, list), R.id.txtEnglish));
        }
        return words;
    }

    private static void assertWords(WoerterbuchActivity dictionary, String... expected) {
        try {
            // Polls up to 10000 ms for exactly the expected list; on timeout the assertEquals that
            // follows reports the expected and actual lists instead of a bare timeout.
            AppHost.waitFor(() -> words(dictionary).equals(Arrays.asList(expected)), 10000);
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(expected), words(dictionary));
        }
        assertEquals(View.VISIBLE, dictionary.findViewById(R.id.VocabularyListView).getVisibility());
        assertEquals(View.GONE, dictionary.findViewById(R.id.LinearLayout_txtMsg).getVisibility());
    }

    private static void assertMessage(WoerterbuchActivity dictionary, int message) {
        assertEquals(dictionary.getString(message), text(dictionary, R.id.txtMsg));
        assertEquals(View.VISIBLE, dictionary.findViewById(R.id.LinearLayout_txtMsg).getVisibility());
        assertEquals(View.GONE, dictionary.findViewById(R.id.VocabularyListView).getVisibility());
    }

    /** Taps the word's row; the popup shows it and returns the resource its picture came from (-1: a file). */
    private static int openWord(WoerterbuchActivity dictionary, String word, String deutsch, int play) {
        ListView list = dictionary.findViewById(R.id.VocabularyListView);
        list.getAdapter().getView(words(dictionary).indexOf(word), null, list).performClick();
        assertEquals(View.VISIBLE, dictionary.findViewById(R.id.LinearLayout_Popup).getVisibility());
        assertEquals(word, text(dictionary, R.id.txtEnglishWordPopup));
        assertEquals(deutsch, text(dictionary, R.id.txtDeutschWordPopup));
        assertEquals(play, dictionary.findViewById(R.id.imgPlayIcon).getVisibility());
        // getCreatedFromResId yields the drawable resource the bitmap came from, or -1 when it was
        // decoded from a file.
        BitmapDrawable picture = (BitmapDrawable) ((ImageView) dictionary.findViewById(R.id.imgPopup)).getDrawable();
        assertNotNull(picture.getBitmap());
        return shadowOf(picture).getCreatedFromResId();
    }

    private static void sortBy(WoerterbuchActivity dictionary, int column) {
        dictionary.findViewById(R.id.RelativeLayoutHeader).findViewById(column).performClick();
    }

    @Test
    public void fromTheMainTileTheDictionarySearchesAllTopicsAndSorts() {
        IabHelper.ownedPurchases.put(BASIS, new Purchase(BASIS, BASIS));
        WoerterbuchActivity dictionary = TopicScreenTest.openTile(TopicScreenTest.startMain(), -1, WoerterbuchActivity.class);
        assertMessage(dictionary, R.string.vocabulary_search_txtMsg);
        EditText search = dictionary.findViewById(R.id.SearchEditText);
        // Two characters keep the hint message up and leave the list without an adapter; a search
        // starts from three characters, as "oth" shows.
        search.setText("ot");
        assertMessage(dictionary, R.string.vocabulary_search_txtMsg);
        assertNull(((ListView) dictionary.findViewById(R.id.VocabularyListView)).getAdapter());
        search.setText("oth");
        assertWords(dictionary, "brother", "grandmother", "mother", "tooth");
        // Results start sorted by English ascending; tapping the current column flips the order,
        // tapping another column sorts by it ascending, and tapping it again flips it. With German
        // ascending that is der Bruder, der Zahn, die Großmutter, die Mutter.
        sortBy(dictionary, R.id.txtEnglish);
        assertWords(dictionary, "tooth", "mother", "grandmother", "brother");
        sortBy(dictionary, R.id.txtDeutsch);
        assertWords(dictionary, "brother", "tooth", "grandmother", "mother");
        sortBy(dictionary, R.id.txtDeutsch);
        assertWords(dictionary, "mother", "grandmother", "tooth", "brother");

        // The picture of mother comes from a file (-1), and mother has a sound, while tooth has
        // none.
        assertEquals(-1, openWord(dictionary, "mother", "die Mutter", View.VISIBLE));
        dictionary.findViewById(R.id.imgPlayIcon).performClick();
        openWord(dictionary, "tooth", "der Zahn", View.GONE);
        // A term with no match shows the no-result message and closes an open popup.
        search.setText("othx");
        assertMessage(dictionary, R.string.vocabulary_search_noresult);
        assertEquals(View.GONE, dictionary.findViewById(R.id.LinearLayout_Popup).getVisibility());
    }

    @Test
    public void fromATopicTheDictionaryListsItsWordsAtOnce() {
        TopicActivity topic = TopicScreenTest.openTile(TopicScreenTest.startMain(), 1, TopicActivity.class);
        topic.findViewById(R.id.SquareVokabelliste).performClick();
        WoerterbuchActivity dictionary = TopicScreenTest.next(topic, WoerterbuchActivity.class);
        // The topic's words are listed with no search, and "to marry" and "to visit" sit where
        // "marry" and "visit" would fall.
        assertWords(dictionary, "aunt", "baby", "brother", "cousin", "father", "grandfather", "grandmother",
                "to marry", "mother", "sister", "uncle", "to visit");
        // A picture not downloaded (yet) shows the placeholder.
        new File(Config.STORAGE_ROOT + new ContextHelper(dictionary).hashForLocalPath("englisch/stufe3/vokabular/bilder/marry.jpg")).delete();
        assertEquals(R.drawable.keinbild, openWord(dictionary, "to marry", "heiraten", View.GONE));
    }

    /**
     * Drains the cursor into a list of word ids and closes it.
     */
    private static List<Integer> ids(Vokabeln.VokabelnCursor cursor) {
        List<Integer> ids = new ArrayList<>();
        while (cursor.moveToNext()) {
            ids.add(cursor.getVokabel().getId());
        }
        cursor.close();
        return ids;
    }

    @Test
    public void searchFiltersByTopicAndTextAndSortsBothWays() {
        VokabelnDBAdapter db = new VokabelnDBAdapter(TopicScreenTest.startMain()).open();
        // Topic 2 with an empty term and id descending gives 24 down to 13, so topic 2 holds ids
        // 13 to 24.
        assertEquals(Arrays.asList(24, 23, 22, 21, 20, 19, 18, 17, 16, 15, 14, 13), ids(db.SearchVokabln(2, "", "id", "desc")));
        // In English or German, at any position: brother, grandmother, mother (topic 1), tooth (topic 11).
        assertEquals(Arrays.asList(4, 5, 1, 130), ids(db.SearchVokabln(-1, "oth", "fremdsprache", "asc")));
        // Descending by German: die Mutter (1), die Großmutter (5), der Zahn (130), der Bruder
        // (4).
        assertEquals(Arrays.asList(1, 5, 130, 4), ids(db.SearchVokabln(-1, "oth", "deutsch", "desc")));
        // Filtering by topic 11 leaves only tooth.
        assertEquals(Arrays.asList(130), ids(db.SearchVokabln(11, "oth", "fremdsprache", "asc")));
        // A term with a quote and a comment marker returns no rows, not every word.
        assertEquals(Arrays.asList(), ids(db.SearchVokabln(-1, "o' or 1=1 --", "id", "asc")));
        db.close();
    }
}
