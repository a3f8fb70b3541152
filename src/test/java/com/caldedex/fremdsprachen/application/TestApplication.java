package com.caldedex.fremdsprachen.application;

import com.caldedex.fremdsprachen.AppHost;

/**
 * Robolectric finds this class by its name and creates it in place of the app's Application:
 * the host is set up as a device would be before the real onCreate runs.
 */
public class TestApplication extends Application {
    @Override
    public void onCreate() {
        AppHost.prepare(this);
        super.onCreate();
        AppHost.registerServices(this);
    }
}
