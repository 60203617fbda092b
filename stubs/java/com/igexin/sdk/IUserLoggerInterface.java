/*
 * Stand-in for Getui's IUserLoggerInterface (com.igexin.sdk), which no registry serves: receives the
 * push SDK's debug log lines.
 */
package com.igexin.sdk;

public interface IUserLoggerInterface {
    void log(String message);
}
