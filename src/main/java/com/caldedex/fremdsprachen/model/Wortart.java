/*
 * Holds one row of id and text value, and WortartCursor converts the wrapped cursor's current row
 * into it using the id and wert column names.
 */
package com.caldedex.fremdsprachen.model;

import android.database.Cursor;
import android.database.CursorWrapper;

public class Wortart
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

    public static class WortartCursor extends CursorWrapper
    {
        public WortartCursor(Cursor c)
        {
            super(c);
        }

        public Wortart getWortart()
        {
            // Yields null when the cursor is not on a row; the method never moves the cursor, so
            // callers position it before each call.
            if (isBeforeFirst() || isAfterLast())
                return null;
            Wortart wortart = new Wortart();
            wortart.setId(getInt(getColumnIndex(COLUMN_ID)));
            wortart.setWert(getString(getColumnIndex(COLUMN_WERT)));
            return wortart;
        }
    }
    
}
