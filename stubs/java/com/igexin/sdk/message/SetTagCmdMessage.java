/*
 * Stand-in for Getui's SetTagCmdMessage (com.igexin.sdk.message), which no registry serves: the receipt of
 * setting tags, with the request's sn and the result code ("0" for success).
 */
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {

    private final String sn;
    private final String code;

    public SetTagCmdMessage(String sn, String code) {
        super(10009);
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
