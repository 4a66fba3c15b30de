/*
 * One request entry of a batch, made of a method, a uri, and multi-valued headers and params.
 * toJson turns it into a JSONObject. Values are kept as String arrays keyed by name and written
 * out as JSON arrays.
 */
package com.wellaza.android.model;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Batch$BatchItem {

    /**
     * Package-private so the item builder can set method and uri directly.
     */
    String method;
    /**
     * Maps each name to a String array; toJson casts every value to String[].
     */
    private HashMap headers = new HashMap();
    private HashMap params = new HashMap();
    String uri;

    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // A null method or uri leaves its key out, because org.json's put removes the key when
        // given a null value.
        jsonObject.put("method", method);
        jsonObject.put("uri", uri);
        JSONObject headersJson = new JSONObject();
        for (String headerName : (Set<String>) headers.keySet()) {
            JSONArray jsonArray = new JSONArray();
            String headerValues[] = (String[]) headers.get(headerName);
            for (String value : headerValues) {
                jsonArray.put(value);
            }
            headersJson.put(headerName, jsonArray);
        }

        JSONObject paramsJson = new JSONObject();
        for (String paramName : (Set<String>) params.keySet()) {
            JSONArray jsonArray = new JSONArray();
            String paramValues[] = (String[]) params.get(paramName);
            // For example, params holding id mapped to the array 7, 9 comes out as
            // "params":{"id":["7","9"]}.
            for (String value : paramValues) {
                jsonArray.put(value);
            }
            paramsJson.put(paramName, jsonArray);
        }

        jsonObject.put("headers", headersJson);
        jsonObject.put("params", paramsJson);
        return jsonObject;
    }

    /**
     * Replaces any values stored earlier under the same key instead of appending to them.
     */
    public final void addParam(String key, String[] values) {
        params.put(key, values);
    }
}
