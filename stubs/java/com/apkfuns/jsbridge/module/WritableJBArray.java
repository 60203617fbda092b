/*
 * Stand-in for jsbridge's (com.apkfuns.jsbridge) WritableJBArray, which no registry serves: an array
 * a module builds to hand back to a page script; Create is the one to build with (a JSON array).
 */
package com.apkfuns.jsbridge.module;

import org.json.JSONArray;

public interface WritableJBArray {
    void pushString(String value);

    class Create implements WritableJBArray {
        final JSONArray array = new JSONArray();

        @Override
        public void pushString(String value) {
            array.put(value);
        }

        @Override
        public String toString() {
            return array.toString();
        }
    }
}
