/*
 * Stand-in for Getui's PushManager (com.igexin.sdk), which no registry serves. The push service can't
 * be reached from here, so this keeps in memory what the app tells it: whether push is on, the alias
 * bound and the tags set. Requests are accepted at once (true / 0); no receipt follows, as receipts
 * come from the push server.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private boolean initialized;
    private boolean pushOn = true;
    private String alias;
    private Tag[] tags = new Tag[0];
    private IUserLoggerInterface logger;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        initialized = true;
        log("initialize");
    }

    public synchronized void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
    }

    public synchronized boolean isPushTurnedOn(Context context) {
        return pushOn;
    }

    public synchronized void turnOnPush(Context context) {
        pushOn = true;
        log("turnOnPush");
    }

    public synchronized void turnOffPush(Context context) {
        pushOn = false;
        log("turnOffPush");
    }

    public boolean bindAlias(Context context, String alias) {
        return bindAlias(context, alias, String.valueOf(System.currentTimeMillis()));
    }

    public synchronized boolean bindAlias(Context context, String alias, String sn) {
        if (alias == null || alias.isEmpty()) {
            return false;
        }
        this.alias = alias;
        log("bindAlias " + alias + " sn=" + sn);
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        return unBindAlias(context, alias, isSelf, String.valueOf(System.currentTimeMillis()));
    }

    public synchronized boolean unBindAlias(Context context, String alias, boolean isSelf, String sn) {
        if (alias == null || !alias.equals(this.alias)) {
            return false;
        }
        this.alias = null;
        log("unBindAlias " + alias + " sn=" + sn);
        return true;
    }

    /** 0 when the tags were taken (they replace the earlier ones). */
    public synchronized int setTag(Context context, Tag[] tags, String sn) {
        this.tags = tags == null ? new Tag[0] : tags.clone();
        log("setTag " + this.tags.length + " sn=" + sn);
        return 0;
    }

    /** 0 when the query was taken. */
    public synchronized int queryTag(Context context, String sn) {
        log("queryTag sn=" + sn);
        return 0;
    }

    private void log(String message) {
        if (logger != null) {
            logger.log(message);
        }
    }
}
