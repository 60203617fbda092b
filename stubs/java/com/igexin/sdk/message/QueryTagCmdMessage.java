/*
 * Stand-in for Getui's QueryTagCmdMessage (com.igexin.sdk.message), which no registry serves: the
 * receipt of a tag query, with the request's sn, the result code ("0" for success) and the tags.
 */
package com.igexin.sdk.message;

import com.igexin.sdk.Tag;

public class QueryTagCmdMessage extends GTCmdMessage {

    private final String sn;
    private final String code;
    private final Tag[] tags;

    public QueryTagCmdMessage(String sn, String code, Tag[] tags) {
        super(10012);
        this.sn = sn;
        this.code = code;
        this.tags = tags;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }

    public Tag[] getTags() {
        return tags;
    }
}
