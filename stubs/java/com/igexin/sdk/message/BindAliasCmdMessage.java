/*
 * Stand-in for Getui's BindAliasCmdMessage (com.igexin.sdk.message), which no registry serves: the receipt of
 * binding an alias, with the request's sn and the result code ("0" for success).
 */
package com.igexin.sdk.message;

public class BindAliasCmdMessage extends GTCmdMessage {

    private final String sn;
    private final String code;

    public BindAliasCmdMessage(String sn, String code) {
        super(10010);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
