/*
 * Carries the outcome of BaseApiLoaderCallbacks.executeRequest: the final HttpResponse, its status
 * line, and the error and error_description parsed from a non-200 body. After a successful
 * token-refresh retry the error fields are null and the status line belongs to the retried
 * response; when no response arrived, all fields stay null.
 */
package com.wellaza.android.api;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.StatusLine;

public class HttpResponseWrapper {
    private String httpError;
    private String httpErrorDescription;

    private HttpResponse httpResponse = null;
    private StatusLine statusLine = null;

    public String getHttpError() {
        return httpError;
    }

    public String getHttpErrorDescription() {
        return httpErrorDescription;
    }

    public HttpResponse getHttpResponse() {
        return httpResponse;
    }

    public StatusLine getStatusLine() {
        return statusLine;
    }

    public void setHttpError(String httpError) {
        this.httpError = httpError;
    }

    public void setHttpErrorDescription(String httpErrorDescription) {
        this.httpErrorDescription = httpErrorDescription;
    }

    public void setHttpResponse(HttpResponse httpResponse) {
        this.httpResponse = httpResponse;
    }

    public void setStatusLine(StatusLine statusLine) {
        this.statusLine = statusLine;
    }

}
