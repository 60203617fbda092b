/*
 * Gson-mapped reply envelope holding an integer code, a message read from JSON key "msg" or
 * "message", and a payload of type DATA.
 */
package com.evrafen.basic.net.retrofit;

import app.sync.SequenceToken;

import com.google.gson.annotations.SerializedName;

public class GenericResponse<DATA> {

    private int code;

    @SerializedName(value = "msg", alternate = "message")
    private String msg;
    private DATA data;
    /**
     * Transient, so Gson skips it when parsing; only setRequestSession fills it.
     */
    private transient SequenceToken requestSession;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public SequenceToken getRequestSession() {
        return requestSession;
    }

    public void setRequestSession(SequenceToken requestSession) {
        this.requestSession = requestSession;
    }

    /**
     * Both 0 and 200 mean success; code 500 gives false.
     */
    public boolean isSuccess() {
        return (code == 0) || (code == 200);
    }

    public DATA getData() {
        return data;
    }

}
