package com.qualedex.component.network;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * http 请求参数：表单字段与上传文件，按放入的顺序保存。
 */
public class RequestParams {

    protected final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();
    protected final LinkedHashMap<String, File> fileParams = new LinkedHashMap<String, File>();

    public RequestParams() {
    }

    public RequestParams(Map<String, ?> source) {
        if (source != null) {
            for (Map.Entry<String, ?> entry : source.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * A null key or value is skipped; any other value is sent as its text (an int 1 as "1").
     */
    public void put(String key, Object value) {
        if (key != null && value != null) {
            urlParams.put(key, String.valueOf(value));
        }
    }

    /**
     * Adds a file to upload; the file must exist, so a missing one fails here and not when sent.
     */
    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(file == null ? "null" : file.getPath());
        }
        if (key != null) {
            fileParams.put(key, file);
        }
    }

    public void remove(String key) {
        urlParams.remove(key);
        fileParams.remove(key);
    }

    public boolean has(String key) {
        return urlParams.containsKey(key) || fileParams.containsKey(key);
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }

    /**
     * The form fields as a query string "k=v&k2=v2", UTF-8 encoded; files are not included.
     */
    public String getParamString() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public String toString() {
        return getParamString();
    }
}
