/*
 * Drives the app from its start screen against the local content server and checks the content
 * download. A first start fills the topic grid, while an offline first start shows a toast and no
 * content. Later offline starts reuse what was stored, and a topic whose file is lost is left out.
 * The background update stores pictures and sounds, and a dead server or a file missing from the
 * server makes the first load fail. restoreBaseUrl points the app back at the shared server after
 * each test.
 */
package com.caldedex.fremdsprachen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldedex.fremdsprachen.activity.MainActivity;
import com.caldedex.fremdsprachen.adapter.VokabelnDBAdapter;
import com.caldedex.fremdsprachen.application.Application;
import com.caldedex.fremdsprachen.helper.ContextHelper;
import com.caldedex.fremdsprachen.model.Topic;
import com.caldedex.fremdsprachen.model.Vokabeln;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.caldedex.fremdsprachen.support.Config;
import org.robolectric.shadows.ShadowToast;

import contentserver.ContentServer;

/** The content download from the app's start: first load, offline starts, background update, failures. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Fourteen ids in ascending order: the two special tiles -2 and -1, then topics 1 to 12. They
     * are sorted to match the sorted list that tiles returns.
     */
    private static final List<Integer> ALL_TILES = List.of(-2, -1, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);

    @After
    public void restoreBaseUrl() {
        // Runs after every test, including failed ones, so that a test that pointed BASE_URL at a
        // closed port or a stopped server does not affect the next test.
        Config.BASE_URL = AppHost.server.baseUrl();
    }

    static MainActivity start() {
        return AppHost.openMain();
    }

    static MainActivity loaded(MainActivity main) {
        return AppHost.loaded(main, false);
    }

    /**
     * The ids of the tiles in the grid's columns, each tile checked for name, category, icon and word count;
     * the grid hands each tile the cell of the tile before it to reuse.
     */
    static List<Integer> tiles(MainActivity main) {
        ViewGroup content = main.findViewById(R.id.content);
        List<Integer> ids = new ArrayList<>();
        View tile = null;
        for (int c = 0; c < content.getChildCount(); c++) {
            GridView column = (GridView) content.getChildAt(c);
            // Null items are empty cells and are skipped.
            for (int p = 0; p < column.getCount(); p++) {
                Topic topic = (Topic) column.getItemAtPosition(p);
                if (topic == null) {
                    continue;
                }
                ids.add(topic.getId());
                // The previous tile is passed in as the view to reuse, so a field the adapter
                // forgot to reset would still show the earlier topic's value and fail a check.
                tile = column.getAdapter().getView(p, tile, column);
                assertEquals(topic.getName(), text(tile, R.id.txtNameTopicSquare1));
                // Only normal topics need a non-empty name and category, an icon, and "0/12"
                // points. The special tiles are checked for their name only.
                if (topic.getType() == Topic.Type.normal) {
                    assertFalse(topic.getName().isEmpty());
                    assertEquals(topic.getKategorie(), text(tile, R.id.txtKategorieTopicSquare1));
                    assertFalse(topic.getKategorie().isEmpty());
                    assertNotNull(((ImageView) tile.findViewById(R.id.imgTopicSquare1)).getDrawable());
                    assertEquals("0/12", text(tile, R.id.txtPoints));
                }
            }
        }
        // Sorting makes the result independent of how topics are spread over columns and pages.
        Collections.sort(ids);
        return ids;
    }

    private static String text(View tile, int id) {
        return ((TextView) tile.findViewById(id)).getText().toString();
    }

    private void firstStartFillsGrid(int perPage) {
        MainActivity main = loaded(start());
        Application app = Application.getCurrentApp();
        // The number of grids per page depends on the screen qualifiers of the test that calls
        // this.
        assertEquals(perPage, Config.TopicGridNumberofGridsPerPage);
        assertFalse(app.updateHasError);
        // The first-load flag is stored as the string "true"; a missing flag reads as "".
        assertEquals("true", app.getSharedPreferences(Application.PREFS_NAME, 0).getString(Application.FIRST_LOAD_SUCCEED, ""));
        assertEquals(ALL_TILES, tiles(main));
        assertEquals("Essen", app.MyTopicHashMap.get(3).getName());
        assertEquals("Alltag", app.MyTopicHashMap.get(3).getKategorie());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void firstStartOnAPhoneShowsEveryTopicOnceTwoAPage() {
        firstStartFillsGrid(2);
    }

    @Test
    public void firstStartShowsEveryTopicOnceThreeAPage() {
        firstStartFillsGrid(3);
    }

    @Test
    public void withoutNetworkFirstStartShowsNoInternetLaterStartUsesStoredContent() {
        Application app = Application.getCurrentApp();
        AppHost.setOnline(app, false);
        MainActivity offline = start();
        // Idling runs the posted work so that the toast has been shown before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.MainActivityNoInternet), ShadowToast.getTextOfLatestToast());
        // With nothing stored yet there are no grid columns, and the loading panel stays visible.
        assertEquals(0, ((ViewGroup) offline.findViewById(R.id.content)).getChildCount());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.loadingPanel).getVisibility());

        AppHost.setOnline(app, true);
        loaded(start());
        // Waiting for the background update makes sure everything the offline start below needs is
        // on storage.
        AppHost.waitFor(app::isBackgroundUpdateFinished, 60000);

        // Opened again offline in the same process: the stored content, no toast.
        AppHost.setOnline(app, false);
        // Clearing the toasts makes the count below reflect only the reopened start.
        ShadowToast.reset();
        MainActivity reopened = start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(ALL_TILES, tiles(loaded(reopened)));

        // A later start: Application.onCreate reads the stored settings again; what lived only in memory is gone.
        // A topic whose information file was lost on storage is left out.
        assertTrue(new File(Config.STORAGE_ROOT + new ContextHelper(app)
                .hashForLocalPath(app.MyTopicHashMap.get(12).getDirectoryPath() + "informationen.json")).delete());
        // Running onCreate again, clearing the topic map and resetting updateFinished makes the
        // next start behave like a start in a new process.
        app.onCreate();
        app.MyTopicHashMap.clear();
        app.updateFinished = false;
        AppHost.setOnline(app, false);
        // Counting the bound connections before the start and comparing afterwards shows that the
        // offline start bound no new service.
        int bound = shadowOf(app).getBoundServiceConnections().size();
        MainActivity later = loaded(start());
        // subList(0, 13) drops only the last id, 12, the topic whose information file was deleted.
        assertEquals(ALL_TILES.subList(0, 13), tiles(later));
        assertEquals(bound, shadowOf(app).getBoundServiceConnections().size());
        assertFalse(app.updateFinished);
    }

    @Test
    public void backgroundUpdateFetchesPicturesAndSoundsThenStoresItsFlag() {
        loaded(start());
        Application app = Application.getCurrentApp();
        AppHost.waitFor(app::isBackgroundUpdateFinished, 60000);
        assertEquals("true", app.getSharedPreferences(Application.PREFS_NAME, 0).getString(Application.BACKGROUND_UPDATE_FINISHED, ""));
        assertFalse(app.backgroundupdateHasError);

        VokabelnDBAdapter db = new VokabelnDBAdapter(app).open();
        // The first word of topic 1 in ascending id order gives a picture name and a sound name to
        // look up.
        Vokabeln.VokabelnCursor words = db.SearchVokabln(1, "", "id", VokabelnDBAdapter.ASC);
        words.moveToFirst();
        Vokabeln word = words.getVokabel();
        words.close();
        db.close();
        ContextHelper helper = new ContextHelper(app);
        assertTrue(new File(Config.STORAGE_ROOT
                + helper.hashForLocalPath("englisch/stufe3/vokabular/bilder/" + word.getBild() + ".jpg")).isFile());
        assertTrue(new File(Config.STORAGE_ROOT
                + helper.hashForLocalPath("englisch/stufe3/vokabular/sounds/" + word.getSoundFremdsprache() + ".mp3")).isFile());
        helper.onDestroy();
    }

    private void firstLoadFails() {
        start();
        Application app = Application.getCurrentApp();
        // This waits for updateFinished rather than for the loading panel, because the check here
        // is the failure state reached at the end of a failed load.
        AppHost.waitFor(() -> app.updateFinished, 60000);
        // The exact English message depends on the default locale being English.
        assertEquals("An error with the communication with the server occurred. Please try later again.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.updateHasError);
        // assertNotEquals passes both when the flag is missing and when it holds some other value.
        assertNotEquals("true", app.getSharedPreferences(Application.PREFS_NAME, 0).getString(Application.FIRST_LOAD_SUCCEED, ""));
    }

    @Test
    public void firstLoadFailsWhenTheServerIsDown() throws Exception {
        // Port 0 gets a free port, and the socket closes when the block ends, so the URL names a
        // port where nothing is listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            Config.BASE_URL = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        firstLoadFails();
    }

    @Test
    public void firstLoadFailsWhenAFileTheIndexNamesIsMissing() throws Exception {
        Path copy = Files.createTempDirectory("content");
        Path source = new File(System.getProperty("content.root", "stubs/content")).toPath();
        try (var paths = Files.walk(source)) {
            // skip(1) leaves out the root itself. Files.walk lists each folder before its
            // contents, so every folder is copied, as an empty folder, before its files.
            for (Path p : (Iterable<Path>) paths.skip(1)::iterator) {
                Files.copy(p, copy.resolve(source.relativize(p).toString()));
            }
        }
        ContentServer server = ContentServer.start(copy.toFile(), 0);
        // The file is deleted after the server has started, so the server is up but cannot deliver
        // a file that the index names.
        Files.delete(copy.resolve("englisch/stufe3/themengebiete/05_sport/hintergrund.jpg"));
        Config.BASE_URL = server.baseUrl();
        try {
            firstLoadFails();
        } finally {
            server.stop();
            try (var paths = Files.walk(copy)) {
                // Reverse order deletes files before the folders that hold them, so each folder is
                // empty when its turn comes.
                paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }
}
