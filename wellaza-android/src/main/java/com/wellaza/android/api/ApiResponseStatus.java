package com.wellaza.android.api;

/**
 * Each status carries a fixed int from 0 to 3, returned by getValue. Reordering the constants does
 * not change these numbers.
 */
public enum ApiResponseStatus {
    /**
     * The request is currently loading.
     */
    ApiResponseStatusLoading(0),

    /**
     * The request has been completed successfully.
     */
    ApiResponseStatusOk(1),

    /**
     * The requested object was not found.
     */
    ApiResponseStatusObjectNotFound(2),

    /**
     * An error occurred during the request.
     */
    ApiResponseStatusError(3);

    private int value;

    private ApiResponseStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
