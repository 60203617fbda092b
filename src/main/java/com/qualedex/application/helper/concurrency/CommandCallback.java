/*
 * Receives an outcome: either a value of type T, or an error described only as a string.
 */
package com.qualedex.application.helper.concurrency;

public interface CommandCallback<T> {
    void onResult(T result);

    void onError(String error);
}
