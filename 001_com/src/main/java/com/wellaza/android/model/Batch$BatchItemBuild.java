package com.wellaza.android.model;

public class Batch$BatchItemBuild {
	
    private Batch$BatchItem item;

    public Batch$BatchItemBuild() {
        item = new Batch$BatchItem();
    }

    /**
     * Returns the live item, so later builder calls still change it.
     */
    public final Batch$BatchItem build() {
        return item;
    }

    public final Batch$BatchItemBuild uri(String s) {
        item.uri = s;
        return this;
    }

    /**
     * Null value arrays are dropped, so the builder never stores a null array for toJson to
     * iterate.
     */
    public final Batch$BatchItemBuild addParam(String key, String v[]) {
        if (v != null)
            item.addParam(key, v);
        return this;
    }

    public final Batch$BatchItemBuild method(String s) {
        item.method = s;
        return this;
    }
}
