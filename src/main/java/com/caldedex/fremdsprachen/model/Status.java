/*
 * Holds one row of id and text value, and StatusCursor reads the current row into it by the id and
 * wert column names.
 */
package com.caldedex.fremdsprachen.model;

import android.database.Cursor;
import android.database.CursorWrapper;

public class Status
{
    public static final String COLUMN_ID    = "id";
    public static final String COLUMN_WERT  = "wert";
    
    int    id;
    String wert;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getWert()
    {
        return wert;
    }

    public void setWert(String wert)
    {
        this.wert = wert;
    }

    public static class StatusCursor extends CursorWrapper
    {
        public StatusCursor(Cursor c)
        {
            super(c);
        }
        /**
         * Returns null unless the cursor sits on a row; it never moves the cursor, so the caller
         * must position it with moveToFirst or moveToNext first.
         */
        public Status getStatus()
        {
            if (isBeforeFirst() || isAfterLast())
                return null;
            Status status = new Status();
            status.setId(getInt(getColumnIndex(COLUMN_ID)));
            status.setWert(getString(getColumnIndex(COLUMN_WERT)));
            return status;
        }
    }
}
