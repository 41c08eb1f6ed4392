/*
 * Checked exception carrying a numeric code and a message. getMessage returns the message when it
 * is non-empty, and otherwise the constructor's "ResponseError code msg" text, for example
 * "ResponseError 404 " when the message is empty.
 */
package cn.org.welmevan.data.exception;

import android.text.TextUtils;

public class ResponseException extends Exception {
    private final int code;
    private final String msg;

    public ResponseException(int code, String msg) {
        super("ResponseError " + code + " " + msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String getMessage() {
        if (TextUtils.isEmpty(msg)) {
            return super.getMessage();
        } else {
            return msg;
        }
    }
}
