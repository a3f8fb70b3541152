/*
 * Checks the download services and JsonReader. foregroundDownload waits for the app's bound
 * service to finish its first pass. spoil then removes one path entry and sets another's md5 to
 * "0". The foreground service's sanity walk must report exactly those two entries with their right
 * hashes, and must fetch them again when the root is queued. The background update must fetch only
 * the vokabular folder and leave both entries broken until one of them is queued.
 */
package com.caldedex.fremdsprachen.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caldedex.fremdsprachen.AppHost;
import com.caldedex.fremdsprachen.application.Application;
import com.caldedex.fremdsprachen.helper.ContextHelper;
import com.caldedex.fremdsprachen.model.db.PathEntry;
import com.caldedex.fremdsprachen.support.JsonReader;
import com.j256.ormlite.dao.Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the downloads rest on: the sanity walk, the exclude and download-only filters, JsonReader. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {

    /**
     * spoil removes MISSING's entry and gives CHANGED a wrong hash; both lie under TOPICS, so a
     * walk started at TOPICS reaches them.
     */
    private static final String TOPICS = "englisch/stufe3/themengebiete";
    private static final String MISSING = TOPICS + "/05_sport/hintergrund.jpg";
    private static final String CHANGED = TOPICS + "/07_tiere/icon.png";

    /**
     * Both tests use the app the runner created; helper reads its path-entry database, where
     * hashForLocalPath gives null for a path that has no entry.
     */
    private final Application app = Application.getCurrentApp();
    private final ContextHelper helper = new ContextHelper(app);

    /** The foreground download as the app binds it: the whole tree but englisch/stufe3/vokabular. */
    private HashDownloadService foregroundDownload() {
        // Waits up to 60000 for a bound service with nothing pending and something done under key
        // 0; requiring a done count keeps a service that has not started yet from passing as
        // finished.
        AppHost.waitFor(() -> app.getBoundService() != null && app.getBoundService().getCountPending(0) == 0
                && app.getBoundService().getCountDone(0) > 0, 60000);
        // The database file has a hash but the vokabular folder has none, which shows this pass
        // left that folder out.
        assertNotNull(helper.hashForLocalPath("englisch/stufe3/vokabeln.sqlite"));
        assertNull(helper.hashForLocalPath("englisch/stufe3/vokabular"));
        return app.getBoundService();
    }

    /** Drops one file's entry and gives another a wrong hash; returns their right hashes. */
    private Map<String, String> spoil() throws Exception {
        // The right hashes must be read before spoiling, since afterwards the database no longer
        // holds them.
        Map<String, String> right = new HashMap<>();
        right.put(MISSING, helper.hashForLocalPath(MISSING));
        right.put(CHANGED, helper.hashForLocalPath(CHANGED));
        Dao<PathEntry, String> dao = helper.getDatabaseHelper().getPathEntryDao();
        // The DAO is keyed by local path, so deleting by MISSING drops that file's entry as if it
        // had never been downloaded.
        dao.deleteById(MISSING);
        PathEntry changed = dao.queryForId(CHANGED);
        // No 32-digit hex MD5 equals "0", so the stored hash can no longer match the file.
        changed.setMd5("0");
        dao.update(changed);
        return right;
    }

    @Test
    public void sanityWalkFindsAMissingAndAChangedFileAndTheServiceFetchesThemAgain() throws Exception {
        HashDownloadService service = foregroundDownload();
        Map<String, String> right = spoil();

        // The walk starts at TOPICS as a directory index that recurses into all subfolders, and
        // returns the entries that fail. The map comparison demands exactly the two spoiled paths,
        // each carrying its right hash rather than the spoiled one.
        List<PathEntry> failed = service.processSubFoldersForNonSane(new PathEntry(helper.hashForLocalPath(TOPICS), TOPICS,
                PathEntry.PathEntryType.DIRINDEX, PathEntry.PathEntryRecurseType.ALL, 3));
        Map<String, String> found = new HashMap<>();
        for (PathEntry pe : failed) {
            found.put(pe.getLocalPath(), pe.getMd5());
        }
        assertEquals(right, found);

        // Queues the whole tree under key 0 with an empty path and the same root name that
        // ContentServer serves; the two spoiled files must come back with their right hashes.
        service.addResourceToCheck(0L, "", "0018154711890l8c0841d74522945347",
                PathEntry.PathEntryType.DIRINDEX, PathEntry.PathEntryRecurseType.ALL, 64, "stufe3/vokabular");
        AppHost.waitFor(() -> right.get(MISSING).equals(helper.hashForLocalPath(MISSING))
                && right.get(CHANGED).equals(helper.hashForLocalPath(CHANGED)) && service.getCountPending(0) == 0, 60000);
        // Fetching the two files again must not count as a failure under key 0.
        assertEquals(0L, (long) service.getCountFailed(0));
        // The empty path is recorded as checked for key 0, while key 7, which was never queued, is
        // not.
        assertTrue(service.resourceChecked("", 0));
        assertFalse(service.resourceChecked("", 7));

        // An entry without hash whose path is unknown waits for a later pass; the next key is served.
        service.addResourceToCheck(1L, "nirgends", null, PathEntry.PathEntryType.FILE, PathEntry.PathEntryRecurseType.ALL, 1, "");
        service.addResourceToCheck(2L, MISSING, right.get(MISSING), PathEntry.PathEntryType.FILE, PathEntry.PathEntryRecurseType.ALL, 1, "");
        AppHost.waitFor(() -> service.getCountDone(2) == 1, 60000);
    }

    @Test
    public void backgroundUpdateDownloadsOnlyVokabular() throws Exception {
        foregroundDownload();
        Map<String, String> right = spoil();

        // The test relies on this request to start the background update it then waits for.
        app.getBackgroundBoundService();
        AppHost.waitFor(app::isBackgroundUpdateFinished, 60000);
        // The vokabular folder that the foreground pass left out is now present, while both
        // spoiled entries stay as spoil left them: the background update downloads only vokabular.
        assertNotNull(helper.hashForLocalPath("englisch/stufe3/vokabular/sounds/mother.mp3"));
        assertNull(helper.hashForLocalPath(MISSING));
        assertEquals("0", helper.hashForLocalPath(CHANGED));

        // The finished update leaves the bound service at work for what is queued next.
        HashDownloadBackgroundService background = app.getBackgroundBoundService();
        // The finished update still marks the empty path as checked for key 0, and a file queued
        // under key 1 is served; this overload takes one more string than the foreground one.
        assertTrue(background.resourceChecked("", 0));
        background.addResourceToCheck(1L, MISSING, right.get(MISSING), PathEntry.PathEntryType.FILE, PathEntry.PathEntryRecurseType.ALL, 1, "", "");
        AppHost.waitFor(() -> background.getCountDone(1) == 1, 60000);
        assertEquals(right.get(MISSING), helper.hashForLocalPath(MISSING));
    }

    @Test
    public void jsonReaderGivesNoJsonForBrokenTextAndNamesForIndexEntries() throws Exception {
        // Text cut off inside an array and null text both give null from getJson rather than an
        // exception.
        assertNull(new JsonReader("{\"d\":[").getJson());
        assertNull(new JsonReader(null).getJson());
        try {
            // getStringArray on broken text throws JSONException instead, so its callers must
            // catch it.
            new JsonReader("{\"d\":[").getStringArray("d");
            throw new AssertionError("no exception");
        } catch (JSONException expected) {
            // LoadTopicsFromJSONFiles catches this
        }
        // For "d", made of objects, the array holds each object's "n" value in order, without the
        // "m" hashes; for "s", made of plain strings, it holds the strings themselves.
        JsonReader index = new JsonReader("{\"d\":[{\"n\":\"01_familie\",\"m\":\"a1\"},{\"n\":\"02_schule\",\"m\":\"b2\"}],\"f\":[],\"s\":[\"x\"]}");
        assertArrayEquals(new String[] {"01_familie", "02_schule"}, index.getStringArray("d"));
        assertArrayEquals(new String[] {"x"}, index.getStringArray("s"));
    }
}
