/*
 * Holds one vocabulary row: id, article and word-type codes, picture, text and sound reference in
 * both languages, and a status code. VokabelnCursor wraps a database Cursor whose columns carry
 * the COLUMN_ names. It turns either the current row into an object, or every remaining row into a
 * map keyed by id or a list in cursor order. Objects compare by id alone.
 */
package com.caldedex.fremdsprachen.model;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.ArrayList;
import java.util.HashMap;

public class Vokabeln implements Comparable<Vokabeln>
{
    /**
     * Each of these must match a column name of the queried result, because every read resolves
     * its column through getColumnIndex.
     */
    public static final String COLUMN_ID                     = "id";
    public static final String COLUMN_ARTIKEL                = "artikel";
    public static final String COLUMN_BILD                   = "bild";
    public static final String COLUMN_DEUTSCH                = "deutsch";
    public static final String COLUMN_FREMDSPRACHE           = "fremdsprache";
    public static final String COLUMN_SOUNDDEUTSCH           = "soundDeutsch";
    public static final String COLUMN_WORTART                = "wortart";
    public static final String COLUMN_STATUS                 = "status";
    public static final String COLUMN_SOUNDFREMDSPRACHE      = "soundFremdsprache";
    
    int           id;
    int           artikel;
    String        bild;
    String        deutsch;
    String        fremdsprache;
    String        soundDeutsch;
    int           wortart;
    int           status;
    String        soundFremdsprache;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getFremdsprache()
    {
        return fremdsprache;
    }

    public void setFremdsprache(String fremdsprache)
    {
        this.fremdsprache = fremdsprache;
    }

    public String getDeutsch()
    {
        return deutsch;
    }

    public void setDeutsch(String deutsch)
    {
        this.deutsch = deutsch;
    }

    public int getArtikel()
    {
        return artikel;
    }

    public void setArtikel(int artikel)
    {
        this.artikel = artikel;
    }

    public int getWortart()
    {
        return wortart;
    }

    public void setWortart(int wortart)
    {
        this.wortart = wortart;
    }

    public String getBild()
    {
        return bild;
    }

    public void setBild(String bild)
    {
        this.bild = bild;
    }

    public String getSoundDeutsch()
    {
        return soundDeutsch;
    }

    public void setSoundDeutsch(String sound)
    {
        this.soundDeutsch = sound;
    }
    
    public String getSoundFremdsprache()
    {
        return soundFremdsprache;
    }
    
    public void setSoundFremdsprache(String soundFremdsprache)
    {
        this.soundFremdsprache = soundFremdsprache;
    }
    
    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    /**
     * compares current object with provided one
     */
    public int compareTo(Vokabeln c)
    {
        // Equal ids give 0 even when every other field differs, so a sorted set or map keeps only
        // one of two objects sharing an id.
        int comparison = 0;
        if (this == c)
            comparison = 0;
        else if (this.getId() < c.getId())
            comparison = -1;
        else if (this.getId() > c.getId())
            comparison = 1;
        return comparison;
    }

    public static class VokabelnCursor extends CursorWrapper
    {
        public VokabelnCursor()
        {
            super(null);
        }

        public VokabelnCursor(Cursor c)
        {
            super(c);
        }

        /**
         * Reads only the current row and returns null while the cursor is before the first or
         * after the last row; positioning is left to the caller.
         */
        public Vokabeln getVokabel()
        {
            if (isBeforeFirst() || isAfterLast())
                return null;
            Vokabeln vokabelnObj = new Vokabeln();
            vokabelnObj.setId(getInt(getColumnIndex(COLUMN_ID)));
            vokabelnObj.setArtikel(getInt(getColumnIndex(COLUMN_ARTIKEL)));
            vokabelnObj.setBild(getString(getColumnIndex(COLUMN_BILD)));
            vokabelnObj.setDeutsch(getString(getColumnIndex(COLUMN_DEUTSCH)));
            vokabelnObj.setFremdsprache(getString(getColumnIndex(COLUMN_FREMDSPRACHE)));
            vokabelnObj.setSoundDeutsch(getString(getColumnIndex(COLUMN_SOUNDDEUTSCH)));
            vokabelnObj.setWortart(getInt(getColumnIndex(COLUMN_WORTART)));
            vokabelnObj.setStatus(getInt(getColumnIndex(COLUMN_STATUS)));
            vokabelnObj.setSoundFremdsprache(getString(getColumnIndex(COLUMN_SOUNDFREMDSPRACHE)));
            return vokabelnObj;
        }

        /**
         * Walks forward with moveToNext from the current position, so a fresh cursor yields every
         * row while an advanced one skips earlier rows. Afterwards the cursor is past the end, and
         * a second call returns an empty map. A later row with an already seen id replaces the
         * earlier object.
         */
        public HashMap<Integer, Vokabeln> getHashmapVokabeln()
        {
            HashMap<Integer, Vokabeln> resultList = new HashMap<Integer, Vokabeln>();

            while (this.moveToNext())
            {
                // A row whose read throws is skipped without logging, so a mismatched column name
                // can shrink or empty the result without any error reaching the caller.
                try
                {
                    Vokabeln vokabelnObj = new Vokabeln();
                    vokabelnObj.setId(getInt(getColumnIndex(COLUMN_ID)));
                    vokabelnObj.setArtikel(getInt(getColumnIndex(COLUMN_ARTIKEL)));
                    vokabelnObj.setBild(getString(getColumnIndex(COLUMN_BILD)));
                    vokabelnObj.setDeutsch(getString(getColumnIndex(COLUMN_DEUTSCH)));
                    vokabelnObj.setFremdsprache(getString(getColumnIndex(COLUMN_FREMDSPRACHE)));
                    vokabelnObj.setSoundDeutsch(getString(getColumnIndex(COLUMN_SOUNDDEUTSCH)));
                    vokabelnObj.setWortart(getInt(getColumnIndex(COLUMN_WORTART)));
                    vokabelnObj.setStatus(getInt(getColumnIndex(COLUMN_STATUS)));
                    vokabelnObj.setSoundFremdsprache(getString(getColumnIndex(COLUMN_SOUNDFREMDSPRACHE)));
                    resultList.put(vokabelnObj.getId(), vokabelnObj);
                }
                catch (Exception e)
                {
                    // ignore
                }
            }

            return resultList;
        }

        /**
         * Same forward walk and row mapping as getHashmapVokabeln, but every row is kept,
         * duplicate ids included, in the order the cursor returns them.
         */
        public ArrayList<Vokabeln> getArrayListVokabeln()
        {
            ArrayList<Vokabeln> resultList = new ArrayList<Vokabeln>();

            while (this.moveToNext())
            {
                // Rows that throw while being read are dropped silently here as well.
                try
                {
                    Vokabeln vokabelnObj = new Vokabeln();
                    vokabelnObj.setId(getInt(getColumnIndex(COLUMN_ID)));
                    vokabelnObj.setArtikel(getInt(getColumnIndex(COLUMN_ARTIKEL)));
                    vokabelnObj.setBild(getString(getColumnIndex(COLUMN_BILD)));
                    vokabelnObj.setDeutsch(getString(getColumnIndex(COLUMN_DEUTSCH)));
                    vokabelnObj.setFremdsprache(getString(getColumnIndex(COLUMN_FREMDSPRACHE)));
                    vokabelnObj.setSoundDeutsch(getString(getColumnIndex(COLUMN_SOUNDDEUTSCH)));
                    vokabelnObj.setWortart(getInt(getColumnIndex(COLUMN_WORTART)));
                    vokabelnObj.setStatus(getInt(getColumnIndex(COLUMN_STATUS)));
                    vokabelnObj.setSoundFremdsprache(getString(getColumnIndex(COLUMN_SOUNDFREMDSPRACHE)));
                    resultList.add(vokabelnObj);
                }
                catch (Exception e)
                {

                }
            }

            return resultList;
        }
    }
}
