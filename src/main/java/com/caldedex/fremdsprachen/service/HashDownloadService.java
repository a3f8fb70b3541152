/*
 * Runs a bound Android service that keeps three queues of PathEntry items for each numeric key
 * (pending, completed and failed) and works through the pending ones on a background thread
 * started in onCreate. Clients bind through LocalBinder, enqueue entries with addResourceToCheck
 * and poll the count methods. For each pending entry the runner first resolves a missing hash from
 * the database. An entry already stored under its path is not downloaded; for a directory index
 * its subtree is verified instead, and failing children are queued. Other entries are fetched
 * through the rest adapter, their index rows are stored, and the subtree is verified. Moves
 * between queues happen inside blocks synchronized on the runner.
 */
package com.caldedex.fremdsprachen.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.caldedex.fremdsprachen.helper.ContextHelper;
import com.caldedex.fremdsprachen.model.db.PathEntry;
import com.caldedex.fremdsprachen.support.Config;
import com.caldedex.fremdsprachen.support.JsonReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HashDownloadService extends Service {

    private static final String TAG = "HashDownloadService";

    /** configs for how often to check and how much to breathe */
    private static long UPDATE_INTERVAL = 1000;
    /**
     * ROOM_TO_BREATHE_INTERVAL is the pause in milliseconds taken on every 16th processing step
     * within a pass; UPDATE_INTERVAL is the sleep in milliseconds between whole passes over all
     * keys.
     */
    private static long ROOM_TO_BREATHE_INTERVAL = 100;

    /**
     * Gives database access and the hash and path lookups used throughout; it is created in
     * onCreate and released in onDestroy.
     */
    protected ContextHelper helper;

    private static final String JSON_FILE_ENDING = "json";

    /** connection to the downloading networking layer */
    private HashDownloadingRestAdapter restAdapter;

    /**
     * Runner for the download thread
     */
    private UpdateRunner updateRunner;

    /**
     * Missed downloads per key
     */
    private Map<Long, LinkedList<PathEntry>> failedResources;

    /**
     * To be checked per key
     */
    private Map<Long, LinkedList<PathEntry>> resourcesToCheck;

    /**
     * Done downloads per key
     */
    private Map<Long, LinkedList<PathEntry>> completedResources;

    /**
     * Binder given to clients
     */
    private final IBinder localBinder = new LocalBinder();

    /**
     * Holds the exclude string from the latest addResourceToCheck call and is shared by all keys.
     * The runner drops any entry whose lower-cased local path contains it, and an empty string
     * disables the filter.
     */
    public String MyExecludePathString = "";

    /**
     * Service creation: sets up the queues and starts the background runner thread.
     */
    @Override
    public void onCreate() {

        // The queues must exist before the thread starts, because the runner reads
        // resourcesToCheck as soon as it runs.
        this.helper = new ContextHelper(this);
        this.resourcesToCheck = new ConcurrentHashMap<>();
        this.failedResources = new ConcurrentHashMap<>();
          this.completedResources = new ConcurrentHashMap<>();
        this.restAdapter = new HashDownloadingRestAdapter();
        this.updateRunner = new UpdateRunner();

        // The thread reference is not kept, so stopping depends only on the flag that onDestroy
        // sets through updateRunner.close.
        Thread t = new Thread(new Runnable() {
            public void run() {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                updateRunner.run();
            }
        });

        t.start();

        Log.i(TAG, "Service runner task started");

    }

    /**
     * Stores pe keyed by its local path. An existing row for that path whose hash compares unequal
     * by reference is deleted before create. SQLException from the lookup, delete or create is
     * only logged, so callers cannot tell whether the row was written.
     */
    private void updatePathDb(PathEntry pe) {
        Dao<PathEntry, String> dao;
        try {
            dao = helper.getDatabaseHelper().getPathEntryDao();
            PathEntry oldPe = dao.queryForId(pe.getLocalPath());

            if (oldPe != null && oldPe.getMd5() != pe.getMd5()) {
                dao.delete(oldPe);
            }

            dao.create(pe);
        } catch (SQLException e) {
            Log.e(TAG, "Database exception", e);
        }
    }

    /**
     * tries to download pages of the index, if everything is fine,
     * we replace the file in the pe by its json and only keep the db entries
     *
     * @param pe PathEntry with a JSON index to process for "d" and "f"
     */
    private void storeDownloadedIndexes(PathEntry pe, List<String> downloadedHashes) {
        // Only directory indexes have their JSON parsed; every other type goes straight to the
        // final updatePathDb call.
        if (pe.getType().equals(PathEntry.PathEntryType.DIRINDEX)) {
            try {
                // Must run before the JSON is read, since it fills pe's jsonInfo from the
                // downloaded file. If it throws IOException, no child rows are written, but pe is
                // still stored below.
                moveDownloadedInfoToPe(pe);

                JsonReader r = new JsonReader(pe.getJsonInfo());
                JSONObject infoJson = r.getJson();
                // Keeps root children free of a leading slash: path "" plus name "b.txt" gives
                // "b.txt", while path "a" gives "a/b.txt".
                String addSlash = (pe.getLocalPath().length() > 0) ? "/" : "";

                // files first
                if (infoJson != null) {
                    JSONArray files = infoJson.getJSONArray("f");
                    for (int i = 0; i < files.length(); i++) {
                        JSONObject o = files.getJSONObject(i);
                        // Only files whose "m" hash is among the downloaded hashes get a row; each
                        // child inherits the recurse type and gets the parent's depth minus one.
                        if (downloadedHashes.contains(o.getString("m"))) {
                            PathEntry peSub = new PathEntry(o.getString("m"), pe.getLocalPath() + addSlash + o.getString("n"),
                                    PathEntry.PathEntryType.FILE, pe.getRecurseType(), pe.getDepth() - 1);

                            updatePathDb(peSub);

                            Log.w(TAG, "additional FILE hash processed " + peSub.getMd5() + " for" + peSub.getLocalPath());
                        }
                    }
                }

            } catch (IOException e) {
                Log.w(TAG,
                        e.getMessage(), e);
            } catch (JSONException e) {
                Log.w(TAG,
                        e.getMessage(), e);
            }
        }

        // The parent row is written after its children, and also when parsing failed or the entry
        // is not an index.
        updatePathDb(pe);
    }

    /**
     *
     * This replaces the file contents by the contents in the PathEntry jsonInfo, and drops the downloaded data
     *
     * @param pe
     * @throws IOException
     */
    private void moveDownloadedInfoToPe(PathEntry pe) throws IOException {

        // get the json file
        File indexFile = new File(Config.STORAGE_ROOT + pe.getMd5());
        // The stream is closed by the try-with-resources on the BufferedReader that wraps it.
        InputStream is = new FileInputStream(indexFile);

        StringBuilder sb = new StringBuilder();

        String line;
        try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
            while ((line = br.readLine()) != null) {
                // readLine strips line terminators, so the lines are concatenated without
                // separators; for JSON this loses only whitespace between tokens.
                sb.append(line);
            }
        }

        pe.setJsonInfo(sb.toString());

        // After this step the index content lives only in pe, and so in the database once
        // updatePathDb stores it; the result of delete is ignored.
        indexFile.delete();

    }

    /**
     * Destruction: stops the runner and releases the helper.
     */
    @Override
    public void onDestroy() {
        // Sets the stop flag. The runner exits after its current step, or after at most one
        // UPDATE_INTERVAL sleep if it is sleeping.
        this.updateRunner.close();

        this.helper.onDestroy();

        super.onDestroy();
    }

    /**
     * Note: Not using IPC communication. This service is local, using only
     * local, in-process binding than to use more elaborate networking techniques.
     *
     * @return The Binder interface to this service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Every client receives the same binder instance.
        return localBinder;
    }

    /**
     * This binder is the interface a client should use to easily talk to this
     * service.
     */
    public class LocalBinder extends Binder {
        /**
         * @return Reference to this instance of the {@link HashDownloadService}.
         *         Simply establishing a reference to this instance of the service
         *         gives a client access to the services provided.
         */
        public HashDownloadService getService() {
            return HashDownloadService.this;
        }
    }


    /**
     * Unknown keys report 0; the same pattern holds for the pending and done counts.
     */
    public Long getCountFailed(long key) {
        return !failedResources.containsKey(key) ? 0 : (long)failedResources.get(key).size();
    }

    public Long getCountPending(long key) {
        return !resourcesToCheck.containsKey(key) ? 0 : (long)resourcesToCheck.get(key).size();
    }

    public Long getCountDone(long key) {
        return !completedResources.containsKey(key) ? 0 : (long)completedResources.get(key).size();
    }

    /**
     * Failed entries are not included: with 3 done, 2 pending and 1 failed the total is 5.
     */
    public Long getCountTotal(long key) {
        return getCountDone(key) + getCountPending(key);
    }

    public boolean resourceChecked(String res, long key) {
        // Membership uses LinkedList.contains, that is PathEntry.equals, against an entry built
        // from res alone.
        return completedResources.containsKey(key) && completedResources.get(key).contains(new PathEntry(res));
    }

    /**
     * withdraw all further tasks
     *
     * @param key
     */
    public void stopAll(long key) {
        // Empties pending first, then done and failed; the lists are replaced rather than removed,
        // so the key stays known and its counts read 0.
        this.updateRunner.clearPending(key);
        this.updateRunner.clearDone(key);
    }

    /**
     * Synchronized on the service. The exclude string set here also filters child entries that the
     * runner queues later for any key.
     */
    public synchronized void addResourceToCheck(long key, String localPath, String md5, PathEntry.PathEntryType type, PathEntry.PathEntryRecurseType recurseType, int depth, String execuldePath) {
        MyExecludePathString = execuldePath;
        PathEntry pe = new PathEntry(md5, localPath, type, recurseType, depth);
        updateRunner.addResourceToCheck(pe, key);
    }

    public List<PathEntry> processSubFoldersForNonSane(final PathEntry pe) {
        // Uses update mode, so every failing entry is collected rather than stopping at the first.
        return processSubFoldersForNonSane(pe, true);
    }

    /**
     * returns a list of failed paths under that path, if all are fine - it'll be empty
     *
      * @param pe this index-folder should be checked
     * @return
     */
    public List<PathEntry> processSubFoldersForNonSane(final PathEntry pe, final boolean updateMode) {

        List<PathEntry> failedEntries = new ArrayList<PathEntry>();

        String state = Environment.getExternalStorageState();
        // Storage must be mounted or shared; otherwise pe itself is reported as failed and the
        // database is not touched.
        if (!Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_SHARED.equals(state)) {
            Log.wtf(TAG, "sd not mounted or writeable in downloadPackage");
            failedEntries.add(pe);
        }
        else {
            try {
                // Runs the recursive walk as one ORMLite batch task on the PathEntry DAO, so
                // update-mode writes are committed together. Each subdirectory recursion comes
                // back through this method and opens its own batch.
                failedEntries = (List<PathEntry>) helper.getDatabaseHelper().getPathEntryDao()
                        .callBatchTasks(new Callable<Object>() {
                            @Override
                            public Object call() throws Exception {
                                return _processSubFoldersForNonSane
                                        (pe, updateMode);
                            }
                        });

            } catch (Exception e) {
                Log.w(TAG, "processSubFoldersForNonSane batch exception " + e.toString()
                );
                // Any exception from the batch leaves the list empty apart from pe, so partial
                // results of the walk are discarded.
                failedEntries.add(pe);
            }

        }

        // all db commits are now done ...

        return failedEntries;
    }

    private List<PathEntry> _processSubFoldersForNonSane(PathEntry pe, boolean updateMode) {
        Log.wtf(TAG, "#####" + pe.getLocalPath());

        List<PathEntry> failedEntries = new ArrayList<PathEntry>();
        // An entry with depth 0 or less is not inspected and counts as sane (an empty result).
        if (pe.getDepth() > 0) {
            if (null == pe.getMd5())
            {
                Log.wtf(TAG, "hash empty, NOT SANE, SHOULD NOT HAPPEN");
                failedEntries.add(pe);
            }
            else {
                // The index must be stored under both this hash and this path; otherwise pe is
                // reported as failed.
                PathEntry oldPe = helper.ensuredPathEntryByHashPath(pe.getMd5(), pe.getLocalPath());
                if (null == oldPe) {
                    Log.wtf(TAG, "PathEntry not avail in isDownloadFolderSane " + pe.getLocalPath() + ", hash " + pe.getMd5());
                    failedEntries.add(pe);
                } else {


                    // In update mode the found row is written back through updatePathDb before its
                    // JSON is inspected.
                    if (updateMode) {
                        Log.i(TAG, "updating hashtime of PathEntry in isDownloadFolderSane " + pe.getLocalPath() + ", hash " + pe.getMd5());
                        oldPe.setMd5(oldPe.getMd5());
                        updatePathDb(oldPe);
                    }

                    String json = oldPe.getJsonInfo();
                    if (null == json) {
                        Log.wtf(TAG, "PathEntry's info json empty in isDownloadFolderSane " + pe.getLocalPath() + ", hash " + pe.getMd5());
                        failedEntries.add(pe);
                    } else {
                        // A null result from JsonReader means the stored JSON could not be parsed,
                        // and pe is reported as failed.
                        JSONObject infoJson = new JsonReader(json).getJson();
                        if (null == infoJson) {
                            Log.wtf(TAG, "info json broken in isDownloadFolderSane " + pe.getLocalPath() + ", hash " + pe.getMd5());
                            failedEntries.add(pe);
                        } else {
                            try {

                                // Both arrays are required; a missing one throws JSONException,
                                // which the catch below turns into pe failing.
                                JSONArray files = infoJson.getJSONArray("f");
                                JSONArray dirs = infoJson.getJSONArray("d");
                                // The file check that follows runs for ALL only when depth is at
                                // least 2, and for DIRINDEX_AND_SUBFILES at any positive depth.
                                // For example, depth 1 with ALL skips the files, while depth 1
                                // with DIRINDEX_AND_SUBFILES checks them.
                                String addSlash = (pe.getLocalPath().length() > 0) ? "/" : "";

                                // depth is >0 and recurse level allows to traverse
                                if ((pe.getDepth() > 1 && (pe.getRecurseType().equals(PathEntry.PathEntryRecurseType.ALL)))
                                        ||
                                        (pe.getDepth() > 0 && (pe.getRecurseType().equals(PathEntry.PathEntryRecurseType.DIRINDEX_AND_SUBFILES)))) {
                                    // files one level below the path

                                    for (int i = 0; i < files.length(); i++) {
                                        JSONObject o = files.getJSONObject(i);
                                        // Looks up the stored hash for the child's path and
                                        // compares it with the index "m". A missing or different
                                        // hash yields a FILE entry carrying the index hash, one
                                        // level shallower.
                                        String fileHash = helper.hashForLocalPath(pe.getLocalPath() + addSlash + o.getString("n"));
                                        if (null == fileHash || !fileHash.equals(o.getString("m"))) {
                                            // either not present in our DB, or hash broken in index, or hash broken in db, all map to one failed path
                                            Log.i(TAG, "filehash empty, NOT SANE " + pe.getLocalPath() + addSlash + o.getString("n"));
                                            failedEntries.add(new PathEntry(o.getString("m"), pe.getLocalPath() + addSlash + o.getString("n"),
                                                    PathEntry.PathEntryType.FILE, pe.getRecurseType(), pe.getDepth() - 1));
                                        }

                                        // In check mode the first failure ends the loop, since the
                                        // caller only needs to know whether anything failed.
                                        if (!updateMode && !failedEntries.isEmpty()) {
                                            break;
                                        }
                                    }
                                }


                                // dirs one level below the path

                                if (pe.getDepth() > 1) {

                                    // Subdirectories are walked whenever depth exceeds 1, whatever
                                    // the recurse type. Depth 3 checks children at depth 2, which
                                    // check grandchildren at depth 1; those have only their files
                                    // checked, and only under DIRINDEX_AND_SUBFILES.
                                    for (int i = 0; i < dirs.length(); i++) {
                                        JSONObject o = dirs.getJSONObject(i);

                                        failedEntries.addAll(processSubFoldersForNonSane(new PathEntry(o.getString("m"), pe.getLocalPath() + addSlash + o.getString("n"),
                                                        PathEntry.PathEntryType.DIRINDEX, pe.getRecurseType(), pe.getDepth() - 1), updateMode)
                                        );

                                        // Same early stop as for files when not in update mode.
                                        if (!updateMode && !failedEntries.isEmpty()) {
                                            break;
                                        }

                                    }

                                }
                            } catch (Exception e) {
                                //either dir or files missing, consider failed
                                Log.wtf(TAG, "info json processing failed in isDownloadFolderSane " + pe.getLocalPath() + ", hash " + pe.getMd5());
                                // pe is added on top of any child failures already collected.
                                failedEntries.add(pe);
                            }
                        }
                    }
                }
            }
        }

        return failedEntries;
    }

    /**
     * Implementation of the runnable updating task to be run in another thread
     */
    public class UpdateRunner implements Runnable {

        /**
         * Read and written only through synchronized methods, so a close from another thread is
         * seen by the runner thread.
         */
        protected boolean shouldStop = false;

        @Override
        public void run() {

            Log.i(TAG, "Service runner...");

            while (!isClosing()) {
                // Keys are snapshotted per pass; keys added during the pass wait for the next one.
                List<Long> currentKeys = new ArrayList<>();

                synchronized (this) {
                    for (Long key : resourcesToCheck.keySet()) {
                        currentKeys.add(key);
                    }

                }

                int downloadCounter = 0;
                for (Long key : currentKeys) {

                    // Every key in resourcesToCheck also has completed and failed lists, because
                    // addResourceToCheck creates all three together and the clear methods only
                    // replace existing lists.
                    Log.d(TAG, key + ": " + resourcesToCheck.get(key).size() + " <-todo done->" + completedResources.get(key).size());

                    // One key is drained before the next key is started. An entry moved to the
                    // tail waits for the next pass once every pending entry was moved in a row.
                    int requeuedInRow = 0;
                    // Trace with pending [A, B] where both get requeued: A moves to the tail, so
                    // the count becomes 1; B moves, so it becomes 2; the size of 2 is not above 2,
                    // so the loop ends. Completing an entry, or queuing children behind it,
                    // changes the tail and resets the count to 0.
                    while (!isClosing() && resourcesToCheck.get(key).size() > requeuedInRow) {
                        downloadCounter++;
                        try {
                            // The counter spans all keys in a pass, so every 16th step pauses
                            // regardless of key.
                            if (downloadCounter % 16 == 0) {
                                Thread.sleep(ROOM_TO_BREATHE_INTERVAL);
                            }
                        } catch (InterruptedException e) {
                            // ignore
                        }

                        PathEntry head = resourcesToCheck.get(key).peekFirst();
                        downloadAndProcessNextPending(key);
                        // The tail is compared by reference with the head seen before the step,
                        // which detects that this step only moved the head to the back.
                        requeuedInRow = resourcesToCheck.get(key).peekLast() == head ? requeuedInRow + 1 : 0;
                    }
                }

                try {
                    if (!isClosing()) {
                        Thread.sleep(UPDATE_INTERVAL);
                    }
                } catch (InterruptedException e) {
                    // ignore, the loop checks the stop flag
                }
            }
        }

        private void downloadAndProcessNextPending(long key) {
            if (!resourcesToCheck.get(key).isEmpty()) {
                PathEntry pe;
                synchronized (this) {
                    // The head is peeked, not polled, so it still counts as pending while being
                    // processed. Every outcome below removes it and moves it to completed or
                    // failed, or to the tail.
                    pe = resourcesToCheck.get(key).peekFirst();
                }

                // An entry queued without a hash takes it from the stored row for its path; the
                // root path "" first receives the fixed hash constant.
                if (null == pe.getMd5()) {
                    if (pe.getLocalPath().equals(""))
                    {
                        pe.setMd5("0018154711890l8c0841d74522945347");
                    }

                    // With no stored row for the path, the entry cannot be resolved yet, so it
                    // goes to the tail to be retried.
                    PathEntry oldEntry = helper.entryForLocalPath(pe.getLocalPath());
                    if (null == oldEntry) {
                        synchronized (this) {
                            resourcesToCheck.get(key).remove(pe);
                            resourcesToCheck.get(key).addLast(pe);
                        }

                        return;
                    }

                    // known entry is older than the pending one, requeue it
                    if (oldEntry.getHashTime() < pe.getHashTime()) {
                        synchronized (this) {
                            resourcesToCheck.get(key).remove(pe);
                            resourcesToCheck.get(key).addLast(pe);
                        }
                        return;
                    }

                    // The stored entry is at least as recent as the pending one, so its hash is
                    // adopted.
                    pe.setMd5(oldEntry.getMd5());
                }

                // check if known already under the given path
                PathEntry peOld = helper.ensuredPathEntryByHashPath(pe.getMd5(), pe.getLocalPath());

                boolean entryExistsUnderGivenPath = peOld != null;
                if (entryExistsUnderGivenPath) {
                    // The stored JSON is copied so the branch test below can see whether an index
                    // is already present.
                    pe.setJsonInfo(peOld.getJsonInfo());
                }


                // Zip download is chosen only for a new directory index deeper than 1 that does
                // not carry the fixed root hash. For example, a new DIRINDEX at depth 3 uses zip,
                // while one at depth 1 is fetched as a single file.
                boolean downloadViaZip = !pe.getMd5().equals("0018154711890l8c0841d74522945347") && pe.getType().equals(PathEntry.PathEntryType.DIRINDEX) && pe.getDepth() > 1 && !entryExistsUnderGivenPath;

                // Takes the path of a stored directory index that has JSON. An entry with the
                // fixed root hash takes it only without an internet connection; otherwise it is
                // downloaded again.
                if (!downloadViaZip && pe.getMd5() != null && pe.getJsonInfo() != null && (!pe.getMd5().equals("0018154711890l8c0841d74522945347") || !Config.hasInternetConnection(HashDownloadService.this)) && pe.getType().equals(PathEntry.PathEntryType.DIRINDEX) && entryExistsUnderGivenPath) {


                    // recursion needed
                    List<PathEntry> failedEntries = processSubFoldersForNonSane(pe);

                    if (failedEntries.size() > 0) {
                        Log.i(TAG, "index file " + pe.getMd5() + " - " + pe.getLocalPath() + " exists already in db, no download, but recursion because subtree not sane");
                        // filed paths to check in add mode
                        for (PathEntry peFailed : failedEntries) {
                            // This resolves to the runner's two-argument method, so failing
                            // children go to the tail of the same key and still pass the exclude
                            // filter.
                            addResourceToCheck(peFailed, key);
                        }

                        // The index counts as completed whether or not its subtree needed repairs;
                        // the repairs are tracked as their own entries.
                        synchronized (this) {
                            resourcesToCheck.get(key).remove(pe);
                            completedResources.get(key).addLast(pe);
                        }
                    } else {
                        Log.i(TAG, "index file " + pe.getMd5() + " - " + pe.getLocalPath() + " exists already in db, no download, no recursion, subtree sane");
                        synchronized (this) {
                            resourcesToCheck.get(key).remove(pe);
                            completedResources.get(key).addLast(pe);
                        }
                    }
                } else if (pe.getMd5() != null && !pe.getType().equals(PathEntry.PathEntryType.DIRINDEX) && entryExistsUnderGivenPath) {
                    // A stored non-index entry is marked completed without any check of its file.
                    Log.i(TAG, "regular file " + pe.getMd5() + " - " + pe.getLocalPath() + " exists already in db, no further checks , no download, no recursion");
                    synchronized (this) {
                        resourcesToCheck.get(key).remove(pe);
                        completedResources.get(key).addLast(pe);
                    }
                } else {

                    Log.i(TAG, "trying to download resource for key " + key + ":" + pe.getMd5() + " - " + pe.getLocalPath());
                    // A null or empty list of downloaded hashes means the download failed, and the
                    // entry goes to the failed queue.
                    List<String> downloadedHashes = restAdapter.downloadHashedFile(pe.getMd5(), downloadViaZip);
                    if (null != downloadedHashes && !downloadedHashes.isEmpty()) {
                        // Rows are stored first so the subtree check below can find them; children
                        // that still fail are queued for download.
                        storeDownloadedIndexes(pe, downloadedHashes);

                        // folder
                        if (pe.getType().equals(PathEntry.PathEntryType.DIRINDEX)) {

                            List<PathEntry> failedEntries = processSubFoldersForNonSane(pe);

                            // filed paths to check in add mode
                            for (PathEntry peFailed : failedEntries) {
                                addResourceToCheck(peFailed, key);
                            }
                        }

                        synchronized (this) {
                            resourcesToCheck.get(key).remove(pe);
                            completedResources.get(key).addLast(pe);
                        }
                    } else {

                        synchronized (this) {
                            resourcesToCheck.get(key).remove(pe);
                            // A failed entry stays failed until it is added again, which removes
                            // it from the failed list.
                            failedResources.get(key).addLast(pe);
                        }
                    }

                }
            } else {
                Log.i(TAG, "queue empty, nothing to do, key: " + key);
            }
        }

        /**
         * Synchronized on the runner, the same monitor used for the queue moves. The path is
         * lower-cased before the substring test, so exclude "tmp" drops "Data/TMP/x".
         */
        public synchronized void addResourceToCheck(PathEntry pe, long key) {
            boolean ignoreThis = false;

            if (!MyExecludePathString.isEmpty())
            {
                if (pe.getLocalPath().toLowerCase().contains(MyExecludePathString)) {
                    ignoreThis = true;
                }
            }

            if (!ignoreThis) {

                // All three lists are created together, which the runner's unguarded get calls
                // rely on.
                if (!resourcesToCheck.containsKey(key)) {
                    resourcesToCheck.put(key, new LinkedList<PathEntry>());
                }
                if (!completedResources.containsKey(key)) {
                    completedResources.put(key, new LinkedList<PathEntry>());
                }
                if (!failedResources.containsKey(key)) {
                    failedResources.put(key, new LinkedList<PathEntry>());
                }

                // Re-adding moves an entry out of completed and failed; an entry already pending
                // is appended a second time.
                if (completedResources.get(key).contains(pe)) {
                    completedResources.get(key).remove(pe);
                }
                if (failedResources.get(key).contains(pe)) {
                    failedResources.get(key).remove(pe);
                }

                resourcesToCheck.get(key).addLast(pe);

                Log.i(TAG, "adding resource " + pe.getLocalPath() + " key " + key);
            }
        }

        /**
         * Only existing keys are reset, so an unknown key stays unknown.
         */
        public synchronized void clearDone(long key) {
            if (failedResources.containsKey(key)) {
                failedResources.put(key, new LinkedList<PathEntry>());
            }

            if (completedResources.containsKey(key)) {
                completedResources.put(key, new LinkedList<PathEntry>());
            }
        }

        public synchronized void clearPending(long key) {
            if (resourcesToCheck.containsKey(key)) {
                resourcesToCheck.put(key, new LinkedList<PathEntry>());
            }
        }

        public synchronized void close() {
            this.shouldStop = true;
        }

        protected synchronized boolean isClosing() {
            return shouldStop;
        }

    }

    public String getLastDone(long key) {
        // Returns the hash of the most recently completed entry, or "" when the key is unknown,
        // its list is empty, or onCreate has not yet built the map.
        if (null != completedResources && completedResources.containsKey(key)) {
            PathEntry pe = completedResources.get(key).peekLast();
            return pe == null ? "" : pe.getMd5();
        }
        return "";
    }
}
