package com.wellaza.android.api;

/**
 * An {@link com.wellaza.android.api.AbstractApiCallbacks} subclass intended for use with streaming requests.
 */
public abstract class AbstractStreamingApiCallbacks extends AbstractApiCallbacks {

    /**
     * Streaming callbacks get no start notification by default; subclasses may override this.
     */
    @Override
    public void onStart() {
        // Do nothing.
    }


    @Override
    public void onFinish() {
        // Do nothing.
    }
}
