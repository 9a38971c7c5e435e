/*
 * Carries an operation's outcome. The no-argument constructor marks success, the message
 * constructor marks failure, and getMsg puts an optional type label in front of the message, e.g.
 * type Copy and message failed give Copy failed.
 */
package com.pelvovik.model.template;

public class ResultInfo
{
    public static int CODE_SUCCESS = 100;
    public static int CODE_FAIL = -1;

    private final int code;

    private final String msg;

    private String type;

    public ResultInfo() {
        code = CODE_SUCCESS;
        msg = "Success";
    }

    public boolean isFail() {
        return code != CODE_SUCCESS;
    }

    public String getMsg() {
        return type == null ? msg : type + " " + msg;
    }

    public void setType(String type) {
        this.type = type;
    }
    public ResultInfo(String msg) {
        this.code = CODE_FAIL;
        this.msg = msg;
    }

}
