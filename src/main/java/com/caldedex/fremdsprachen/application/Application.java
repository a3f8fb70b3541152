/*
 * Holds process-wide state for the vocabulary app: on start it sets storage and cache roots in
 * Config, empties the cache folder, forces the app locale and restores the stored first-load flag.
 * Two download services are bound lazily, and each gets a directory-index check queued as soon as
 * its connection arrives; the getters return null until that happens. Topic data is read from
 * hashed JSON files under STORAGE_ROOT through Gson and joined with vocabulary counts from the
 * database into MyTopicHashMap, which preLoadData fills after creating the database. Static
 * helpers convert densities, measure the screen and fill Config layout sizes once.
 */
package com.caldedex.fremdsprachen.application;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caldedex.fremdsprachen.R;
import com.caldedex.fremdsprachen.adapter.VokabelnDBAdapter;
import com.caldedex.fremdsprachen.helper.ContextHelper;
import com.caldedex.fremdsprachen.model.Information;
import com.caldedex.fremdsprachen.model.Topic;
import com.caldedex.fremdsprachen.model.db.PathEntry;
import com.caldedex.fremdsprachen.resource.CustomResource;
import com.caldedex.fremdsprachen.service.HashDownloadBackgroundService;
import com.caldedex.fremdsprachen.service.HashDownloadService;
import com.caldedex.fremdsprachen.support.Config;
import com.caldedex.fremdsprachen.support.JsonReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Application extends android.app.Application {
    public static final String PREFS_NAME = "WestermennFremdsprachenPrefFile";
    public static final String FIRST_LOAD_SUCCEED = "firstLoadSucceed";
    public static final String BACKGROUND_UPDATE_FINISHED = "backgroundUpdateFinished";
    private static final String TAG = "Application";

    /**
     * Read by getLocalizedText as a map from locale key to string table; while it is null, that
     * method falls back to the app string resources through its NullPointerException branch.
     */
    private JSONObject externalStrings = null;
    /**
     * Set in onCreate, so getCurrentApp returns null before the application object has been
     * created.
     */
    private static Application currentApp;
    private Gson gson;
    /**
     * Static, so one CustomResource serves the whole process and survives recreation of the
     * wrapper; built on the first getResources call.
     */
    private static CustomResource customResource = null;
    private ContextHelper helper;
    public static MediaPlayer buttonSound;
    public boolean updateHasError =false;
    public boolean backgroundUpdateRunning =false;
    public boolean backgroundupdateHasError =false;
    public boolean updateFinished =false;
    /**
     * In-memory copy of the preference of the same name; a true here lets
     * isBackgroundUpdateFinished skip reading preferences.
     */
    public Boolean backgroundUpdateFinished = false;

    /**
     * Starts false and is overwritten in onCreate only when the preference holds a non-empty
     * value.
     */
    private Boolean firstLoadSucceed = false;



    Type stringList = new TypeToken<List<String>>() {}.getType();


    /**
     * Topics keyed by their id, filled by LoadTopicsFromJSONFiles only while the map is empty, so
     * a second call adds nothing.
     */
    public HashMap<Integer, Topic> MyTopicHashMap = new HashMap<Integer, Topic>();
    private HashDownloadService boundService;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The resource check is queued as soon as the connection exists, so callers never have
            // to queue it themselves.
            // It is queued before boundService is set, so a caller never sees the service with
            // nothing pending before the check is queued.
            HashDownloadService connectedService = ((HashDownloadService.LocalBinder) service)
                    .getService();
            connectedService.addResourceToCheck(0l, "",
                    "0018154711890l8c0841d74522945347",
                    PathEntry.PathEntryType.DIRINDEX, PathEntry.PathEntryRecurseType.ALL,64,"stufe3/vokabular");
            boundService = connectedService;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            boundService = null;
        }

    };

    /**
     * Set only by BackgroundServiceConnection; null until the binding completes and again after a
     * disconnect.
     */
    private HashDownloadBackgroundService BackgroundBoundService;


    private ServiceConnection BackgroundServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Unlike the other connection, the field is assigned before the check is queued, and
            // this call passes one more string argument than HashDownloadService takes.
            BackgroundBoundService = ((HashDownloadBackgroundService.LocalBinder) service)
                    .getService();
            BackgroundBoundService.addResourceToCheck(0l, "",
                    "0018154711890l8c0841d74522945347",
                    PathEntry.PathEntryType.DIRINDEX, PathEntry.PathEntryRecurseType.ALL,64,"","stufe3/vokabular");
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            BackgroundBoundService = null;
        }

    };



    /**
     * bindService completes asynchronously, so the first call only starts the binding and returns
     * null; a later call returns the service once onServiceConnected has run.
     */
    public HashDownloadService getBoundService() {
        if (boundService == null) {
            bindService(new Intent(this, HashDownloadService.class), serviceConnection, BIND_AUTO_CREATE);
        }
        return boundService;
    }

    public HashDownloadBackgroundService  getBackgroundBoundService () {
        // The running flag is raised on every call, also when the service is already bound or the
        // binding is still pending.
        backgroundUpdateRunning = true;
        if (BackgroundBoundService  == null) {
            bindService(new Intent(this, HashDownloadBackgroundService.class), BackgroundServiceConnection, BIND_AUTO_CREATE);
        }
        return BackgroundBoundService ;
    }


    public static Application getCurrentApp() {
        return currentApp;
    }


    public Information AppCurrInfo = null;

    /**
     * When changing the locale in a device, the onConfigurationChanged gets
     * called, we are then able to recreate and propagate the new locale without
     * having to restart the app.
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies Config.CURRENT_LOCALE after every configuration change, so a device language
        // change is overridden by the app locale instead of being adopted.
        super.onConfigurationChanged(newConfig);
        propagateAppLocale(newConfig, Config.CURRENT_LOCALE);
    }

    /**
     * Recreates and propagates the new locale that is about to be set as the current one;
     *
     * @param newConfig   - Configuration object to alter.
     * @param localeValue - The string of the locale in use i.e: en_US.
     */
    private void propagateAppLocale(Configuration newConfig, String localeValue) {
        // "en_US" gives language "en" and country "US".
        String[] localeParts = localeValue.split("_");
        // A value without an underscore, such as "de", becomes a language-only Locale.
        Locale locale = localeParts.length > 1 ? new Locale(localeParts[0], localeParts[1]) : new Locale(localeValue);
        // Nothing is updated when the configuration already carries this locale, which avoids a
        // needless resource reload on every configuration change.
        if (!newConfig.locale.equals(locale)) {
            // The change is made on a copy, so the Configuration handed in by the system stays
            // untouched.
            Configuration configClone = new Configuration(newConfig);
            configClone.locale = locale;
            Locale.setDefault(locale);
            getBaseContext().getResources().updateConfiguration(configClone, getBaseContext().getResources().getDisplayMetrics());
        }
    }


    /**
     * Changes the locale on the current app scope.
     *
     * @param localeValue - The string of the locale in use i.e: en_US.
     */
    public void changeLocale(String localeValue) {
        // Stored first because onConfigurationChanged later reapplies Config.CURRENT_LOCALE, so
        // the new value persists across configuration changes.
        Config.CURRENT_LOCALE = localeValue;
        Configuration config = getBaseContext().getResources().getConfiguration();
        propagateAppLocale(config, Config.CURRENT_LOCALE);
    }

    @Override
    public Resources getResources() {
        if (customResource == null) {
            // Built from super.getResources(), because calling this override here would recurse
            // back into getResources.
            customResource = new CustomResource(this, super.getAssets(), super.getResources().getDisplayMetrics(), super.getResources().getConfiguration());
        }

        return customResource;
    }


    /**
     * Gets the localized text for the current app language.
     *
     * @param resourceSysName - The name of the resource in the strings.xml file.
     * @return The string from the external strings of the current locale or the one contained in the app string resources. Falls back to the resource name.
     */
    public String getLocalizedText(String resourceSysName) {

        String ret = resourceSysName;

        try {
            // Example: with CURRENT_LOCALE "en_US" and an "en_US" table holding the key, that
            // entry wins; otherwise a string resource of the same name is used, and failing both
            // the name itself is returned.
            JSONObject langStrings = externalStrings.getJSONObject(Config.CURRENT_LOCALE);

            if (langStrings.has(resourceSysName)) {
                ret = langStrings.getString(resourceSysName);

            } else {
                int resId = getResources().getIdentifier(resourceSysName, "string", getPackageName());
                if (resId != 0)
                    ret = getString(resId);

            }

        } catch (JSONException | NullPointerException e) {

            // Same fallback as the else branch, reached when externalStrings is null or has no
            // table for the current locale.
            int resId = getResources().getIdentifier(resourceSysName, "string", getPackageName());
            if (resId != 0) {
                ret = getString(resId);
            }
        }

        return ret;
    }

    /**
     * Reset cached resources to the original state.
     */
    public void resetCachedResources() {
        // Before the first getResources call there is no cache, so this does nothing.
        if (customResource != null) {
            customResource.resetCachedResources();
        }

    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so that code running later in this method, or any object created here, can
        // already reach the instance through getCurrentApp.
        currentApp = this;
        gson = new Gson();

        helper = new ContextHelper(this);

        try {
            // STORAGE_ROOT must be set before any load call, because every hashed JSON file is
            // opened relative to it; a null from getExternalFilesDir throws here and switches to
            // the private "CONTENT" directory.
            Config.STORAGE_ROOT = getExternalFilesDir(null).getAbsolutePath() + "/";
        } catch (Exception ex) {
            Log.w("", "getExternalFilesDir returned null for setting STORAGE_ROOT");
            try {
                Config.STORAGE_ROOT = getDir("CONTENT", MODE_PRIVATE)
                        .getAbsolutePath() + "/";
            } catch (Exception ex2) {
                Log.w("", "getDir returned null for setting STORAGE_ROOT");
            }
        }

        try
        {
            File folder = new File(Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DOWNLOADS), "Example_Coating_Cache_Folder");
            // mkdirs also returns false when the folder already exists, so this only logs and the
            // path is used either way.
            if( !folder.mkdirs() )
            {
                Log.e("Application", "Directory not created");
            }
            Config.CACHE_STORAGE_ROOT = folder.getAbsolutePath() + "/";
            // Each start begins with an empty cache folder.
            cleanDir(folder);
        } catch (Exception ex) {
            Log.w("", "getExternalFilesDir returned null for setting STORAGE_ROOT");
            //If SD-Card is full or something else, use the cache storage fallback.
            try
            {
                File folder = this.getCacheDir();
                Config.CACHE_STORAGE_ROOT = folder.getAbsolutePath() + "/";
                // The fallback cache directory is emptied the same way, so whichever folder ends
                // up in CACHE_STORAGE_ROOT starts empty.
                cleanDir(folder);
            }
            catch(Exception ex2)
            {
                Log.w("", "getDir returned null for setting STORAGE_ROOT");
            }
        }

        /* initial locale */
        Config.CURRENT_LOCALE = "en_US";

        /* Set version name */
        try {
            Config.VERSION_NAME = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // nothing
        }

        Configuration config = getBaseContext().getResources().getConfiguration();
        // Applied after CURRENT_LOCALE is set, so the app starts in that locale whatever the
        // device language is.
        propagateAppLocale(config, Config.CURRENT_LOCALE);

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String strFirstLoadSucceed = settings.getString(FIRST_LOAD_SUCCEED, "");
        // An empty value means the key was never written, so the field keeps its default false;
        // any stored text other than "true" (ignoring case) gives false.
        if (!"".equals(strFirstLoadSucceed)) {
            firstLoadSucceed = "true".equalsIgnoreCase(strFirstLoadSucceed);
        }

        buttonSound = MediaPlayer.create(this, R.raw.buttona);
    }

    private void cleanDir(File folder) {
        // listFiles returns null when the path is not a readable directory, in which case nothing
        // is removed; only direct entries are deleted, and the result of each delete is not
        // checked.
        File[] oldContents = folder.listFiles();
        if (oldContents != null) {
            for (File oldFile : oldContents) {
                oldFile.delete();
            }
        }
    }




    private <T> T load(String hashKey, Class<T> classOfT) {

        T data = null;

        // The logical path is turned into a file name by the helper, so files sit flat under
        // STORAGE_ROOT under their hashed names.
        String hash = helper.hashForLocalPath(hashKey);

        try (BufferedReader br = new BufferedReader(new FileReader(Config.STORAGE_ROOT + hash))) {
            data = gson.fromJson(br, classOfT);
        } catch (IOException e) {
            // A missing or unreadable file gives null to the caller; a malformed JSON file instead
            // throws Gson's unchecked exception, which is not caught here.
            Log.e("Application", "loadJson", e);
        }

        return data;
    }


    public Gson getGson() {
        return gson;
    }


    public void setFirstLoadSucceed(boolean firstLoadSucceed) {
        // Only a change from false to true is written, to the field and the preference.
        if (!this.firstLoadSucceed && firstLoadSucceed) {
            this.firstLoadSucceed = true;
            // Stored as the text "true", which onCreate reads back with equalsIgnoreCase.
            saveToPreference("" + firstLoadSucceed, FIRST_LOAD_SUCCEED);
        }
    }

    public boolean isFirstLoadSucceed() {
        return this.firstLoadSucceed;
    }


    public void saveToPreference(String value, String anyName){
        // We need an Editor object to make preference changes.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // All values, booleans included, are stored as strings under PREFS_NAME.
        editor.putString(anyName, value);
        // Commit the edits!
        editor.commit();
    }


    public void setBackgroundUpdateFinished(boolean backgroundUpdateFinished) {
        this.backgroundUpdateFinished = backgroundUpdateFinished;
        // Written to both field and preference, so a false also clears a true stored earlier.
        saveToPreference("" + backgroundUpdateFinished, Application.BACKGROUND_UPDATE_FINISHED);
    }

    public boolean isBackgroundUpdateFinished() {
        boolean value = false;

        if (backgroundUpdateFinished) {
            value = backgroundUpdateFinished;
        } else {
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            String strBackgroundUpdateFinished = settings.getString(BACKGROUND_UPDATE_FINISHED, "false");
            // A missing key reads as "false"; only the exact text "true" counts as finished.
            value = (strBackgroundUpdateFinished.equals("true"));
        }

        return value;
    }

    // convert InputStream to String
    public static String convertStreamToString(InputStream is)
            throws Exception {
        // Each line gets a "\n" appended, so non-empty input always ends with a newline, and
        // "\r\n" line ends come back as "\n".
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    public static String getStringFromFile(String filePath) {
        String ret = "";
        // The stream is closed also when reading fails.
        try (FileInputStream fin = new FileInputStream(new File(filePath))) {
            ret = convertStreamToString(fin);
        } catch (Exception e) {
            // Any failure, including a missing file, returns an empty string, which callers cannot
            // tell apart from an empty file.
            ret = "";
        }
        return ret;
    }

    public void preLoadData() {
        // The database is created first because LoadTopicsFromJSONFiles queries vocabulary counts
        // per topic.
        this.CreatDB();
        this.LoadNewContentVersionNumber();
        LoadTopicsFromJSONFiles();
    }


    public void CreatDB() {
        VokabelnDBAdapter mDbHelper = new VokabelnDBAdapter(this);
        mDbHelper.createDatabase();
    }

    public void LoadTopicsFromJSONFiles() {
        //Check if Topics has been already loaded
        if (MyTopicHashMap == null || MyTopicHashMap.size() <= 0) {
            VokabelnDBAdapter MyDbHelper = new VokabelnDBAdapter(this);
            MyDbHelper.open();

            //Get the available Topics
            String[] TopicDirectoryNames = new String[0];

            try {
                JsonReader jsonReader = new JsonReader(helper.jsonForLocalPath("englisch/stufe3/themengebiete/"));
                // Key "d" of the directory index holds the topic folder names; on a JSONException
                // the array stays empty and no topics are loaded.
                TopicDirectoryNames = jsonReader.getStringArray("d");
            } catch (org.json.JSONException ex) {
                Log.i("Application", "Error getting TopicDirectoryNames. Error Message: " + ex.getMessage());
            }

            //Load each Topic and their info from json file and add it to Hashmap
            for (String MyTopicName : TopicDirectoryNames) {
                //Source Directory of Topic
                String TopicDirectory = "englisch/stufe3/themengebiete/" + MyTopicName + "/";
                //Load Topic
                Topic MyTopic = load(TopicDirectory + "informationen.json", Topic.class);
                // A topic whose information file is missing is left out.
                if (MyTopic == null)
                    continue;
                //Set Directory Path to Topic information
                MyTopic.setDirectoryPath(TopicDirectory);

                //Get total vokabeln in this topic
                MyTopic.setTotalVokabelnCount(MyDbHelper.GetVokabelnCountByTopicID(MyTopic.getId()));

                //Add Topic with information to Hashmap
                MyTopicHashMap.put(MyTopic.getId(), MyTopic);
            }
            // Closed once after all topics are counted, so the same open connection serves every
            // count query.
            MyDbHelper.close();
        }
    }


    public String GetLoggedInEmail() {
        //Get Email address from registered device email account
        AccountManager am = (AccountManager) getSystemService(ACCOUNT_SERVICE);
        Account[] list = am.getAccounts();
        String gmail = null;

        for (Account ac : list) {
            // The first account of the matching type, compared ignoring case, is taken; when there
            // is none the method returns an empty string instead of null.
            if (ac.type.equalsIgnoreCase("com.google")) {
                gmail = ac.name;
                break;
            }
        }
        if (gmail != null) {
            return gmail;
        } else {
            return "";
        }
    }

    public void GetCurrInfoIfExists() {

        // Reads the same file as LoadNewContentVersionNumber but keeps the result in AppCurrInfo;
        // a missing file sets it to null.
        AppCurrInfo = load("englisch/stufe3/informationen.json", Information.class);


    }

    public Information  LoadNewContentVersionNumber() {

        return load("englisch/stufe3/informationen.json", Information.class);
    }


    public Date getDate(DateFormat df, String dtStart) {
        Date date = null;
        try {
            // On a parse failure the stack trace is printed and null is returned, so callers must
            // check for null.
            date = df.parse(dtStart);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;


    }





    final static public float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160 dpi is one pixel per dp; on a 320 dpi screen the factor is 2, so 10 dp gives 20 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    final static public float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Inverse of convertDpToPixel: on a 480 dpi screen, 30 px gives 10 dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }


    public static Integer getScreenWidth(Context context) {
        int width = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        // Writes the display size in pixels into size; x is the width and y the height in the
        // current orientation.
        display.getSize(size);
        width = size.x;
        return width;
    }

    public static Integer getScreenHeight(Context context) {
        int height = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        height = size.y;
        return height;
    }


    public static void InitializeGeneralSettings(Context context) {
        //Set Sizes, Margins and many other default settings only once
        if (Config.ScreenHeight == 0.0f) {
            Config.IsTablet = isTablet(context);
            Config.ScreenHeight = getScreenHeight(context);
            Config.ScreenWidth = getScreenWidth(context);



            Config.ActionBarHeight = (Config.ScreenHeight * Config.ActionBarHeightPercentageFromScreen);
            Config.ActionBarRightPartWidth = (Config.ScreenWidth * Config.ActionBarRightPartWidthPercentageFromScreen);
            Config.ActionBarLeftPartWidth = (Config.ScreenWidth * Config.ActionBarLeftPartWidthPercentageFromScreen);

            Config.MoveActionBarUpBy = (Config.ScreenHeight * Config.ActionbarMoveupByPercentageFromScreen);
            Config.Icon_Luek_Height = (Config.ScreenHeight * Config.ActionBarIconLuekHeightPercentageFromScreen);
            Config.Icon_Menu_Height = (Config.ScreenHeight * Config.ActionbarIconMenuItemsHeightPercentageFromScreen);

            Config.MoveActionBarRightPartRightBy = (Config.ScreenWidth * Config.ActionBarMoveRightByPercentageFromScreen);
            Config.MoveActionBarLeftPartLeftBy = (Config.ScreenWidth * Config.ActionBarMoveLeftPartByPercentageFromScreen);


            float heightToWidthRatio = Config.ScreenHeight / Config.ScreenWidth;

            // Example: a ratio of 1.78 gives 2 grids per page, while 1.33 gives 3.
            Config.TopicGridNumberofGridsPerPage = (heightToWidthRatio < 1.5d ? 3 : 2);//Tablets short on height, phones high enough in height

            // Example with a width of 1080 and 2 grids: 1080 * 0.88 / 2 = 475.2.
            Config.TopicSquareGridWidth = (Config.ScreenWidth * 0.88f / Config.TopicGridNumberofGridsPerPage);

            // Continuing the example: 475.2 - 10.8 = 464.4 for the cell, then 325.08 for the icon,
            // 97.524 for the category image and 348.3 for the fixed icon.
            Config.TopicSquareCellWidth = (Config.TopicSquareGridWidth - (Config.ScreenWidth * 0.01f));

            Config.TopicSquareIconWidth = (Config.TopicSquareCellWidth * 0.7f);
            Config.TopicSquareKategorieImageWidth =  (Config.TopicSquareIconWidth * 0.3f);

            Config.TopicFixedSquareIconWidth = (Config.TopicSquareCellWidth * 0.75f);

            if(Config.IsTablet){
                Config.ActionbarMenuMoveUpBy = 16;
            }
        }
    }

    public static boolean isTablet(Context context) {
        // Layouts of size large and xlarge both count as tablets; normal and small do not.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }


}
