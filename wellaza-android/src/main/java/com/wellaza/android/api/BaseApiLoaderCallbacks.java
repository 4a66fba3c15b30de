/*
 * Loader callbacks that run an AbstractRequest and hand the outcome to an AbstractApiCallbacks.
 * executeRequest sends the request on the loader's thread and retries once after refreshing an
 * invalid token. When the loader finishes, handleResult calls onFinish, then routes the response:
 * token errors start a relogin logout, other errors may show a dialog and reach onError, and
 * successes reach onSuccess. The base onCreateLoader returns an AsyncTaskDataLoader; subclasses
 * supply the loader that actually calls executeRequest.
 */
package com.wellaza.android.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.ParseException;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import com.wellaza.android.api.request.AbstractRequest;
import com.wellaza.android.loader.AsyncTaskDataLoader;
import com.wellaza.android.model.HttpError;
import com.wellaza.android.service.AuthHelper;
import com.wellaza.android.service.ClickManager;
import com.wellaza.android.task.LogoutTask;
import com.wellaza.android.util.StringUtils;

import java.io.IOException;

/**
 * Base implementation of a {@link android.support.v4.app.LoaderManager.LoaderCallbacks} instance suitable for executing a
 * {@link com.wellaza.android.api.request.AbstractRequest}.
 */
public class BaseApiLoaderCallbacks implements LoaderManager.LoaderCallbacks<ApiResponse> {

    protected final Context context;

    private final AbstractApiCallbacks callbacks;

    private AbstractRequest request;

    public BaseApiLoaderCallbacks(AbstractApiCallbacks callbacks, Context context, AbstractRequest request) {
        // The application context outlives any single activity, so holding it here does not keep
        // an activity alive while the request runs.
        this.context = context.getApplicationContext();
        this.callbacks = callbacks;
        this.request = request;
    }

    public AbstractApiCallbacks getApiCallbacks() {
        return this.callbacks;
    }

    @Override
    public Loader<ApiResponse> onCreateLoader(int loaderId, Bundle args) {
        return new AsyncTaskDataLoader(context);
    }

    @Override
    public void onLoadFinished(Loader<ApiResponse> loader, ApiResponse apiResponse) {
        handleResult(loader, apiResponse);
    }

    @Override
    public void onLoaderReset(Loader<ApiResponse> loader) {
    }

    public void handleResult(Loader<ApiResponse> loader, ApiResponse apiResponse) {
        // With no response or no callbacks nothing is reported at all, not even onFinish.
        if (apiResponse == null || callbacks == null) return;

        // Runs before onSuccess or onError, so the receiver can end any loading state first.
        callbacks.onFinish();

        if (!TextUtils.isEmpty(apiResponse.getErrorMessage())) {
            String error = apiResponse.getError();

            // Both token errors skip onError; the logout task takes over by sending the relogin
            // action.
            if (StringUtils.isEqual(error, "invalid_token") || StringUtils.isEqual(error, "unauthorized")) {
                // Prompt user to login again
                new LogoutTask("com.wellaza.intent.action.RELOGIN").execute();
            } else {
                // The dialog is shown only for requests that need login, and is skipped when no
                // handler or fragment manager is current.
                if (request.requiresLogin()) {
                    String title = apiResponse.getErrorTitle();
                    String message = apiResponse.getErrorMessage();
                    Handler uiHandler = ClickManager.getInstance().getHandler();
                    FragmentManager fragmentManager = ClickManager.getInstance().getCurrentFragmentManager();

                    if (uiHandler != null && fragmentManager != null) {
                        uiHandler.post(new BaseApiLoaderCallbacks$1(title, message, fragmentManager));
                    }
                }

                // prepareError runs before the receiver sees the response in onError.
                apiResponse.prepareError();
                callbacks.onError(apiResponse);
            }
        } else {
            // With no error message and no success (for example a meta status other than 200
            // without a message set), only onFinish is called.
            if (apiResponse.isSuccess()) {
                callbacks.onSuccess(apiResponse.getSuccessObject());
            }
        }
    }

    /**
     * Executes the request, retrying once after a token refresh when the token is invalid.
     */
    protected final HttpResponseWrapper executeRequest() {

        // Called from the loader's background thread; the request object is built again for a
        // retry.
        HttpResponse httpResponse = ApiHttpClient.getInstance(context).execute(request.getRequest());
        HttpResponseWrapper httpResponseWrapper = new HttpResponseWrapper();

        // A null response or status line leaves the wrapper with only a null response.
        if (httpResponse != null && httpResponse.getStatusLine() != null) {
            httpResponseWrapper.setStatusLine(httpResponse.getStatusLine());

            // The body of any non-200 reply is read as an HttpError; if parsing fails, the error
            // stays null and there is no retry.
            if (httpResponse.getStatusLine().getStatusCode() != HttpResponseCode.HTTP_OK) {
                HttpEntity entity = httpResponse.getEntity();
                HttpError httpError = null;

                try {
                    ObjectMappedApiResponse objectMappedApiResponse = new ObjectMappedApiResponse(getContext(), EntityUtils.toString(entity));
                    httpError = (HttpError) objectMappedApiResponse.mapTo(HttpError.class);
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (httpError != null) {
                    String errorMessage = httpError.getError();
                    // Copies error and error_description so callers can inspect them without
                    // reparsing.
                    httpResponseWrapper.setHttpError(errorMessage);
                    httpResponseWrapper.setHttpErrorDescription(httpError.getError_description());

                    if (StringUtils.isEqual(errorMessage, "invalid_token")) {
                        // After a successful refresh the request runs once more, and the wrapper
                        // then holds the retried response's status line with no error fields.
                        boolean refreshed = AuthHelper.getInstance().refreshAccessToken() != null;

                        if (refreshed) {
                            // Retry
                            httpResponse = ApiHttpClient.getInstance(context).execute(request.getRequest());
                            // The retried response may be null, so the status line is then cleared
                            // instead of read.
                            httpResponseWrapper.setStatusLine(httpResponse != null ? httpResponse.getStatusLine() : null);
                            httpResponseWrapper.setHttpError(null);
                            httpResponseWrapper.setHttpErrorDescription(null);
                        }
                    }
                }
            }
        }

        // Holds the retried response when a retry happened, else the first one.
        httpResponseWrapper.setHttpResponse(httpResponse);

        return httpResponseWrapper;
    }

    public Context getContext() {
        return context;
    }
}
