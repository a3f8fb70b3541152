/*
 * Gson-mapped vocabulary topic: @Expose fields carry its ids, names in both languages, category,
 * category colours and quiz questions. Type, vocabulary count, purchase flag and directory path
 * are runtime state the app sets itself. Colour helpers pack the stored AppColor components into
 * Android colour ints, opaque or with a fixed alpha. Topics sort by id, then names and directory
 * path, or by directory path alone through DirectoryComparator.
 */
package com.caldedex.fremdsprachen.model;

import android.graphics.Color;

import com.google.gson.annotations.Expose;

import java.util.Comparator;

public final class Topic implements Comparable<Topic>
{
    @Expose
    private int         id;
    @Expose
    private int         status;
    @Expose
    private String[]    iosProduktIds;
    @Expose
    private String      name;
    @Expose
    private String      kategorie;
    @Expose
    private String      nameFremdsprache;
    @Expose
    private String      kategorieFremdsprache;
    @Expose
    private String      kategorieBild;
    @Expose
    private AppColor    kategorieRGBVordergrund;
    @Expose
    private AppColor    kategorieRGBHintergrund;
    @Expose
    private Quiz[]      quiz;
    private Type        type           = Type.normal;
    private int         TotalVokabelnCount = 0;
    private boolean     IsBought       = false;
    private String      directoryPath;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getStatus()
    {
        return status;
    }

    /**
     * Takes an Integer but stores an int, so passing null throws a NullPointerException when it is
     * unboxed.
     */
    public void setStatus(Integer status)
    {
        this.status = status;
    }

    public String[] getIosProduktIds()
    {
        return iosProduktIds;
    }

    public void setIosProduktIds(String[] iosProduktIds)
    {
        this.iosProduktIds = iosProduktIds;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
    
    // ---- Kategorie -------------------------------------------------------------------------------------------------------------//
    public String getKategorie()
    {
        return kategorie;
    }

    public void setKategorie(String kategorie)
    {
        this.kategorie = kategorie;
    }
    // ---- Kategorie end ----------------------------------------------------------------------------------------------------//

    public String getNameFremdsprache()
    {
        return nameFremdsprache;
    }

    public void setNameFremdsprache(String nameFremdsprache)
    {
        this.nameFremdsprache = nameFremdsprache;
    }

    public String getKategorieFremdsprache()
    {
        return kategorieFremdsprache;
    }

    public void setKategorieFremdsprache(String kategorieFremdsprache)
    {
        this.kategorieFremdsprache = kategorieFremdsprache;
    }

    public String getKategorieBild()
    {
        return kategorieBild;
    }

    public void setKategorieBild(String kategorieBild)
    {
        this.kategorieBild = kategorieBild;
    }

    // ---- Vordergrund -------------------------------------------------------------------------------------------------------------//
    public AppColor getKategorieRGBVordergrund()
    {
        return kategorieRGBVordergrund;
    }

    public int getColorKategorieRGBVordergrund()
    {
        // The foreground colour must be set; its three components go into Color.rgb, which yields
        // a fully opaque colour.
        return Color.rgb(kategorieRGBVordergrund.getR(), kategorieRGBVordergrund.getG(), kategorieRGBVordergrund.getB());
    }

    /**
     * @return category foreground color with alpha value
     */
    public int getFadeColorKategorieRGBVordergrund()
    {
        // Alpha 155 of 255 is about 61 percent opaque, slightly more than the 150 used by the
        // background variant.
        return Color.argb(155, kategorieRGBVordergrund.getR(), kategorieRGBVordergrund.getG(), kategorieRGBVordergrund.getB());
    }

    public void setKategorieRGBVordergrund(AppColor kategorieRGBVordergrund)
    {
        this.kategorieRGBVordergrund = kategorieRGBVordergrund;
    }
    // ---- Vordergrund end ----------------------------------------------------------------------------------------------------------------//

    // ---- Hintergrund -------------------------------------------------------------------------------------------------------------//
    public AppColor getKategorieRGBHintergrund()
    {
        return kategorieRGBHintergrund;
    }

    public int getColorKategorieRGBHintergrund()
    {
        // The background colour must be set; the result is fully opaque.
        return Color.rgb(kategorieRGBHintergrund.getR(), kategorieRGBHintergrund.getG(), kategorieRGBHintergrund.getB());
    }

    /**
     * @return category background color with alpha value
     */
    public int getFadeColorKategorieRGBHintergrund()
    {
        // Alpha 150 of 255 is about 59 percent opaque.
        return Color.argb(150, kategorieRGBHintergrund.getR(), kategorieRGBHintergrund.getG(), kategorieRGBHintergrund.getB());
    }

    public void setKategorieRGBHintergrund(AppColor kategorieRGBHintergrund)
    {
        this.kategorieRGBHintergrund = kategorieRGBHintergrund;
    }
    // ---- Hintergrund end ---------------------------------------------------------------------------------------------------------//

    public Quiz[] getQuiz()
    {
        // Returns the stored array itself, so changes to it show up in this topic.
        return quiz;
    }

    public void setQuiz(Quiz[] quiz)
    {
        this.quiz = quiz;
    }

    public String getDirectoryPath()
    {
        return directoryPath;
    }

    public void setDirectoryPath(String directoryPath)
    {
        this.directoryPath = directoryPath;
    }

    public Type getType()
    {
        return type;
    }

    public void setType(Type type)
    {
        this.type = type;
    }

    public int getTotalVokabelnCount()
    {
        return TotalVokabelnCount;
    }

    public void setTotalVokabelnCount(int totalVokabelnCount)
    {
        TotalVokabelnCount = totalVokabelnCount;
    }

    public boolean isBought()
    {
        return IsBought;
    }

    public void setIsBought(boolean isBought)
    {
        IsBought = isBought;
    }

    /**
     * Kind of topic; a new Topic starts as normal.
     */
    public enum Type
    {
        normal, woerterbuch, statistik
    }

    public static class DirectoryComparator implements Comparator<Topic>
    {
        public int compare(Topic o1, Topic o2)
        {
            // Orders by the natural string order of the directory paths, and both topics must have
            // a non-null path.
            return o1.getDirectoryPath().compareTo(o2.getDirectoryPath());
        }
    }

    /**
     * compares current object with provided one
     */
    public int compareTo(Topic c)
    {
        // Ids decide first, so ids 3 and 5 give -1. Only equal ids fall through to name, then
        // nameFremdsprache, then directoryPath, each compared as a string that must be non-null.
        int comparison = 0;        
        if (this == c)
        {
            comparison = 0;
        }
        else if (this.getId() < c.getId())
        {
            comparison = -1;
        }
        else if (this.getId() > c.getId())
        {
            comparison = 1;
        }
        else
        {
            comparison = getName().compareTo(c.getName());
            if (comparison == 0)
            {
                comparison = getNameFremdsprache().compareTo(c.getNameFremdsprache());
                if (comparison == 0)
                {
                    comparison = getDirectoryPath().compareTo(c.getDirectoryPath());
                }
            }
        }
        return comparison;
    }
}
