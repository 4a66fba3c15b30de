/*
 * Fluent builder for one BatchItem. Each setter writes into the same item and returns this, and
 * build hands back that item.
 */
package com.wellaza.android.model;

public class Batch$BatchItemBuild {
	
    private Batch$BatchItem item;

    public Batch$BatchItemBuild() {
        item = new Batch$BatchItem();
    }

    public final Batch$BatchItem build() {
        return item;
    }

    public final Batch$BatchItemBuild uri(String uri) {
        item.uri = uri;
        return this;
    }

    public final Batch$BatchItemBuild addParam(String key, String values[]) {
        // Null value arrays are ignored, so such a param is left out instead of being stored.
        if (values != null)
            item.addParam(key, values);
        return this;
    }

    public final Batch$BatchItemBuild method(String method) {
        item.method = method;
        return this;
    }
}
