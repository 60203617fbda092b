/*
 * Stand-in for Getui's UnBindAliasCmdMessage (com.igexin.sdk.message), which no registry serves: the receipt of
 * unbinding an alias, with the request's sn and the result code ("0" for success).
 */
package com.igexin.sdk.message;

public class UnBindAliasCmdMessage extends GTCmdMessage {

    private final String sn;
    private final String code;

    public UnBindAliasCmdMessage(String sn, String code) {
        super(10011);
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
