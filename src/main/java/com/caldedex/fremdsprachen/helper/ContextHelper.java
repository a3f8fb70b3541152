package com.caldedex.fremdsprachen.helper;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.caldedex.fremdsprachen.db.DatabaseHelper;
import com.caldedex.fremdsprachen.model.db.PathEntry;
import com.caldedex.fremdsprachen.support.Config;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class ContextHelper
{
    private static final String TAG = "ContextHelper";

    private Context           context;
    private DatabaseHelper    databaseHelper                = null;

    /**
     * Both flags are set once in the constructor and never refreshed, so storage mounted or
     * removed later does not change isSdReady or isSdWriteable.
     */
    private boolean           sdReady                       = false, sdWriteable = false;

    public ContextHelper(Context ctx)
    {
        this.context = ctx;

        // MEDIA_MOUNTED means readable and writable, and MEDIA_MOUNTED_READ_ONLY means readable
        // only; any other state leaves both flags false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            sdWriteable = true;
            sdReady = true;
        }
        else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
        {
            sdReady = true;
            sdWriteable = false;
        }
        else
        {
            sdWriteable = false;
            sdReady = false;
        }

        this.databaseHelper = DatabaseHelper.getHelper(context);
    }

    /**
     * Closes the helper and nulls the field, so a second call does nothing; after this,
     * getDatabaseHelper returns null.
     */
    public void onDestroy()
    {
        if (this.databaseHelper != null)
        {
            this.databaseHelper.close();
            this.databaseHelper = null;
        }
    }

    /**
     * Prefers the telephony device ID and falls back to the Secure ANDROID_ID setting when that is
     * null, so the result is null only if both are missing.
     */
    public String getSomeDeviceId()
    {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String id = tm.getDeviceId();
        if (id == null)
        {
            // try another method
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        
        return id;
    }

    /**
     * Rescales the text size so the widest line fits providedWidth and all lines stacked fit
     * providedHeight, growing it by no more than the factor max.
     */
    protected void adjustTextScale(TextView t, float max, float providedWidth, float providedHeight)
    {
        // A zero width or height means using the view's own size minus padding, which is only
        // meaningful after layout.
        if (providedWidth == 0)
            providedWidth = t.getWidth() - t.getPaddingLeft() - t.getPaddingRight();
        if (providedHeight == 0)
            providedHeight = t.getHeight() - t.getPaddingTop() - t.getPaddingBottom();

        float pix = 1.0f; 
        // Lines split on LF or CRLF are each measured with a fresh Paint at the current size; the
        // widest sets usedWidth.
        final String[] lines = t.getText().toString().split("\\r?\\n");
        Paint p = new Paint();
        p.setTextScaleX(1f);
        p.setTextSize(t.getTextSize());

        Rect bounds = new Rect();
        float usedWidth = 0;
        for (int i = 0; i < lines.length; i++)
        {
            usedWidth = Math.max(usedWidth, pix * p.measureText(lines[i]));
        }
        // One line's height comes from the pixel bounds of a fixed three-character sample and is
        // then multiplied by the line count.
        p.getTextBounds("§µ{", 0, 3, bounds);
        float usedHeight = pix * lines.length * (bounds.bottom - bounds.top); 

        float scaleX = providedWidth / usedWidth;
        float scaleY = providedHeight / usedHeight;
        
        // The smaller fit ratio wins, capped by max: 300 px over a 600 px line gives 0.5, 200 px
        // over 100 px gives 2, so with max 1.2 a 40 px size becomes 20 px.
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (t.getTextSize() * Math.min(max, Math.min(scaleX, scaleY))));
    }

    public String resourceToLocalPath(String res)
    {
        if (res != null && res.startsWith("local://"))
        {
            String hashFile = this.hashForLocalPath(res.replaceFirst("#.*", "").substring(8));
            res = hashFile == null ? null : Config.STORAGE_ROOT + hashFile;
        }
        return res;
    }

    /**
     * Returns the entry matching hash and path. If the hash exists only under another path, this
     * creates and stores a FILE entry for the requested path with the first match's JSON info.
     * Returns null for a null hash, no match or a logged SQLException.
     */
    public PathEntry ensuredPathEntryByHashPath(String hash, String path)
    {
        PathEntry peNew = null;
        if (hash != null)
        {
            try
            {
                Dao<PathEntry, String> dao = this.getDatabaseHelper().getPathEntryDao();
                HashMap<String, Object> queryParams = new HashMap<String, Object>();
                queryParams.put("md5", hash);
                if (path != null)
                    queryParams.put("localPath", path);
                List<PathEntry> peList = dao.queryForFieldValues(queryParams);
                // With a null path an empty result ends here; with a path, the search widens to
                // the hash alone so an existing copy can be reused.
                if (peList == null || peList.size() <= 0)
                {
                    if (path != null)
                    {
                        queryParams.remove("localPath");
                        peList = dao.queryForFieldValues(queryParams);
                        if (peList != null && peList.size() > 0)
                        {
                            PathEntry peOld = peList.iterator().next();
                            peNew = new PathEntry(hash, path, PathEntry.PathEntryType.FILE,
                                    PathEntry.PathEntryRecurseType.ALL, 0);
                            peNew.setJsonInfo(peOld.getJsonInfo());

                            dao.create(peNew);
                            Log.w(TAG, "duplicate hash created, new " + path + ", old " + peOld.getLocalPath());
                        }
                    }
                    // Nothing to return if neither hash nor path could be
                    // resolved
                }
                else
                    peNew = peList.iterator().next();
            }
            catch (SQLException e)
            {
                Log.e(TAG, "Database exception", e);
            }
        }
        
        return peNew;
    }

    /**
     * Returns the JSON info of the entry whose ID is the normalised path, or null for a null path,
     * a missing entry or a database error.
     */
    public String jsonForLocalPath(String localPath)
    {
        String s = null;
        if (localPath != null)
        {
            // One trailing and one leading slash are dropped and double slashes collapse, so
            // /a//b/ becomes a/b before the ID lookup.
            if (localPath.length() > 0 && localPath.endsWith("/"))
                localPath = localPath.substring(0, localPath.length() - 1);
            if (localPath.length() > 0 && localPath.startsWith("/"))
                localPath = localPath.substring(1);
            localPath = localPath.replaceAll("//", "/");
            
            try
            {
                Dao<PathEntry, String> dao = this.getDatabaseHelper().getPathEntryDao();
                PathEntry pe = dao.queryForId(localPath);
                if (pe != null)
                    s = pe.getJsonInfo();
            }
            catch (SQLException e)
            {
                Log.e(TAG, "Database exception", e);
            }
        }
        
        return s;
    }
    
    public String hashForLocalPath(String localPath)
    {
        PathEntry pe = this.entryForLocalPath(localPath);
        return (pe == null) ? null : pe.getMd5();
    }
    
    /**
     * Uses the same normalisation as jsonForLocalPath and returns the whole entry, or null on a
     * null path, no match or a logged SQLException.
     */
    public PathEntry entryForLocalPath(String localPath)
    {
        PathEntry entry = null;
        if (localPath != null)
        {
            if (localPath.length() > 0 && localPath.endsWith("/"))
                localPath = localPath.substring(0, localPath.length() - 1);
            if (localPath.length() > 0 && localPath.startsWith("/"))
                localPath = localPath.substring(1);
            localPath = localPath.replaceAll("//", "/");
            
            try
            {
                Dao<PathEntry, String> dao = this.getDatabaseHelper().getPathEntryDao();
                entry = dao.queryForId(localPath);
                if (entry != null)
                    return entry;
            }
            catch (SQLException e)
            {
                Log.e(TAG, "Database exception", e);
            }
            
        }
        
        return entry;
    }

    /**
     * 
     * @return checks WHETHER sd card is ready
     */
    public boolean isSdReady()
    {
        return sdReady;
    }

    /**
     * 
     * @return checks WHETHER or not the sd card is writeable
     */
    public boolean isSdWriteable()
    {
        return sdWriteable;
    }

    public DatabaseHelper getDatabaseHelper()
    {
        return databaseHelper;
    }
}
