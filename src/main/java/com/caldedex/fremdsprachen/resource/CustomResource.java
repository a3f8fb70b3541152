/*
 * Resources that remember every string looked up by id, so later getString calls for the same id
 * skip the lookup. The cache is emptied whenever the configuration changes, so a new locale gets
 * freshly resolved strings.
 */
package com.caldedex.fremdsprachen.resource;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.HashMap;

/**
 * Resources der App, die aufgelöste Strings zwischenspeichert.
 */
public class CustomResource extends Resources
{
    private final Context context;
    private final HashMap<Integer, String> cachedStrings = new HashMap<Integer, String>();

    public CustomResource(Context context, AssetManager assets, DisplayMetrics metrics, Configuration config)
    {
        super(assets, metrics, config);
        this.context = context;
    }

    @Override
    public String getString(int id) throws NotFoundException
    {
        String value = cachedStrings.get(id);
        // Only found strings are cached. A missing id makes super.getString throw before anything
        // is stored.
        if (value == null)
        {
            value = super.getString(id);
            cachedStrings.put(id, value);
        }
        return value;
    }

    @Override
    public void updateConfiguration(Configuration config, DisplayMetrics metrics)
    {
        super.updateConfiguration(config, metrics);
        // The configuration is updated first and the cache cleared afterwards, so the next lookup
        // resolves against the new configuration.
        resetCachedResources();
    }

    public void resetCachedResources()
    {
        cachedStrings.clear();
    }
}
