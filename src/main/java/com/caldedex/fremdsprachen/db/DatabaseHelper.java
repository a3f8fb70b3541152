/*
 * Hands out one shared ORMLite open-helper for the PathEntry table and counts its users. Each
 * getHelper must be matched by one close; the last close releases the database and the cached DAO
 * and clears the instance, so the next getHelper builds a new one. The table is created on first
 * open and rebuilt empty on any version change.
 */
package com.caldedex.fremdsprachen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.caldedex.fremdsprachen.model.db.PathEntry;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite Helper der PathEntry-Tabelle. Alle Nutzer teilen sich eine Instanz, die geschlossen
 * wird, wenn der letzte Nutzer close() aufruft.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper
{
    private static final String TAG = "DatabaseHelper";
    private static final String DATABASE_NAME = "pathentries.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * The shared instance and the number of getHelper calls not yet matched by close. Both are
     * changed only under the class lock: getHelper is static synchronized, and close locks
     * DatabaseHelper.class explicitly.
     */
    private static DatabaseHelper helper = null;
    private static int usageCounter = 0;

    private Dao<PathEntry, String> pathEntryDao = null;

    private DatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DatabaseHelper getHelper(Context context)
    {
        if (helper == null)
        {
            // The application context lives as long as the process, so the static instance does
            // not keep the caller's activity reachable.
            helper = new DatabaseHelper(context.getApplicationContext());
        }
        usageCounter++;
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
    {
        try
        {
            TableUtils.createTable(connectionSource, PathEntry.class);
        }
        catch (SQLException e)
        {
            Log.e(TAG, "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
        try
        {
            // An upgrade discards every stored PathEntry row: the table is dropped, with errors
            // such as a missing table ignored, and then created again empty.
            TableUtils.dropTable(connectionSource, PathEntry.class, true);
            onCreate(database, connectionSource);
        }
        catch (SQLException e)
        {
            Log.e(TAG, "Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }

    public Dao<PathEntry, String> getPathEntryDao() throws SQLException
    {
        if (pathEntryDao == null)
        {
            // Created on first use and cached until the last close sets it back to null.
            pathEntryDao = getDao(PathEntry.class);
        }
        return pathEntryDao;
    }

    @Override
    public void close()
    {
        synchronized (DatabaseHelper.class)
        {
            usageCounter--;
            // Example: two getHelper calls raise the counter to 2; the first close leaves it at 1
            // and keeps the database open, and the second closes everything. Resetting the counter
            // to 0 keeps surplus close calls from leaving it negative for the next getHelper.
            if (usageCounter <= 0)
            {
                super.close();
                pathEntryDao = null;
                helper = null;
                usageCounter = 0;
            }
        }
    }
}
