package com.qualedex.application.http.base;

/**
 * Result of a {@link BaseTask}, delivered on the main thread: onStart before the request goes
 * out, then onSuccess or onFailure, then onFinish.
 */
public abstract class ApiCallback<T> {

    public void onStart() {
    }

    public abstract void onSuccess(T data);

    /**
     * code is the server's code when it answered with a failure, or a negative value when the
     * request failed on this side (see {@link BaseTask#ERROR_NETWORK}, {@link BaseTask#ERROR_PARSE}).
     */
    public abstract void onFailure(int code, String message);

    /**
     * Upload progress of a task that sends a file: bytes written of total, and percent (0-100).
     */
    public void onProgress(long total, long size, long percent) {
    }

    /**
     * The raw answer of a failed request, told before onFailure: the HTTP status and the body
     * (for a server failure, the whole {code, msg, data} object, whose data some callers read).
     */
    public void onFailureResponseBody(int statusCode, String responseBody) {
    }

    public void onFinish() {
    }
}
