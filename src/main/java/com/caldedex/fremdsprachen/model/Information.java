/*
 * Gson-mapped holder of one nullable content version number, whose field carries the @Expose
 * marker.
 */
package com.caldedex.fremdsprachen.model;

import com.google.gson.annotations.Expose;

public class Information
{
    @Expose
    private Integer contentVersion;

    public Integer getContentVersion()
    {
        return contentVersion;
    }

    public void setContentVersion(Integer contentVersion)
    {
        this.contentVersion = contentVersion;
    }
    
}
