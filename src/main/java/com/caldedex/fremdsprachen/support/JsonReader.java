package com.caldedex.fremdsprachen.support;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Liest einen JSON-Text. getJson() ist null, wenn der Text fehlt oder kaputt ist.
 */
public class JsonReader {

    private JSONObject json = null;

    public JsonReader(String text) {
        if (text != null) {
            try {
                json = new JSONObject(text);
            } catch (JSONException e) {
                json = null;
            }
        }
    }

    public JSONObject getJson() {
        return json;
    }

    /**
     * Die Einträge des Arrays als Strings; bei Index-Einträgen (Objekten) deren Name "n".
     */
    public String[] getStringArray(String key) throws JSONException {
        if (json == null) {
            throw new JSONException("no json");
        }
        JSONArray array = json.getJSONArray(key);
        String[] values = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.optJSONObject(i);
            values[i] = (entry != null) ? entry.getString("n") : array.getString(i);
        }
        return values;
    }
}
