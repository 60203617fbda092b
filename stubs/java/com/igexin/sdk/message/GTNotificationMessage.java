/*
 * Stand-in for Getui's GTNotificationMessage (com.igexin.sdk.message), which no registry serves: a
 * notification the push SDK showed (the app reads nothing of it).
 */
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
