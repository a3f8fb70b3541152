/*
 * Support helpers for the app: sampled Adler-32 and MD5 file checksums, bitmap decoding with
 * Config.reasonableBitmapOptions, error reporting, activity launching, file reading and
 * locale-aware resource strings. In error reporting, sendOrPostError joins a stack trace with
 * version, device and memory sections, writes the report to a file under Config.STORAGE_ROOT, and
 * posts it from a background thread when Config.getBaseUrl() is non-null. Both spatial hashes read
 * the public static fields SPATIAL_ADLER32_CHUNK and SPATIAL_ADLER32_SEEK, so changing either
 * changes every later checksum.
 */
package com.caldedex.fremdsprachen.support;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.caldedex.fremdsprachen.activity.ErrorActivity;
import com.caldedex.fremdsprachen.application.Application;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.zip.Adler32;

public class YF {
    private static final String TAG = "YF";
    /**
     * Number of bytes (or chars) hashed at each sample position; with 256 and 4096 a 10000-byte
     * file hashes bytes 0–255, 4096–4351 and 8192–8447.
     */
    public static int SPATIAL_ADLER32_CHUNK = 256;
    /**
     * Distance between the starts of consecutive samples; while it is at least
     * SPATIAL_ADLER32_CHUNK, samples never overlap.
     */
    public static int SPATIAL_ADLER32_SEEK = 4096;

    /**
     * calculate spatial hash of a file
     */
    public static String getSpatialA32Checksum(String filename) throws Exception {
        // spatialAdler32_file returns 0 on any IOException, so an unreadable or missing file
        // yields "0" here instead of an exception.
        return Long.valueOf(YF.spatialAdler32_file(filename)).toString();
    }

    public static String getMD5Checksum(String filename) throws NoSuchAlgorithmException, IOException {
        byte[] hash = createChecksum(filename);
        String result = "";
        for (int i = 0; i < hash.length; i++) {
            // Masking with 0xff turns the signed byte into 0..255, and adding 0x100 forces three
            // hex digits so that substring(1) keeps a leading zero: byte 0x0A becomes 0x10A, then
            // "10a", then "0a", giving 32 lowercase characters for MD5.
            result += Integer.toString((hash[i] & 0xff) + 0x100, 16).substring(1);
        }
        return result;
    }

    /**
     * Streams the whole file through MD5 in 1024-byte blocks and returns the raw 16-byte digest.
     */
    public static byte[] createChecksum(String filename) throws NoSuchAlgorithmException, IOException {
        InputStream fis = new FileInputStream(filename);
        byte[] buffer = new byte[1024];
        MessageDigest complete = MessageDigest.getInstance("MD5");
        int numRead;
        do {
            numRead = fis.read(buffer);
            // The guard keeps the final -1 end-of-stream result from being used as a length.
            if (numRead > 0) {
                complete.update(buffer, 0, numRead);
            }
        } while (numRead != -1);
        fis.close();
        return complete.digest();
    }


    /**
     * ErrorActivity receives the three strings unchanged under the keys "path", "errorTitle" and
     * "errorText".
     */
    public static void fireErrorIntent(Activity act, String errTitleSysName, String errTextSysName, String res) {
        Bundle b = new Bundle();
        b.putString("path", res);
        b.putString("errorTitle", errTitleSysName);
        b.putString("errorText", errTextSysName);
        Intent intent = new Intent(act, ErrorActivity.class);
        intent.putExtras(b);
        act.startActivity(intent);
    }


    /**
     * Samples the string rather than hashing all of it: each pass hashes up to CHUNK chars from
     * current using the platform default charset, then jumps SEEK chars. For length 5000 it hashes
     * chars 0–255 and 4096–4351, then current is 8192 and it returns; an empty string returns
     * Adler-32's initial value 1.
     */
    public static long spatialAdler32(String input) {
        int current = 0;
        int len = input.length();
        Adler32 ad = new Adler32();
        while (true) {
            // Once current passes the end, len - current is negative and Math.max clamps it to 0,
            // which ends the loop.
            int maxlen = Math.max(0, Math.min(SPATIAL_ADLER32_CHUNK, len - current));
            if (maxlen > 0) {
                ad.update(input.substring(current, current + maxlen).getBytes());
            } else {
                return ad.getValue();
            }
            current += SPATIAL_ADLER32_SEEK;
        }
    }

    /**
     * Byte version of spatialAdler32: the stream position is advanced by the read plus a skip,
     * while current tracks the logical sample start.
     */
    public static long spatialAdler32_file(String filename) {
        try {
            int current = 0;
            File f = new File(filename);
            long len = f.length();
            InputStream fis = new FileInputStream(filename);
            Adler32 ad = new Adler32();

            while (true) {
                long maxlen = Math.max(0, Math.min(SPATIAL_ADLER32_CHUNK, len - current));
                if (maxlen > 0) {
                    // The last sample holds only the remaining bytes, so it can be shorter than
                    // CHUNK.
                    byte[] buffer = new byte[(int) maxlen];
                    fis.read(buffer);
                    ad.update(buffer);
                    // Skips only when more than SEEK bytes remain after current, so nothing is
                    // skipped after the final sample; for a 5000-byte file the first check passes
                    // (5000-0-4096 > 0, skip 3840 to reach 4096) and the second fails.
                    if ((len - current - SPATIAL_ADLER32_SEEK) > 0) {
                        fis.skip(SPATIAL_ADLER32_SEEK - SPATIAL_ADLER32_CHUNK);
                    }
                    current += SPATIAL_ADLER32_SEEK;
                } else {
                    fis.close();
                    return ad.getValue();

                }
            }
        } catch (IOException e) {
            return 0;
        }
    }


    /**
     * decodes a resource into a Bitmap using Config.reasonableBitmapOptions
     *
     * @param res might be a R.drawable or a full image path
     */
    public static Bitmap decodeBitmapWithReasonableOptions(Object res) {
        return decodeBitmapWithReasonableOptions(res, false);
    }

    /**
     * decodes a resource into a Bitmap using Config.reasonableBitmapOptions
     *
     * @param res       might be a R.drawable or a full image path
     * @param keepAlpha currently ignored
     */
    public static Bitmap decodeBitmapWithReasonableOptions(Object res, boolean keepAlpha) {
        return decodeBitmapWithReasonableOptions(res, keepAlpha, null);
    }

    /**
     * decodes a resource into a Bitmap using Config.reasonableBitmapOptions
     *
     * @param res       might be a R.drawable (needs resources) or a full image path
     * @param keepAlpha currently ignored
     */
    public static Bitmap decodeBitmapWithReasonableOptions(Object res, boolean keepAlpha, android.content.res.Resources resources) {
        Bitmap bitmap = null;

        // An Integer id decodes only when resources are given; any other type, or an Integer with
        // null resources, returns null, which is also what BitmapFactory returns when decoding
        // fails.
        if (res instanceof Integer && resources != null) {
            bitmap = BitmapFactory.decodeResource(resources, ((Integer) res).intValue(), Config.reasonableBitmapOptions);
        } else if (res instanceof String) {
            bitmap = BitmapFactory.decodeFile((String) res, Config.reasonableBitmapOptions);
        }
        return bitmap;
    }


    /**
     * return string holding info of native/vm-memory/heap-usage
     */
    static public String heapInfo() {
        Runtime rt = Runtime.getRuntime();
        long maxMemory = rt.maxMemory();
        long memoryClass = maxMemory;
        // Native heap figures are in bytes and are boxed as Double so DecimalFormat can print
        // them.
        Double nativeHeapAllocated = new Double(android.os.Debug.getNativeHeapAllocatedSize());
        Double nativeHeapSize = new Double(android.os.Debug.getNativeHeapSize());
        Double nativeHeapFree = new Double(android.os.Debug.getNativeHeapFreeSize());
        DecimalFormat df = new DecimalFormat();
        // Setting minimum and maximum to 2 makes every figure print with exactly two decimals,
        // using the default locale's grouping.
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);

        String d1 = "debug.heap native: allocated " + df.format(nativeHeapAllocated) + "B of " + df.format(nativeHeapSize) + "B (" + df.format(nativeHeapFree) + "B free)";
        String d2 = "debug.memory: allocated: " + df.format(new Double(rt.totalMemory())) + "B of " + df.format(new Double(rt.maxMemory())) + "B (" + df.format(new Double(rt.freeMemory())) + "B free)";
        String d3 = "detected heap/mem: " + memoryClass + "/" + maxMemory;
        return "------------\nMEM INFOS\n............\n" + d1 + "\n" + d2 + "\n" + d3 + "\n";
    }


    /**
     * return the max heap size for the current app in bytes
     */
    static public long getHeapSize(Activity act) {
        // Without an activity this returns Runtime.maxMemory(); with one it returns the smaller of
        // that and the memory class. For example, 256 MB max and memory class 192 give
        // 192*1024*1024 = 201326592.
        Runtime rt = Runtime.getRuntime();
        long maxMemory = rt.maxMemory();
        long memoryClass = maxMemory;
        if (act != null) {
            ActivityManager am = ((ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE));
            // The cast happens before the multiplications, so they run in long arithmetic and
            // cannot overflow int for large memory classes.
            memoryClass = (long) am.getMemoryClass() * 1024 * 1024;
        }

        return Math.min(maxMemory, memoryClass);
    }


    /**
     * return string holding info about device and android-version
     */
    static public String deviceInfos() {
        return "------------\nDEVICE INFOS\n............\nBOARD: " + android.os.Build.BOARD
                + "\nBOOTLOADER: " + android.os.Build.BOOTLOADER
                + "\nBRAND: " + android.os.Build.BRAND
                + "\nCPU_ABI: " + android.os.Build.CPU_ABI
                + "\nCPU_ABI2: " + android.os.Build.CPU_ABI2
                + "\nDEVICE: " + android.os.Build.DEVICE
                + "\nDISPLAY: " + android.os.Build.DISPLAY
                + "\nFINGERPRINT: " + android.os.Build.FINGERPRINT
                + "\nHARDWARE: " + android.os.Build.HARDWARE
                + "\nHOST: " + android.os.Build.HOST
                + "\nID: " + android.os.Build.ID
                + "\nMANUFACTURER: " + android.os.Build.MANUFACTURER
                + "\nMODEL: " + android.os.Build.MODEL
                + "\nPRODUCT: " + android.os.Build.PRODUCT
                + "\nRADIO: " + android.os.Build.getRadioVersion()
                + "\nSERIAL: " + android.os.Build.SERIAL
                + "\nTAGS: " + android.os.Build.TAGS
                + "\nTIME: " + android.os.Build.TIME
                + "\nTYPE: " + android.os.Build.TYPE
                + "\nUSER: " + android.os.Build.USER
                + "\n";
    }

    /**
     * return string holding info about version
     */
    static public String versionInfos() {
        return "------------\nVERSION INFOS\n............\nNAME: " + Config.VERSION_NAME + "\n";
    }


    /**
     * @param err stacktrace to be sent
     */
    public static void sendOrPostError(final String err) {
        // The section blocks are appended after the stack trace, in the order version, device,
        // memory.
        String additionalInfos = YF.versionInfos() + YF.deviceInfos() + YF.heapInfo();

        // The file is written synchronously on the calling thread; the server post happens only
        // when a base URL is configured.
        YF.writeErrorToFile(err + additionalInfos);

        if (Config.getBaseUrl() != null) {
            YF.sendErrorToServer(err + additionalInfos);
        }
    }


    /**
     * write stacktraces as report-file to the errorReports folder
     *
     * @param message is the full text of the report
     */
    public static void writeErrorToFile(String message) {
        try {
            // The file name uses day, month, year, hour, minute and second.
            String timestamp = new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());
            String filename = Config.STORAGE_ROOT + "errorReports/" + timestamp + ".report";
            Log.e(TAG, "trying to save error report...");
            File f = new File(filename);

            // Creates the errorReports folder when it is absent; if creation fails, the FileWriter
            // below throws into the catch.
            f.getAbsoluteFile().getParentFile().mkdirs();
            BufferedWriter bos = new BufferedWriter(new FileWriter(filename));
            bos.write(message);
            bos.flush();
            bos.close();
        } catch (Exception ex) {
            // Every failure is only logged, so reporting an error never throws to the caller.
            Log.e(TAG, ex.getMessage(), ex);
        }
    }


    /**
     * Any value that is not an Integer, including null or a Long, becomes 0.
     */
    public static Integer nti(Object o) {
        return o instanceof Integer ? (Integer) o : 0;
    }

    public static String nte(Object o) {
        return o == null ? "" : o.toString();
    }


    /**
     * POST stacktrace using separate thread
     *
     * @param message full report
     */
    public static void sendErrorToServer(final String message) {
        try {
            // The network I/O runs on its own thread, so this method returns right after start().
            Thread t = new Thread() {

                public void run() {
                    HttpURLConnection urlConn = null;
                    try {
                        // ".yins/UEH" is appended directly to the base URL, with no separator
                        // added.
                        String location = Config.getBaseUrl() + ".yins/UEH";
                        Log.e(TAG, "trying to send error report to " + location + "...");
                        URL url = new URL(location);
                        urlConn = (HttpURLConnection) url.openConnection();
                        urlConn.setDoInput(false);                  //no inputs
                        // Chunk length 0 selects the default chunk size, so the body is streamed
                        // without a Content-Length.
                        urlConn.setChunkedStreamingMode(0);
                        urlConn.setDoOutput(true);                  //allow outputs
                        urlConn.setUseCaches(false);                //no caching
                        urlConn.setRequestMethod("POST");
                        urlConn.connect();

                        DataOutputStream output = new DataOutputStream(urlConn.getOutputStream());
                        // The body is a single form field named UEH; the one-argument
                        // URLEncoder.encode uses the platform default encoding, and its ASCII
                        // output survives writeBytes, which keeps only the low byte of each char.
                        String content = "UEH=" + URLEncoder.encode(message);
                        output.writeBytes(content);
                        output.flush();
                        output.close();
                    } catch (Exception ex) {
                        Log.e(TAG, ex.getMessage(), ex);
                    } finally {
                        if (urlConn != null) {
                            // Runs whether or not the post succeeded; the response is never read.
                            urlConn.disconnect();
                        }
                    }
                }
            };
            t.start();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
    }




    public static void startNextActivity(Activity starter,  int controllerType, String path, boolean zoomable) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The flag is stored as a Boolean so it reaches the next activity as a boolean extra named
        // "zoom".
        map.put("zoom", zoomable);
        YF.startNextActivity(starter, controllerType, path, map);
    }

    /**
     * starts the WebViewActivity (controllerType 6) with the given path and
     * the Boolean, String and Long entries of additionalProperties as extras
     *
     * @param path path of resource to be handled by next activity
     */
    public static void startNextActivity(Activity starter,  int controllerType, String path, HashMap<String, Object> additionalProperties) {
        Bundle b = new Bundle();
        b.putString("path", path);

        // Only Boolean, String and Long values are copied, and others such as Integer are dropped;
        // a "path" entry here overwrites the path put above.
        for (String k : additionalProperties.keySet()) {
            if (additionalProperties.get(k) instanceof Boolean) {
                b.putBoolean(k, (Boolean) additionalProperties.get(k));
            } else if (additionalProperties.get(k) instanceof String) {
                b.putString(k, (String) additionalProperties.get(k));
            } else if (additionalProperties.get(k) instanceof Long) {
                b.putLong(k, (Long) additionalProperties.get(k));
            }
        }

        // Put after the map entries, so "caller" always holds the starter's simple class name.
        b.putString("caller", starter.getClass().getSimpleName());


        // Only type 6 starts an activity; any other value builds the bundle and starts nothing.
        if (controllerType == 6) {
             Intent intent = new Intent(starter, com.caldedex.fremdsprachen.activity.WebViewActivity.class);
             intent.putExtras(b);
             starter.startActivity(intent);
        }
    }


    /**
     * read content of text file and return as string
     */
    public static String readFile(File f) {
        // The bytes are decoded once at the end, so a character is never split between blocks.
        ByteArrayOutputStream fileContent = new ByteArrayOutputStream();
        // FileNotFoundException and IOException are swallowed, so a missing file yields "" and a
        // failed read returns the bytes read so far, decoded with the platform default charset.
        try {
            FileInputStream fis = new FileInputStream(f);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = fis.read(buffer)) != -1) {
                fileContent.write(buffer, 0, read);
            }
            fis.close();
        } catch (java.io.FileNotFoundException e) {
        } catch (IOException e) {
        }
        return fileContent.toString();
    }


    public static String localizeRecourceUrl(final String res){
        // Replaces every "#locale#" with the first two characters of Config.CURRENT_LOCALE; for
        // example "help_#locale#.html" with "en_US" becomes "help_en.html".
        return res == null ? null : res.replaceAll("#locale#", Config.CURRENT_LOCALE.substring(0,2));
    }

    /**
     * keys starting with "#" are resolved to localized text, others are returned as they are
     */
    public static String resourceStringByName(String key){
        // For "#title" the text is looked up under "title" in the current app.
        return key == null ? null : (key.startsWith("#") ? Application.getCurrentApp().getLocalizedText(key.substring(1)) : key);
    }
}
