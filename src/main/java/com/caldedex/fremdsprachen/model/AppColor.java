package com.caldedex.fremdsprachen.model;

import com.google.gson.annotations.Expose;

/**
 * Holds one colour's red, green and blue values as read from JSON by Gson.
 */
public class AppColor
{
    @Expose
    private int r;
    @Expose
    private int g;
    @Expose
    private int b;

    public int getR()
    {
        return r;
    }

    public int getG()
    {
        return g;
    }

    public int getB()
    {
        return b;
    }
}
