/*
 * Fetches content files from the server given by Config.getBaseUrl(), addressed by hash, and
 * writes each one to STORAGE_ROOT followed by its name. It returns the names it wrote. A plain
 * download is stored under the requested hash. A zip download is unpacked entry by entry, and each
 * entry is stored under its own entry name. Any answer other than 200, or any I/O error, returns
 * null instead of a partial list, while files already written stay on disk.
 */
package com.caldedex.fremdsprachen.service;

import android.util.Log;

import com.caldedex.fremdsprachen.support.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Lädt Dateien über ihren md5 vom Content-Server und legt sie unter STORAGE_ROOT/md5 ab.
 */
public class HashDownloadingRestAdapter {

    private static final String TAG = "HashDownloadingRestAdapter";

    /**
     * Lädt base+md5 (oder base+md5.zip, entpackt) und gibt die gespeicherten md5 zurück; null,
     * wenn der Download fehlschlägt.
     */
    public List<String> downloadHashedFile(String md5, boolean zip) {
        List<String> hashes = new ArrayList<>();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(Config.getBaseUrl() + md5 + (zip ? ".zip" : "")).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "download failed " + md5 + ": " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            if (zip) {
                ZipInputStream zin = new ZipInputStream(in);
                ZipEntry entry;
                // ZipInputStream ends each read at the current entry's end, so each store call
                // writes exactly one entry. The entry name serves as both the file name and the
                // returned hash.
                while ((entry = zin.getNextEntry()) != null) {
                    store(zin, entry.getName());
                    hashes.add(entry.getName());
                }
                zin.close();
            } else {
                store(in, md5);
                hashes.add(md5);
                in.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "download failed " + md5, e);
            return null;
        } finally {
            // This runs on every path, including the early null return on a bad status.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return hashes;
    }

    private void store(InputStream in, String md5) throws IOException {
        File file = new File(Config.STORAGE_ROOT + md5);
        // Creates the storage folder if it does not exist yet before writing.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int length;
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }
        out.close();
    }
}
