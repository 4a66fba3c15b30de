/*
 * Sends one prebuilt report string as the single "data" parameter of a request named by the
 * constructor argument. The application builds the report and calls send.
 */
package com.wellaza.android;

import com.wellaza.android.api.RequestParams;
import com.wellaza.android.api.request.NoResultRequest;

// Crash report request carrying the stack trace and device details
final class WellaZaApplication$2 extends NoResultRequest {
    final WellaZaApplication application;
    private final String report;

    WellaZaApplication$2(WellaZaApplication application, String name, String report) {
        super(name);
        this.application = application;
        this.report = report;
    }

    @Override
    public final void prepareParams(RequestParams requestParams) {
        requestParams.put("data", this.report);
    }
}
