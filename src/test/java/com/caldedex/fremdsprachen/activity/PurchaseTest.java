/*
 * Robolectric tests that set the billing helper's static switches, drive MainActivity and
 * KaufActivity, and check which topic tiles open, what the purchase screens show and how
 * Config.BasispaketBought follows each outcome. Owned purchases go into IabHelper.ownedPurchases
 * before startMain, and IabHelper.nextPurchaseSucceeds decides whether a buy tap succeeds. A test
 * taps a tile with open or the banner with tapBanner, builds KaufActivity from the captured intent
 * with startKauf, and then hands its result back through returnResult so MainActivity refreshes
 * its tiles. The static helpers here are also reached from TopicScreenTest, which calls tile.
 */
package com.caldedex.fremdsprachen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldedex.fremdsprachen.AppHost;
import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.support.Config;
import com.caldedex.fremdsprachen.util.billing_v3.IabHelper;
import com.caldedex.fremdsprachen.util.billing_v3.Purchase;
import com.caldedex.fremdsprachen.views.MenuListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Purchases through the billing stand-in: the bought check at start, the KaufActivity screens, the consume menu. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * Product id of the base package; tests put it into ownedPurchases and use it as a payload to
     * check acceptance.
     */
    static final String BASIS = "de.panvision.luek.fremdsprachen.englisch3.basis";
    static final String PAKET1 = "de.panvision.luek.fremdsprachen.englisch3.paket1";
    /**
     * A product id that neither activity's verifyDeveloperPayload accepts as payload, as the
     * checks below assert.
     */
    static final String FREMD = "android.test.purchased";

    /**
     * Config.ShowConsumePurchasedItems is static and outlives a test; switching it off keeps the
     * extra consume entry out of later tests' menus (two entries without it, three with it).
     */
    @After
    public void reset() {
        Config.ShowConsumePurchasedItems = false;
    }

    /**
     * With nothing owned, only topics 1 and 2 open; for every other id, including the dictionary
     * (-1) and statistic (-2) tiles, the tap starts no activity and open returns null.
     */
    @Test
    public void nothingBoughtShowsBannerAndOpensOnlyFreeTopics() {
        MainActivity main = startMain();
        assertFalse(Config.BasispaketBought);
        View banner = main.findViewById(R.id.imgKaufen);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(((ImageView) banner).getDrawable());
        // Two menu entries are expected because the consume flag is off here.
        assertEquals(2, menuList(main).getCount());

        Intent topic = open(main, 1);
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(1, topic.getIntExtra(TopicActivity.EXTRA_TOPIC_ID, 0));
        // Building and setting up TopicActivity from the intent, and checking it does not finish
        // itself, shows the free topic is usable and not just launched.
        assertFalse(Robolectric.buildActivity(TopicActivity.class, topic).setup().get().isFinishing());
        assertEquals(2, open(main, 2).getIntExtra(TopicActivity.EXTRA_TOPIC_ID, 0));
        for (int id : new int[] {3, 10, 11, 12, -1, -2}) {
            assertNull(open(main, id));
        }
    }

    /**
     * The first buy tap happens before this test sets nextPurchaseSucceeds, and it must leave
     * KaufActivity open, the base package unbought and topic 3 locked; only the second tap buys.
     */
    @Test
    public void bannerOpensBasispaketKaufWithStorePriceAndOnlyASucceedingBuyBuys() {
        MainActivity main = startMain();
        Intent started = tapBanner(main);
        KaufActivity kauf = startKauf(started);
        assertEquals("für 1,99€ Jetzt kaufen.", text(kauf, R.id.txtBasispaketKaufButtonPrice));

        View buy = kauf.findViewById(R.id.RelativeLayoutBasispaketKaufButton);
        buy.performClick();
        // Runs the main-thread work that is queued up, so the purchase outcome is applied before
        // the asserts read it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(kauf.isFinishing());
        assertFalse(Config.BasispaketBought);
        assertFalse(main.application.MyTopicHashMap.get(3).isBought());

        IabHelper.nextPurchaseSucceeds = true;
        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Config.BasispaketBought);
        // MainActivity sees the purchase only once KaufActivity's result is delivered; after that
        // the banner is gone and topic 3 opens.
        returnResult(main, started, kauf, Activity.RESULT_OK);
        assertEquals(View.GONE, main.findViewById(R.id.imgKaufen).getVisibility());
        assertEquals(3, open(main, 3).getIntExtra(TopicActivity.EXTRA_TOPIC_ID, 0));
    }

    /**
     * Owning the base package from the start unlocks ids 1 to 10 plus the dictionary and statistic
     * tiles; topic 11 stays dimmed at alpha 0.4, and its tap opens KaufActivity for the package
     * that covers topics 11 and 12 (24 words in all).
     */
    @Test
    public void basispaketOwnedOpensAllAndTopicPackagePurchaseBuysBothTopics() {
        IabHelper.ownedPurchases.put(BASIS, new Purchase(BASIS, BASIS));
        MainActivity main = startMain();
        assertTrue(Config.BasispaketBought);
        assertEquals(View.GONE, main.findViewById(R.id.imgKaufen).getVisibility());
        for (int id = 1; id <= 10; id++) {
            assertEquals(id, open(main, id).getIntExtra(TopicActivity.EXTRA_TOPIC_ID, 0));
        }
        assertEquals(WoerterbuchActivity.class.getName(), open(main, -1).getComponent().getClassName());
        assertEquals(StatisticActivity.class.getName(), open(main, -2).getComponent().getClassName());
        assertEquals(0.4f, tile(main, 11).getAlpha(), 0.01f);

        Intent started = open(main, 11);
        KaufActivity kauf = startKauf(started);
        assertEquals("Themengebiete 'Körper' und 'Beim Arzt' für 1,99 € kaufen.", text(kauf, R.id.txtKaufThemengebieteText));
        assertTrue(text(kauf, R.id.txtKaufThemengebieteBottomText).startsWith(
                "Erweitern Sie Ihren Vokabelwortschatz um die Themengebiete 'Körper' und 'Beim Arzt' mit insgesamt 24 Vokabeln."));
        // The screen selling the topic package accepts a purchase only when its second argument is
        // that package's id; the base id or the foreign id fails.
        assertTrue(kauf.verifyDeveloperPayload(new Purchase(PAKET1, PAKET1)));
        assertFalse(kauf.verifyDeveloperPayload(new Purchase(PAKET1, BASIS)));
        assertFalse(kauf.verifyDeveloperPayload(new Purchase(PAKET1, FREMD)));

        IabHelper.nextPurchaseSucceeds = true;
        kauf.findViewById(R.id.RelativeLayoutKaufThemengebiete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        returnResult(main, started, kauf, Activity.RESULT_OK);
        // Buying the package raises both tiles, 11 and 12, to full alpha, not only the tapped one.
        assertEquals(1f, tile(main, 11).getAlpha(), 0.01f);
        assertEquals(1f, tile(main, 12).getAlpha(), 0.01f);
    }

    /**
     * Going offline before KaufActivity is built makes it show the no-internet dialog at setup;
     * its positive button finishes the screen with RESULT_CANCELED.
     */
    @Test
    public void kaufWithoutNetworkShowsDialogAndOkCancels() {
        MainActivity main = startMain();
        Intent intent = tapBanner(main);
        AppHost.setOnline(main.getApplication(), false);
        KaufActivity kauf = Robolectric.buildActivity(KaufActivity.class, intent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(kauf.getString(R.string.KaufActivityNoInternet), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(kauf.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(kauf).getResultCode());
    }

    /**
     * With the consume flag on, the menu grows to three entries; the third (position 2) consumes
     * owned items, and with none owned it reports "Nothing Consumed".
     */
    @Test
    public void consumeMenuWithNothingBoughtReportsNothingConsumed() {
        Config.ShowConsumePurchasedItems = true;
        MainActivity main = startMain();
        main.findViewById(R.id.ActionBarNormalRightPart).performClick();
        ListView menu = menuList(main);
        assertEquals(3, menu.getCount());
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nothing Consumed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * An owned base purchase carrying the foreign id as its second argument does not count:
     * BasispaketBought stays false and topic 3 stays locked.
     */
    @Test
    public void verifyDeveloperPayloadAcceptsOnlyTheAppsProductIds() {
        IabHelper.ownedPurchases.put(BASIS, new Purchase(BASIS, FREMD));
        MainActivity main = startMain();
        assertFalse(Config.BasispaketBought);
        assertNull(open(main, 3));
        assertTrue(main.verifyDeveloperPayload(new Purchase(BASIS, BASIS)));
        assertTrue(main.verifyDeveloperPayload(new Purchase(PAKET1, PAKET1)));
        assertFalse(main.verifyDeveloperPayload(new Purchase(BASIS, FREMD)));

        KaufActivity kauf = startKauf(tapBanner(main));
        assertTrue(kauf.verifyDeveloperPayload(new Purchase(BASIS, BASIS)));
        assertFalse(kauf.verifyDeveloperPayload(new Purchase(BASIS, PAKET1)));
        assertFalse(kauf.verifyDeveloperPayload(new Purchase(BASIS, FREMD)));
    }

    static MainActivity startMain() {
        // Passes false to AppHost.loaded, unlike TopicScreenTest.startMain, which passes true.
        return AppHost.loaded(AppHost.openMain(), false);
    }

    /**
     * Scans every child of R.id.content as a GridView and matches adapter item ids against the
     * topic id. The adapter position is turned into a child index by subtracting the first visible
     * position, because a GridView holds children only for the rows it shows.
     */
    static View tile(MainActivity main, int topicId) {
        FrameLayout content = main.findViewById(R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            GridView grid = (GridView) content.getChildAt(i);
            for (int p = 0; p < grid.getCount(); p++) {
                if (grid.getItemIdAtPosition(p) == topicId) {
                    return grid.getChildAt(p - grid.getFirstVisiblePosition());
                }
            }
        }
        // Reached only when no grid has an item with this id.
        throw new AssertionError("no tile " + topicId);
    }

    /** Taps the tile of a topic id; the intent it started, or null. */
    static Intent open(MainActivity main, int topicId) {
        View tile = tile(main, topicId);
        GridView grid = (GridView) tile.getParent();
        // Clicks with the tile's adapter position and the topic id as row id;
        // getNextStartedActivity then yields null when the click started nothing, which is how the
        // tests spot locked tiles.
        grid.performItemClick(tile, grid.getPositionForView(tile), topicId);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Builds KaufActivity from the intent MainActivity started, and waits until it has loaded. */
    static KaufActivity startKauf(Intent intent) {
        assertEquals(KaufActivity.class.getName(), intent.getComponent().getClassName());
        KaufActivity kauf = Robolectric.buildActivity(KaufActivity.class, intent).setup().get();
        View loading = kauf.findViewById(R.id.loadingPanel);
        // Polls for up to 10000 ms until the loading panel is hidden, because the price and
        // package texts the tests read are filled in only after loading.
        AppHost.waitFor(() -> loading.getVisibility() == View.GONE, 10000);
        return kauf;
    }

    static Intent tapBanner(MainActivity main) {
        main.findViewById(R.id.imgKaufen).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Checks that KaufActivity finished with the expected code, then delivers its result intent to
     * MainActivity as the answer to the started intent, and idles the looper so MainActivity
     * handles it before the next assert.
     */
    static void returnResult(MainActivity main, Intent started, KaufActivity kauf, int code) {
        assertTrue(kauf.isFinishing());
        assertEquals(code, shadowOf(kauf).getResultCode());
        shadowOf(main).receiveResult(started, code, shadowOf(kauf).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListView menuList(MainActivity main) {
        MenuListView menu = main.findViewById(R.id.menu_list_view);
        // The menu's ListView is the first child of the first LinearLayout inside MenuListView.
        return (ListView) ((LinearLayout) menu.getChildAt(0)).getChildAt(0);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
