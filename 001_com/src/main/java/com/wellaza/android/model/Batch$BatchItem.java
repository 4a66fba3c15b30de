package com.wellaza.android.model;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Batch$BatchItem {

    String method;
    private HashMap headers = new HashMap();
    private HashMap params = new HashMap();
    String uri;

    /**
     * Produces {method, uri, headers, params}, where each header or param key maps to a JSON array
     * of its values.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // A null method or uri leaves its key out, because JSONObject.put with a null value
        // removes the key.
        jsonObject.put("method", method);
        jsonObject.put("uri", uri);
        JSONObject jsonObject1 = new JSONObject();
        for (String s : (Set<String>) headers.keySet()) {
            JSONArray jsonArray = new JSONArray();
            String as[] = (String[]) headers.get(s);
            for (String value : as) {
                jsonArray.put(value);
            }
            jsonObject1.put(s, jsonArray);
        }

        JSONObject jsonObject2 = new JSONObject();
        for (String s1 : (Set<String>) params.keySet()) {
            JSONArray jsonArray = new JSONArray();
            String as1[] = (String[]) params.get(s1);
            for (String value : as1) {
                jsonArray.put(value);
            }
            jsonObject2.put(s1, jsonArray);
        }

        jsonObject.put("headers", jsonObject1);
        jsonObject.put("params", jsonObject2);
        return jsonObject;
    }

    /**
     * A repeated key replaces the earlier values rather than appending to them.
     */
    public final void addParam(String key, String[] v) {
        params.put(key, v);
    }
}
