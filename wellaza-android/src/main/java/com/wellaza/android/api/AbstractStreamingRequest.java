package com.wellaza.android.api;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.wellaza.android.api.request.AbstractRequest;

import java.io.File;
import java.io.IOException;

import org.codehaus.jackson.JsonParser;

/**
 * An abstract {@link com.wellaza.android.api.request.AbstractRequest} subclass intended for use with endpoints that return streaming responses.
 */
public abstract class AbstractStreamingRequest extends AbstractRequest {
    /**
     * Returns the {@link java.io.File} for the streaming response; null by default.
     *
     * @return the instance
     */
    public File getOutputFile() {
        return null;
    }

    /**
     * Called with the streaming response.
     *
     * @param response some data associated with the response
     */
    public void handleResponse(StreamingApiResponse response) {
        // do nothing.
    }

    /**
     * Parse a streaming response, via {@link org.codehaus.jackson.JsonParser}.
     */
    public abstract void parseStream(String apiVersion, JsonParser jp, StreamingApiResponse apiResponse) throws IOException;

    public AbstractStreamingRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks) {
        super(context, loaderManager, 0, callbacks);
    }

    /**
     * Always returns null.
     * <p/>
     * Streaming responses should be handled via {@link #handleResponse(com.wellaza.android.api.StreamingApiResponse)}
     * instead.
     */
    @Override
    public final Object parseResponse(ApiResponse apiResponse) {
        // Final, so subclasses cannot return a parsed object here and must parse through
        // parseStream and handleResponse instead.
        return null;
    }

    @Override
    protected final ApiRequestLoaderCallbacks createLoaderCallbacks() {
        // Final, so every streaming request is loaded through the streaming loader callbacks
        // rather than the default ones.
        return new StreamingApiRequestLoaderCallbacks(context, this, callbacks);
    }

    public static void reset() {
    }
}
