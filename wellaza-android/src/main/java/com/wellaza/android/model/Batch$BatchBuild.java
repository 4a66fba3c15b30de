/*
 * Fluent builder around one Batch: addItem appends to it, and build returns that same instance,
 * not a copy.
 */
package com.wellaza.android.model;

public class Batch$BatchBuild {

    private Batch batch;

    public Batch$BatchBuild() {
        batch = new Batch();
    }

    public final Batch$BatchBuild addItem(Batch$BatchItem batchitem) {
        batch.add(batchitem);
        return this;
    }

    public final Batch build() {
        return batch;
    }

}
