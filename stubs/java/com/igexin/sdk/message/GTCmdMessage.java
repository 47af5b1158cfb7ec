// Stand-in for the Getui push SDK (com.igexin.sdk): a plain stand-in that lets the code run.
// The result of a command such as binding an alias.
package com.igexin.sdk.message;

public class GTCmdMessage {

    /** Action of a bind-alias result. */
    public static final int ACTION_BIND_ALIAS = 10010;

    private final int action;
    private final String code;
    private final String sn;

    public GTCmdMessage(int action, String code, String sn) {
        this.action = action;
        this.code = code;
        this.sn = sn;
    }

    public int getAction() {
        return action;
    }

    /** "0" on success. */
    public String getCode() {
        return code;
    }

    public String getSn() {
        return sn;
    }
}
