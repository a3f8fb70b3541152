/*
 * Wraps the vocabulary SQLite database: createDatabase replaces the database through the helper,
 * open obtains a readable handle, and the query methods count or search words, optionally limited
 * to one topic through the vocabulary-topic link table. open has to come before any query, since
 * only open sets mDb.
 */
package com.caldedex.fremdsprachen.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.caldedex.fremdsprachen.db.VokabelnDatabaseHelper;
import com.caldedex.fremdsprachen.model.Vokabeln;

import java.io.IOException;

public class VokabelnDBAdapter
{

    /**
     * Accepted values for the Direction argument of SearchVokabln.
     */
    public static final String ASC = "asc";
    public static final String DESC = "desc";

    protected static final String TAG = "DataAdapter";
    
    private final Context mContext;
    private SQLiteDatabase mDb;

    private VokabelnDatabaseHelper mDbHelper;

    private static final String TABLE_VOKABELN = "vokabeln";
    
    public VokabelnDBAdapter(Context context) 
    {
        this.mContext = context;
        mDbHelper = new VokabelnDatabaseHelper(mContext);
    }

    public VokabelnDBAdapter createDatabase() throws SQLException 
    {
        try 
        {
        	// Deleting first means an existing database is replaced, not kept.
        	mDbHelper.deleteDataBase();
        	mDbHelper.createDataBase();
        }
        catch (IOException mIOException) 
        {
            Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
            // An IOException is logged and rethrown as an Error, so callers that catch only
            // SQLException will not catch it.
            throw new Error("UnableToCreateDatabase");
        }
        return this;
    }
    
    public VokabelnDBAdapter open() throws SQLException 
    {
        try 
        {
            // The database opened by openDataBase is closed again at once; queries run on the
            // readable handle from getReadableDatabase.
            mDbHelper.openDataBase();
            mDbHelper.close();
            mDb = mDbHelper.getReadableDatabase();
        }
        catch (SQLException mSQLException) 
        {
            Log.e(TAG, "open >>"+ mSQLException.toString());
            throw mSQLException;
        }
        return this;
    }

    public void close() 
    {
       mDbHelper.close();
    }
    
    public int GetVokabelnCountByTopicID(int TopicID) 
    {
    	// count(*) always returns one row, so moveToFirst and getInt(0) hold even for a topic
    	// without words, which gives 0.
    	Cursor mCount = mDb.rawQuery("select count(*) FROM vokabeln t inner join x_vokabel_themengebiet s on t.id=s.vokabel_id where 1=1 and s.themengebiet_id="+TopicID, null);
		mCount.moveToFirst();
		int count= mCount.getInt(0);
		mCount.close();
		return count;
    }
    
    public Vokabeln.VokabelnCursor SearchVokabln(int TopicID, String SearchText, String OrderBy, String Direction) 
    {
    	// The search text is passed as bound arguments
    	String searchFilter = " and (t.fremdsprache like ? or t.deutsch like ?) ";
    	String topicFilter = " and s.themengebiet_id="+TopicID+" ";
    	// The arguments are bound only when there is search text; with empty text the SQL has no
    	// placeholders and null is passed.
    	String[] searchArgs = SearchText.length() > 0 ? new String[]{"%" + SearchText + "%", "%" + SearchText + "%"} : null;
    	// A TopicID of 0 or less searches all words without the join, and "1=1" lets every
    	// optional filter start with "and". For TopicID 5, text haus, OrderBy t.deutsch and DESC,
    	// the SQL ends in "s.themengebiet_id=5 and (t.fremdsprache like ? or t.deutsch like ?)
    	// order by t.deutsch COLLATE NOCASE desc", with %haus% bound twice. The _id alias supplies
    	// the column Android cursor adapters require.
    	String Sql= "SELECT t.*,t.id as _id FROM vokabeln t " +
					(TopicID> 0 ? " inner join x_vokabel_themengebiet s on t.id=s.vokabel_id ":"") +
            		" where 1=1 " + (TopicID > 0 ? topicFilter :"") +
            		(SearchText.length() > 0 ? searchFilter :"") + " order by " + OrderBy + "  COLLATE NOCASE " + Direction+" ;";
        // The cursor is left open here; whoever holds the returned VokabelnCursor has to close it.
        Cursor wrapped = mDb.rawQuery(Sql, searchArgs);
        return new Vokabeln.VokabelnCursor(wrapped);
    }
}
