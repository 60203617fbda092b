/*
 * Declares a task that is started with a callback receiving its typed result.
 */
package com.qualedex.application.helper.concurrency;

public interface Command<T> {
    void start(CommandCallback<T> callback);
}
