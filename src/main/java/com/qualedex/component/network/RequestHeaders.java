/*
 * Keeps HTTP request header name/value pairs in a concurrent map and normalises each value before
 * storing it. The map-taking constructor and addHeader both go through putHeader. putHeader drops
 * null keys or values and runs the value through encodeValue. getHeaderList then copies the
 * current entries into key/value wrappers.
 */
package com.qualedex.component.network;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * http 请求头
 */
public class RequestHeaders {

    protected final ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<String, String>();

    public RequestHeaders() {
        this(null);
    }

    /**
     * Constructs a new {@code RequestHeaders} instance.
     *
     * @param source the headers to be added initially, may be {@code null}.
     */
    public RequestHeaders(Map<String, String> source) {
        if (source != null) {
            for (Map.Entry<String, String> entry : source.entrySet()) {
                addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Removes every newline first. If any remaining character falls outside the range 32 to 126,
     * the whole value is URL-encoded as UTF-8; otherwise the stripped value is returned unchanged.
     * For example "a\nb" becomes "ab", and "a é" becomes "a+%C3%A9", since URLEncoder turns a
     * space into "+" once encoding is triggered.
     */
    private String encodeValue(String val) {
        String newVal = val;
        if (newVal == null) {
            return "null";
        } else {
            newVal = newVal.replace("\n", "");
        }

        for (int i = 0, length = newVal.length(); i < length; i++) {
            char charAt = newVal.charAt(i);
            if (!(charAt > 31 && charAt < 127)) {
                try {
                    // The first out-of-range character decides the result: the entire string is
                    // encoded, not just that character, and the return ends the scan.
                    return URLEncoder.encode(newVal, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

        return newVal;
    }

    /**
     * Returns all headers as a list of {@link ValueWrapper} instances.
     *
     * @return a new list holding one {@code ValueWrapper} per header.
     */
    public List<ValueWrapper> getHeaderList() {
        // Builds a fresh list on each call, so callers may change it without touching the map. Its
        // order follows the map's iteration order, not insertion order.
        List<ValueWrapper> wrapperList = new LinkedList<ValueWrapper>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            wrapperList.add(new ValueWrapper(entry.getKey(), entry.getValue()));
        }
        return wrapperList;
    }

    public void addHeader(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        putHeader(key, value);
    }

    public void putHeader(String key, String val) {
        if (key == null || val == null) {
            return;
        }
        // 值编码
        val = encodeValue(val);
        // Replaces any earlier value for the same key. Keys are compared case-sensitively, so
        // "Accept" and "accept" are stored separately.
        headers.put(key, val);
    }

    public static class ValueWrapper implements Serializable {

        public final String key;
        public final String value;

        public ValueWrapper(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

}
