/*
 * Stand-in for jsbridge's (com.apkfuns.jsbridge) WritableJBMap, which no registry serves: an object a
 * module builds to hand back to a page script; Create is the one to build with (a JSON object).
 */
package com.apkfuns.jsbridge.module;

import org.json.JSONException;
import org.json.JSONObject;

public interface WritableJBMap {
    void putString(String key, String value);

    void putArray(String key, WritableJBArray value);

    void putMap(String key, WritableJBMap value);

    class Create implements WritableJBMap {
        final JSONObject object = new JSONObject();

        @Override
        public void putString(String key, String value) {
            put(key, value);
        }

        @Override
        public void putArray(String key, WritableJBArray value) {
            put(key, value instanceof WritableJBArray.Create ? ((WritableJBArray.Create) value).array : null);
        }

        @Override
        public void putMap(String key, WritableJBMap value) {
            put(key, value instanceof Create ? ((Create) value).object : null);
        }

        private void put(String key, Object value) {
            try {
                object.put(key, value == null ? JSONObject.NULL : value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public String toString() {
            return object.toString();
        }
    }
}
