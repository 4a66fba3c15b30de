/*
 * Ordered list of batch items that toString renders as a JSON array, with one object per item in
 * insertion order.
 */
package com.wellaza.android.model;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public class Batch {

    private ArrayList items;

    public Batch() {
        items = new ArrayList(2);
    }

    private JSONArray toJsonArray() {
        JSONArray jsonArray = new JSONArray();
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            Batch$BatchItem batchItem = (Batch$BatchItem) iterator.next();
            try {
                // An item whose toJson throws is logged and left out, so the array can be shorter
                // than the item list.
                jsonArray.put(batchItem.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonArray;
    }

    public final void add(Batch$BatchItem batchitem) {
        // Null items are rejected at once, so toJsonArray never meets one.
        if (batchitem == null)
            throw new NullPointerException();
        items.add(batchitem);
    }

    public String toString() {
        return toJsonArray().toString();
    }
}
