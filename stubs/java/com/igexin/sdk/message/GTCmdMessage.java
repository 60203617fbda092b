/*
 * Stand-in for Getui's GTCmdMessage (com.igexin.sdk.message), which no registry serves: the receipt
 * of a command the app sent (bind alias, set tag ...), with the command's action code.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {

    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
