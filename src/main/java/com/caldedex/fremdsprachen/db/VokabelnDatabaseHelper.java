/*
 * Provides the vocabulary SQLite database from a file that has already been downloaded.
 * createDataBase looks up the stored hash for the database's content path and copies the file at
 * STORAGE_ROOT plus that hash into the app's database folder under a fixed name. openDataBase then
 * opens that copy read-only. The open-helper callbacks are empty, so the schema comes only from
 * the copied file.
 */
package com.caldedex.fremdsprachen.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldedex.fremdsprachen.helper.ContextHelper;
import com.caldedex.fremdsprachen.support.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Die Vokabel-Datenbank wird heruntergeladen (englisch/stufe3/vokabeln.sqlite) und in den
 * Datenbankpfad der App kopiert.
 */
public class VokabelnDatabaseHelper extends SQLiteOpenHelper
{
    private static final String DB_NAME = "vokabeln.sqlite";
    private static final String DB_LOCAL_PATH = "englisch/stufe3/vokabeln.sqlite";

    private final Context mContext;
    private SQLiteDatabase mDataBase;

    public VokabelnDatabaseHelper(Context context)
    {
        super(context, DB_NAME, null, 1);
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    public void createDataBase() throws IOException
    {
        ContextHelper helper = new ContextHelper(mContext);
        String hash = helper.hashForLocalPath(DB_LOCAL_PATH);
        // The ContextHelper is released right after the lookup and before the null check, so it is
        // released on both the success and the failure path.
        helper.onDestroy();
        // A null hash means the path has no stored entry; nothing is copied, and the caller gets
        // an IOException.
        if (hash == null)
        {
            throw new IOException("vokabeln.sqlite not downloaded");
        }

        File target = mContext.getDatabasePath(DB_NAME);
        // The database folder may not exist before any database has been opened, so it is created
        // first.
        target.getParentFile().mkdirs();
        InputStream in = new FileInputStream(Config.STORAGE_ROOT + hash);
        OutputStream out = new FileOutputStream(target);
        byte[] buffer = new byte[4096];
        int length;
        // Copies in 4096-byte chunks, overwriting any earlier copy. For example, a 10000-byte file
        // is written as 4096, 4096 and 1808 bytes.
        while ((length = in.read(buffer)) > 0)
        {
            out.write(buffer, 0, length);
        }
        out.flush();
        out.close();
        in.close();
    }

    public void deleteDataBase()
    {
        mContext.deleteDatabase(DB_NAME);
    }

    public boolean openDataBase() throws SQLException
    {
        // This needs createDataBase to have run first, because the file is opened directly from
        // its path and the open-helper never creates it.
        mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        return mDataBase != null;
    }

    @Override
    public synchronized void close()
    {
        // The read-only handle is closed and cleared before the helper's own close, so a later
        // openDataBase starts fresh.
        if (mDataBase != null)
        {
            mDataBase.close();
            mDataBase = null;
        }
        super.close();
    }
}
