/*
 * App-wide settings kept as static fields that other code reads and assigns directly: the content
 * server address and storage roots, purchase flags, default bitmap decoding options, and screen
 * and layout sizes. The fraction fields are fixed defaults, while the matching size fields start
 * at zero until something sets them. A helper reports whether a network is connected.
 */
package com.caldedex.fremdsprachen.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Statische Einstellungen der App. Die Bildschirmwerte füllt Application.InitializeGeneralSettings.
 */
public class Config {

    /** Basis-URL des Content-Servers; die Hashes werden direkt angehängt. */
    public static String BASE_URL = "http://127.0.0.1:8080/";

    /**
     * Callers append a hash to this directly, so a value such as "root/" plus "abc" gives
     * "root/abc"; the value needs its trailing separator.
     */
    public static String STORAGE_ROOT = "";
    public static String CACHE_STORAGE_ROOT = "";
    public static String CURRENT_LOCALE = "en_US";
    public static String VERSION_NAME = "";

    public static boolean BasispaketBought = false;
    public static final boolean AdminMod = false;
    public static boolean ShowConsumePurchasedItems = false;

    /** Kein Schlüssel: der Kauf wird nur über den Store bestätigt. */
    public static final String base64EncodedPublicKey = "";

    /**
     * RGB_565 stores 2 bytes per pixel instead of the 4 that ARGB_8888 uses, which halves memory
     * but drops transparency.
     */
    public static BitmapFactory.Options reasonableBitmapOptions = new BitmapFactory.Options();
    static {
        reasonableBitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    // Bildschirm
    public static boolean IsTablet = false;
    public static float ScreenHeight = 0.0f;
    public static float ScreenWidth = 0.0f;

    // Anteile am Bildschirm
    public static float ActionBarHeightPercentageFromScreen = 0.1f;
    /**
     * The left and right part fractions add up to the full width: 0.7 + 0.3 = 1.0.
     */
    public static float ActionBarRightPartWidthPercentageFromScreen = 0.3f;
    public static float ActionBarLeftPartWidthPercentageFromScreen = 0.7f;
    public static float ActionbarMoveupByPercentageFromScreen = 0.0f;
    public static float ActionBarIconLuekHeightPercentageFromScreen = 0.06f;
    public static float ActionbarIconMenuItemsHeightPercentageFromScreen = 0.04f;
    public static float ActionBarMoveRightByPercentageFromScreen = 0.0f;
    public static float ActionBarMoveLeftPartByPercentageFromScreen = 0.0f;

    // Action Bar
    public static float ActionBarHeight = 0.0f;
    /**
     * These stay 0 until code outside this class assigns them, so reading them earlier gives zero
     * sizes.
     */
    public static float ActionBarRightPartWidth = 0.0f;
    public static float ActionBarLeftPartWidth = 0.0f;
    public static float MoveActionBarUpBy = 0.0f;
    public static float Icon_Luek_Height = 0.0f;
    public static float Icon_Menu_Height = 0.0f;
    public static float MoveActionBarRightPartRightBy = 0.0f;
    public static float MoveActionBarLeftPartLeftBy = 0.0f;
    public static int ActionbarMenuMoveUpBy = 0;
    public static int ActionbarMenuRightPadding = 10;
    public static long ActionbarMenuSlidingDuration = 300;

    // Themengebiete
    public static int TopicGridNumberofGridsPerPage = 2;
    /**
     * The tests expect 3 per page on the default test screen and 2 at w360dp-h640dp, so this
     * default of 2 is overwritten at startup.
     */
    public static float TopicSquareGridWidth = 0.0f;
    public static float TopicSquareCellWidth = 0.0f;
    public static float TopicSquareIconWidth = 0.0f;
    public static float TopicSquareKategorieImageWidth = 0.0f;
    public static float TopicFixedSquareIconWidth = 0.0f;

    public static int RoundRadiusPixels = 12;
    public static long CharacterDelay = 50;
    public static float bigDeviceFontDownscaleStartsAtInchWidth = 4.0f;

    public static String getBaseUrl() {
        // The field is read on every call, so reassigning BASE_URL, as the tests do, affects the
        // next request.
        return BASE_URL;
    }

    public static boolean hasInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both count as offline. Tests go offline by
        // setting the active network to null.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Kein Gerät darf Käufe vortäuschen. */
    public static boolean canFakeBuy(String deviceId) {
        // Returns false for every device id, including null.
        return false;
    }
}
