/*
 * Holds one row of id and text value, with ThemengebieteCursor building such an object from the
 * wrapped cursor's current row through the id and wert columns.
 */
package com.caldedex.fremdsprachen.model;

import android.database.Cursor;
import android.database.CursorWrapper;

public class Themengebiete
{
    public static final String COLUMN_ID    = "id";
    public static final String COLUMN_WERT  = "wert";

    int           id;
    String        wert;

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

    public static class ThemengebieteCursor extends CursorWrapper
    {
        public ThemengebieteCursor(Cursor c)
        {
            super(c);
        }

        /**
         * Reads only the current row and gives null before the first or after the last row; the
         * caller must move the cursor, since this method never does.
         */
        public Themengebiete getThemengebiete()
        {
            if (isBeforeFirst() || isAfterLast())
                return null;
            Themengebiete themengebiete = new Themengebiete();
            themengebiete.setId(getInt(getColumnIndex(COLUMN_ID)));
            themengebiete.setWert(getString(getColumnIndex(COLUMN_WERT)));
            return themengebiete;
        }
    }
}
