/*
 * Runs one streaming API call on a loader thread. The request preprocesses itself and the owning
 * callbacks execute it. A 200 reply is read whole into a string, walked with a Jackson parser into
 * a StreamingApiResponse, written to the request's output file and passed to handleResponse. A
 * failed preprocess, a missing or non-200 reply, and any exception while reading all end as an
 * ObjectMappedApiResponse instead.
 */
package com.wellaza.android.api;

import android.content.Context;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.StatusLine;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import com.wellaza.android.R;
import com.wellaza.android.api.request.AbstractRequest;
import com.wellaza.android.loader.ImmediateAsyncTaskLoaderAsyncTask;
import com.wellaza.android.model.Meta;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonStreamContext;
import org.codehaus.jackson.JsonToken;

/**
 * Loader that executes the request of a {@link com.wellaza.android.api.StreamingApiRequestLoaderCallbacks}
 * in the background and feeds the body to the request's parseStream.
 */
final class StreamingApiRequestLoaderCallbacks$1 extends ImmediateAsyncTaskLoaderAsyncTask {
    final StreamingApiRequestLoaderCallbacks callbacks;

    StreamingApiRequestLoaderCallbacks$1(StreamingApiRequestLoaderCallbacks callbacks, Context context) {
        super(context);
        this.callbacks = callbacks;
    }

    @Override
    public final Object loadInBackground() {
        return this.fetchResponse();
    }

    /**
     * Replies other than HTTP 200 (and a missing reply) are not streamed: they become an
     * ObjectMappedApiResponse, which carries the error rules. A 200 reply is walked key by key:
     * "meta" decides success, every other top-level key goes to parseStream with the parser on its
     * FIELD_NAME token. On success the raw body is written to the request's output file and
     * handleResponse runs.
     */
    private final ApiResponse fetchResponse() {
        AbstractStreamingRequest request = callbacks.streamingRequest;
        try {
            // Runs before any network work; on PreProcessException no request is sent and the
            // exception's message becomes the error.
            request.preProcess();
        } catch (AbstractRequest.PreProcessException preProcessException) {
            preProcessException.printStackTrace();
            AbstractRequest.init();
            return ObjectMappedApiResponse.fromErrorMessage(preProcessException.getMessage());
        }

        HttpResponse httpResponse = callbacks.executeRequest().getHttpResponse();
        // The status line is checked for null before its code is read, so a reply without one also
        // goes to fromHttpResponse.
        if (httpResponse == null || httpResponse.getStatusLine() == null
                || httpResponse.getStatusLine().getStatusCode() != HttpResponseCode.HTTP_OK) {
            return ObjectMappedApiResponse.fromHttpResponse(getContext(), httpResponse);
        }

        try {
            StatusLine statusLine = httpResponse.getStatusLine();
            HttpEntity entity = httpResponse.getEntity();
            // The body is read fully into a string so the same text can be parsed here and later
            // written to the output file; consume then releases the entity.
            String body = EntityUtils.toString(entity);
            EntityUtils.consume(entity);

            StreamingApiResponse response = new StreamingApiResponse();
            response.setStatusLine(statusLine);
            response.setIsNetworkResponse(true);

            JsonParser jp = new JsonFactory().createJsonParser(body);
            try {
                // A body that is not a JSON object yields a response with no meta status or fields
                // set.
                if (jp.nextToken() == JsonToken.START_OBJECT) {
                    // Remembered so later steps can tell when the parser is back among the
                    // top-level keys.
                    JsonStreamContext topLevel = jp.getParsingContext();
                    while (jp.nextToken() == JsonToken.FIELD_NAME) {
                        String fieldName = jp.getCurrentName();
                        if ("meta".equals(fieldName)) {
                            // Moves onto the value so Meta.parse starts on it; a null result
                            // leaves status and message unset.
                            jp.nextToken();
                            Meta meta = Meta.parse(jp);
                            if (meta != null) {
                                response.setStatus(meta.getStatus());
                                response.setStatusMessage(meta.getMsg());
                            }
                            // HTTP 200 with another meta status reports meta msg, as in
                            // ObjectMappedApiResponse; the rest of the body is not read.
                            if (response.getStatus() != HttpResponseCode.HTTP_OK) {
                                response.setErrorMessage(response.getStatusMessage());
                                response.setErrorTitle(getContext().getString(R.string.error_message_title));
                                return response;
                            }
                        } else {
                            // parseStream may read all, part or none of the value; the steps below
                            // bring the parser back to the top level either way.
                            request.parseStream(fieldName, jp, response);
                            // Step over whatever of the value parseStream left unread.
                            if (jp.getParsingContext() == topLevel && jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                                jp.nextToken();
                                jp.skipChildren();
                            }
                            // If parseStream stopped inside a nested value, tokens are read until
                            // its closing token returns the context to the top level, or the input
                            // ends.
                            while (jp.getParsingContext() != topLevel && jp.nextToken() != null) {
                            }
                        }
                    }
                }
            } finally {
                jp.close();
            }

            // The file is written only after the whole body has parsed, so a parse error leaves it
            // untouched and falls through to the default network error.
            File outputFile = request.getOutputFile();
            if (outputFile != null) {
                writeBody(outputFile, body);
            }
            AbstractStreamingRequest.reset();
            request.handleResponse(response);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception in reading, parsing, writing or handleResponse; the
        // cause is only printed.
        return ObjectMappedApiResponse.fromErrorMessage(ApiResponse.ERROR_DEFAULT_MESSAGE);
    }

    private static void writeBody(File file, String body) throws IOException {
        // Overwrites any earlier file content with the UTF-8 bytes of the string.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(body.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    @Override
    protected final void onStartLoading() {
        super.onStartLoading();
    }

    @Override
    protected final void onStopLoading() {
        super.onStopLoading();
    }
}
