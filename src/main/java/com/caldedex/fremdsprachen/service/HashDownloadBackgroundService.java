package com.caldedex.fremdsprachen.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.caldedex.fremdsprachen.application.Application;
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

/**
 * Bound service that works through queues of PathEntry objects on its own thread. Each caller key
 * owns three lists: pending (resourcesToCheck), completed and failed. Clients read progress per
 * key through LocalBinder.
 */
public class HashDownloadBackgroundService extends Service {

	private static final String TAG = "HashDownloadBackgroundService";
	protected ContextHelper helper;
	private HashDownloadingRestAdapter restAdapter;
	private UpdateRunner updateRunner;
	private Map<Long, LinkedList<PathEntry>> resourcesToCheck;
	private Map<Long, LinkedList<PathEntry>> completedResources;
	private Map<Long, LinkedList<PathEntry>> failedResources;
	private static long UPDATE_INTERVAL = 1000;
	private static long ROOM_TO_BREATHE_INTERVAL = 100;
	public String MyExecludePathString = "";
	public String MyDownloadOnlyPathString = "";
	private static final String JSON_FILE_ENDING = "json";
	
	@Override
	public void onCreate() {
		helper = new ContextHelper(this);
		resourcesToCheck = new ConcurrentHashMap<Long, LinkedList<PathEntry>>();
		failedResources = new ConcurrentHashMap<Long, LinkedList<PathEntry>>();
		completedResources = new ConcurrentHashMap<Long, LinkedList<PathEntry>>();
		restAdapter = new HashDownloadingRestAdapter();
		updateRunner = new UpdateRunner();
		// The runner loop gets its own thread at background priority, so onCreate returns at once.
		new Thread(new Runnable() {
						@Override
						public void run() {
							android.os.Process
									.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND); 
							updateRunner.run();
						}
					}).start();
		Log.i(TAG, "Service runner task started");
	}

	/**
	 * Rows are keyed by local path, the DAO id.
	 */
	private void updatePathDb(PathEntry pe) {
		try {
			Dao<PathEntry, String> dao = helper.getDatabaseHelper()
					.getPathEntryDao();
			PathEntry oldPe = dao.queryForId(pe.getLocalPath());
			// to be safe... just in case there might be an old entry with the same path
			if (oldPe != null && oldPe.getMd5()!=pe.getMd5()) {
				dao.delete(oldPe);
			}
			dao.create(pe);
		} catch (SQLException e) {
			Log.e(TAG, "Database exception", e);
		}	
	}
	/**
	 * For a DIRINDEX, the downloaded index file becomes the entry's info. Each file under "f"
	 * whose hash "m" was among the downloaded hashes is stored as a FILE entry one level
	 * shallower. The container itself is stored last, even when reading or parsing failed.
	 */
	private void storeDownloadedIndexes(PathEntry pe, List<String> downloadedHashes) {
		// download was OK, let's insert the downloaded stuff into the db
		// first, process the containers 
		if (pe.getType().equals(PathEntry.PathEntryType.DIRINDEX)) {
			try {
				moveDownloadedInfoToPe(pe);
			
				JsonReader r = new JsonReader(pe.getJsonInfo());
				JSONObject infoJson = r.getJson();
				// The root path is empty, so its children get no leading slash: "" gives "a.json",
				// while "lesson1" gives "lesson1/a.json".
				String addSlash = pe.getLocalPath().length()>0?"/":"";
				if (infoJson != null) {
					JSONArray files = infoJson.getJSONArray("f");
					for (int i = 0; i<files.length(); i++) {
						JSONObject o = files.getJSONObject(i);
						if (downloadedHashes.contains(o.getString("m"))) {
							PathEntry peSub = new PathEntry(o.getString("m"), pe.getLocalPath()+addSlash+o.getString("n"), PathEntry.PathEntryType.FILE, pe.getRecurseType(), pe.getDepth()-1);
							updatePathDb(peSub);
							Log.w(TAG, "additional FILE hash processed "+peSub.getMd5() + " for" +peSub.getLocalPath());
						}
					}
				}	
			} catch (IOException e) {
				Log.w(TAG, e.getMessage(), e);
			} catch (JSONException e) {
				Log.w(TAG, e.getMessage(), e);
			}
		}
		updatePathDb(pe);
	}
	
	/**
	 * readLine drops line terminators, so the stored JSON has no line breaks. The index file is
	 * deleted only after a full read; on an IOException it stays on disk and jsonInfo is left
	 * unchanged.
	 */
	private void moveDownloadedInfoToPe(PathEntry pe) throws IOException {
		
		File indexFile = new File(Config.STORAGE_ROOT + pe.getMd5());
		InputStream is = new FileInputStream(indexFile);
		StringBuilder sb = new StringBuilder();
		String line;
		try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
	    while ((line = br.readLine()) != null) {
	      sb.append(line);
	    }
		}
	    pe.setJsonInfo(sb.toString());
		indexFile.delete();
	}
	
	@Override
	public void onDestroy() {
		Application.getCurrentApp().backgroundUpdateRunning = false;
		updateRunner.close();
		helper.onDestroy();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return localBinder;
	}

	/**
	 * Unknown keys count as 0.
	 */
	public Long getCountFailed(long key) {
		if (!failedResources.containsKey(key)) return 0L;
		return Long.valueOf(failedResources.get(key).size());
	}
	public Long getCountPending(long key) {
		if (!resourcesToCheck.containsKey(key)) return 0L;
		return Long.valueOf(resourcesToCheck.get(key).size());
	}
	
	public Long getCountDone(long key) {
		if (!completedResources.containsKey(key)) return 0L;
		return Long.valueOf(completedResources.get(key).size());
	}
	
	/**
	 * The total does not include failed entries.
	 */
	public Long getCountTotal(long key) {
		return getCountDone(key)+getCountPending(key);
	}
	public boolean resourceChecked(String res, long key){
		return completedResources.containsKey(key) && completedResources.get(key).contains(new PathEntry(res));
	}
	
	public void stopAll(long key){
		updateRunner.clearPending(key);
		updateRunner.clearDone(key);
	}
	
	/**
	 * Exclude and download-only filters are service-wide: each call replaces them for every key,
	 * including entries already queued. Exclude is applied when adding, download-only when
	 * processing.
	 */
	public synchronized void addResourceToCheck(long key, String localPath, String md5, PathEntry.PathEntryType type, PathEntry.PathEntryRecurseType recurseType, int depth, String execludePath,String DownloadOnlyPath) {
		MyExecludePathString = execludePath;
		MyDownloadOnlyPathString = DownloadOnlyPath;
		PathEntry pe = new PathEntry(md5, localPath, type, recurseType, depth);
		updateRunner.addResourceToCheck(pe,key);
	}
	public List<PathEntry> processSubFoldersForNonSane(PathEntry pe) {
		return processSubFoldersForNonSane(pe,true);
	}
	/**
	 * If external storage is neither mounted nor shared, the entry itself is returned as failed.
	 * The walk runs inside the DAO's callBatchTasks; any exception discards partial results and
	 * returns only pe as failed.
	 */
	public List<PathEntry> processSubFoldersForNonSane(final PathEntry pe, final boolean updateMode) {
		List<PathEntry> failedEntries = new ArrayList<PathEntry>();

		String state = Environment.getExternalStorageState();

		if (!Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_SHARED.equals(state)) {
			Log.wtf(TAG, "sd not mounted or writeable in downloadPackage");
			failedEntries.add(pe);
		} else {
			try {
				@SuppressWarnings("unchecked")
				List<PathEntry> peList = (List<PathEntry>) helper
						.getDatabaseHelper().getPathEntryDao()
						.callBatchTasks(new Callable<Object>() {
							public Object call() throws Exception {
								return _processSubFoldersForNonSane(pe,updateMode);
							}
						});
				failedEntries = peList;
			} catch (Exception e) {
				Log.w(TAG, "processSubFoldersForNonSane batch exception "+e.toString());
				failedEntries.add(pe);
			}
		}
		return failedEntries;
	}
	
	/**
	 * Returns the entries that need downloading; depth 0 returns an empty list. Files are hashed
	 * and compared when depth is above 1 with ALL, or above 0 with DIRINDEX_AND_SUBFILES;
	 * subfolders are only visited when depth is above 1, each at depth minus one. Example: depth 3
	 * with ALL checks files here, and subfolders at depth 2 check their own files.
	 */
	private List<PathEntry> _processSubFoldersForNonSane(PathEntry pe, boolean updateMode) {
		Log.wtf(TAG, "#####"+pe.getLocalPath());
		List<PathEntry> failedEntries = new ArrayList<PathEntry>();
		if (pe.getDepth()>0) {
			if (pe.getMd5()==null) {
				Log.wtf(TAG, "hash empty, NOT SANE, SHOULD NOT HAPPEN");
				failedEntries.add(pe);
			} else {
				PathEntry oldPe = helper.ensuredPathEntryByHashPath(pe.getMd5(), pe.getLocalPath());
				if (oldPe == null) {
					Log.wtf(TAG, "PathEntry not avail in isDownloadFolderSane "+pe.getLocalPath()+", hash "+pe.getMd5());
					failedEntries.add(pe); // as we cant find the folder in the db, we're clueless.. so download it
				} else {
					if (updateMode) {
						// set hashtime to now, to mark that this thing should be valid for now
						Log.i(TAG, "updating hashtime of PathEntry in isDownloadFolderSane "+pe.getLocalPath()+", hash "+pe.getMd5());
						oldPe.setMd5(oldPe.getMd5());
						updatePathDb(oldPe);
					}
					// ok. there is an entry. let's check if it has an info and if every folder indexed by it is found and probably OK
					String json = oldPe.getJsonInfo();
					if (json==null) {
						Log.wtf(TAG, "PathEntry's info json empty in isDownloadFolderSane "+pe.getLocalPath()+", hash "+pe.getMd5());
						failedEntries.add(pe); // download it so that we get the info json
					} else {
						JsonReader r = new JsonReader(json);
						JSONObject infoJson = r.getJson();
						if (infoJson==null) {
							Log.wtf(TAG, "info json broken in isDownloadFolderSane "+pe.getLocalPath()+", hash "+pe.getMd5());
							failedEntries.add(pe); // download it so that we get the info json
						} else {
							// json valid, parsing & check the downloaded folders
							try {
								JSONArray files = infoJson.getJSONArray("f");
								JSONArray dirs = infoJson.getJSONArray("d");
								String addSlash = "";
								if (pe.getLocalPath().length()>0) addSlash = "/"; 
								// for a real update (and not check) we *must* recurse so that every file & containter md5sum is check and replaced for the entire hierarchy
								if (pe.getDepth()>1 && pe.getRecurseType().equals(PathEntry.PathEntryRecurseType.ALL) ||
									pe.getDepth()>0 && pe.getRecurseType().equals(PathEntry.PathEntryRecurseType.DIRINDEX_AND_SUBFILES)) {
								// process files
									for (int i = 0; i<files.length(); i++) {
										JSONObject o = files.getJSONObject(i);
										String fileHash = helper.hashForLocalPath(pe.getLocalPath()+addSlash+o.getString("n"));
										if (fileHash == null || !fileHash.equals(o.getString("m")))
										{
											Log.i(TAG, "filehash empty, NOT SANE "+pe.getLocalPath()+addSlash+o.getString("n"));
											failedEntries.add(new PathEntry(o.getString("m"),pe.getLocalPath()+addSlash+o.getString("n"), PathEntry.PathEntryType.FILE, pe.getRecurseType(),
													pe.getDepth()-1));
										}
										// In check mode the first failure is enough to call the
										// tree not sane, so the walk stops; update mode collects
										// every failed entry.
										if (!updateMode && !failedEntries.isEmpty()) {
											break;
										}
									}
								}
								if (pe.getDepth()>1) {
									// process dirs
									for (int i = 0; i<dirs.length(); i++) {
										JSONObject o = dirs.getJSONObject(i);
										// Recursion goes through the public overload, so each
										// subfolder repeats the storage check and runs in its own
										// batch.
										failedEntries.addAll(processSubFoldersForNonSane(new PathEntry(o.getString("m"),pe.getLocalPath()+addSlash+o.getString("n"), PathEntry.PathEntryType.DIRINDEX, pe.getRecurseType(),
														pe.getDepth()-1), updateMode));
										if (!updateMode && !failedEntries.isEmpty()) {
											break;
										}
									}
								}
							} catch (Exception e) {
								Log.wtf(TAG, "info json processing failed in isDownloadFolderSane "+pe.getLocalPath()+", hash "+pe.getMd5());
								failedEntries.add(pe); // download it so that we get avoid potential problems with corrupt data
							}
						}
					}
				}
			}
		}
		return failedEntries;		
	}
	
	
	/**
	 * Hash of the most recently completed entry, or "" when there is none or the key is unknown.
	 */
	public String getLastDone(long key) {
		String result = "";
		if (completedResources!=null && completedResources.containsKey(key)) {
			PathEntry pe = completedResources.get(key).peekLast();
			result = pe == null?"":pe.getMd5();
		}
		return result;
	}
	public class UpdateRunner implements Runnable {

		protected boolean shouldStop = false;

		@Override
		public void run() {
			Log.i(TAG, "Service runner...");
			// Keys are copied under the lock so adds from other threads do not disturb the
			// iteration. Each key's queue is drained before the loop sleeps UPDATE_INTERVAL (1000
			// ms).
			while (!isClosing()) {
				// get current keylist
				List<Long> currentKeys = new ArrayList<Long>();
				synchronized (this) {
					for (Long key:resourcesToCheck.keySet()) {
						currentKeys.add(key);
					}
				}
				
                // work through the queue of each key until it is empty
				int downloadCounter = 0;
				for (Long key:currentKeys){
					Log.d(TAG, key+": "+resourcesToCheck.get(key).size()+" <-todo done->" + completedResources.get(key).size());
					// An entry moved to the tail waits for the next pass once every pending entry
					// of the key was moved there in a row.
					int requeuedInRow = 0;
					while(!isClosing() && resourcesToCheck.get(key).size()>requeuedInRow ) {

						// slow down update a little bit (every 16th loop round, let's have a sleep), to allow some waiting time
						downloadCounter++;
						// Every 16th entry sleeps ROOM_TO_BREATHE_INTERVAL (100 ms); the counter
						// runs across all keys in one pass. Interrupts are ignored, and the loop
						// ends only through isClosing.
						try { if (downloadCounter%16==0) Thread.sleep(ROOM_TO_BREATHE_INTERVAL); // Let's give a little interval to others
						} catch (InterruptedException e) { } 
					
						PathEntry head = resourcesToCheck.get(key).peekFirst();
						downloadAndProcessNextPending(key);
						requeuedInRow = resourcesToCheck.get(key).peekLast() == head ? requeuedInRow + 1 : 0;
				    }
				}
				
				try {
					if (!isClosing()) Thread.sleep(UPDATE_INTERVAL); // Let's give a little interval to other apps in-between
				} catch (InterruptedException e) {
				}
			}
		}
		
		/**
		 * Handles the head of one key's queue. The head is read with peekFirst and removed only
		 * once handled, by itself, so entries added or cleared meanwhile are not lost.
		 */
		private void downloadAndProcessNextPending(long key) {
			// if queue not empty..
			if (!resourcesToCheck.get(key).isEmpty()) {
				// .. take the head entry
				PathEntry pe;
				synchronized (this) {
					pe = resourcesToCheck.get(key).peekFirst();
				}			

				// Überprüfen, ob eine Datei Hash vorhanden ist oder nicht
				if (pe.getMd5()==null)
				{
					// the root path gets the fixed root index hash
					if (pe.getLocalPath().equals(""))
						pe.setMd5("0018154711890l8c0841d74522945347");
					PathEntry oldEntry = helper.entryForLocalPath(pe.getLocalPath());
				
					if (oldEntry==null)
					{
						// .. move the head entry to the tail position for later update or check attempt
						synchronized (this) {
							resourcesToCheck.get(key).remove(pe);  // entfernt  head
							resourcesToCheck.get(key).addLast(pe); // hängt es an die liste hinten dran
						}	
						return;
					}			
					if (oldEntry.getHashTime()<pe.getHashTime())
					{
						synchronized (this) {
							resourcesToCheck.get(key).remove(pe);  // entfernt  head
							resourcesToCheck.get(key).addLast(pe); // hängt es an die liste hinten dran
						}	
						return;
					}
					pe.setMd5(oldEntry.getMd5());
				}
				
				PathEntry peOld = helper.ensuredPathEntryByHashPath(pe.getMd5(), pe.getLocalPath());
				boolean entryExistsUnderGivenPath = peOld != null;
				if (entryExistsUnderGivenPath)
					 pe.setJsonInfo(peOld.getJsonInfo());
				
				// now we have the relevant resource entry from the queue
				boolean downloadViaZip = 
						!pe.getMd5().equals("0018154711890l8c0841d74522945347") && pe.getType().equals(PathEntry.PathEntryType.DIRINDEX) && // it *must* be index 
						pe.getDepth()>1 && // there's deep recursion requested (and *thus* zip)
						!entryExistsUnderGivenPath; 
				
				// try to "download" it asap with md5 and info provided
				if(!downloadViaZip &&  
						pe.getMd5()!=null && pe.getJsonInfo()!=null && // there hierarchically lower entries available asap
						(!pe.getMd5().equals("0018154711890l8c0841d74522945347") || !Config.hasInternetConnection(HashDownloadBackgroundService.this))
						&& pe.getType().equals(PathEntry.PathEntryType.DIRINDEX) && entryExistsUnderGivenPath) { 
					// only needs doing in the case somethings wrong with the db and some force a force update thing
					List<PathEntry> failedEntries = processSubFoldersForNonSane(pe);
					if (failedEntries.size()>0) {
						Log.i(TAG,"index file "+pe.getMd5()+" - "+pe.getLocalPath()+" exists already in db, no download, but recursion because subtree not sane");
						for (PathEntry peFailed:failedEntries) {
							addResourceToCheck(peFailed,key);
						}
						synchronized (this) {
							resourcesToCheck.get(key).remove(pe);
							completedResources.get(key).addLast(pe);
						}					
					} else {
						Log.i(TAG,"index file "+pe.getMd5()+" - "+pe.getLocalPath()+" exists already in db, no download, no recursion, subtree sane");
						synchronized (this) {
							resourcesToCheck.get(key).remove(pe);
							completedResources.get(key).addLast(pe);
						}
					}
				} else if (!downloadViaZip &&  
						pe.getMd5()!=null &&
						!pe.getType().equals(PathEntry.PathEntryType.DIRINDEX) && entryExistsUnderGivenPath) { 
						Log.i(TAG,"regular file "+pe.getMd5()+" - "+pe.getLocalPath()+" exists already in db, no further checks , no download, no recursion");
						synchronized (this) {
							resourcesToCheck.get(key).remove(pe);
							completedResources.get(key).addLast(pe);
						}					
				}else if(!MyDownloadOnlyPathString.isEmpty() && !pe.getLocalPath().toLowerCase().contains(MyDownloadOnlyPathString.toLowerCase())) {
					Log.i(TAG, "ignore download resource for key "+key+":"+pe.getMd5()+" - "+pe.getLocalPath());
					if (pe.getType().equals(PathEntry.PathEntryType.DIRINDEX)) {
						// only needs doing in the case somethings wrong with the db and some force a force update thing
						List<PathEntry> failedEntries = processSubFoldersForNonSane(pe);
						for (PathEntry peFailed:failedEntries) {
							
							addResourceToCheck(peFailed,key);
						}
					}
					synchronized (this) {
						resourcesToCheck.get(key).remove(pe);
						completedResources.get(key).addLast(pe);
					}					
				} else {
					Log.i(TAG, "trying to download resource for key "+key+":"+pe.getMd5()+" - "+pe.getLocalPath());
					List<String> downloadedHashes = restAdapter.downloadHashedFile(pe.getMd5(),
							downloadViaZip);
					// A null or empty hash list counts as a failed download. The entry moves to
					// the failed list and returns to pending only if it is added again.
					if (downloadedHashes == null || downloadedHashes.isEmpty()) { // if rest call failed even after retry, remember it for later recheck
						synchronized (this) {
							resourcesToCheck.get(key).remove(pe);
							failedResources.get(key).addLast(pe);
						}
					} else { 
						storeDownloadedIndexes(pe,downloadedHashes);
						if (pe.getType().equals(PathEntry.PathEntryType.DIRINDEX)) {
							// only needs doing in the case somethings wrong with the db and some force a force update thing
							List<PathEntry> failedEntries = processSubFoldersForNonSane(pe);
							for (PathEntry peFailed:failedEntries) {
								// no recursion for sane stuff... just add it to be processed
								// for insane stuff... just add it to be processed (added above)
								addResourceToCheck(peFailed,key);
							}
						}
						synchronized (this) {
							// download entry worked, no need to recheck it
							resourcesToCheck.get(key).remove(pe);
							completedResources.get(key).addLast(pe);
						// Completion is only checked after a successful download. When this key
						// has nothing pending, the app flags are set; the runner stays for the
						// bound service and stops when the service is destroyed.
						Long currentPending = getCountPending(key);
						  if (currentPending==0) {
						      Long countFailed = getCountFailed(key);
						      if (countFailed>0) Application.getCurrentApp().backgroundupdateHasError = true; 
						      Application.getCurrentApp().setBackgroundUpdateFinished(true); // mark the background update as finished
					    	  Application.getCurrentApp().backgroundUpdateRunning = false;
						}
						}
					}
				}
			} else {
				Log.i(TAG, "queue empty, nothing to do, key: "+key);
			}
		}
		
		public synchronized void addResourceToCheck(PathEntry pe, long key) {
			// Excluded paths, matched as a case-insensitive substring, are dropped without a log
			// line.
			if (!MyExecludePathString.isEmpty() && pe.getLocalPath().toLowerCase().contains(MyExecludePathString.toLowerCase())) return;
			
			// ensure that resources linkedlists exist for this key
			if (!resourcesToCheck.containsKey(key)) {
				resourcesToCheck.put(key,new LinkedList<PathEntry>());
			}
			if (!completedResources.containsKey(key)) {
				completedResources.put(key,new LinkedList<PathEntry>());
			}
			if (!failedResources.containsKey(key)) {
				failedResources.put(key,new LinkedList<PathEntry>());
			}
			
			// avoid duplicates (could process folder in one chain and get notified by the filesystem later, or be forced to recheck)
			if (completedResources.get(key).contains(pe)) {
				completedResources.get(key).remove(pe);
			}
			if (failedResources.get(key).contains(pe)) {
				failedResources.get(key).remove(pe);
			}

			resourcesToCheck.get(key).addLast(pe);
			Log.i(TAG, "adding resource " + pe.getLocalPath() +" key "+key);
		}
		
		/**
		 * Lists are replaced rather than keys removed, so the runner's get(key) still finds a
		 * list.
		 */
		public synchronized void clearDone(long key) {
			if (failedResources.containsKey(key)) {
				failedResources.put(key,new LinkedList<PathEntry>());
			}
			if (completedResources.containsKey(key)) {
				completedResources.put(key,new LinkedList<PathEntry>());
			}
		}
		public synchronized void clearPending(long key) {
			if (resourcesToCheck.containsKey(key)) {
				resourcesToCheck.put(key,new LinkedList<PathEntry>());
			}
		}
		/**
		 * Only sets the flag; the runner finishes its current entry and exits at the next check.
		 */
		public synchronized void close() {
			shouldStop = true;
		}

		protected synchronized boolean isClosing() {
			return shouldStop;
		}
		
	}
	
	private final IBinder localBinder = new LocalBinder();

	public class LocalBinder extends Binder {
		public HashDownloadBackgroundService getService() {
			return HashDownloadBackgroundService.this;
		}
	}

}
