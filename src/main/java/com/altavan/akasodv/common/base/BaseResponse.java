/*
 * Holds a server reply's state, message and code strings alongside a typed data payload, with
 * getters and a toString for logging.
 */
package com.altavan.akasodv.common.base;

public class BaseResponse<T> {

    public String state;

    public String message;

    public T data;

    public String code;

    /**
     * The argument order differs from the field order: message, code, data, state.
     */
    public BaseResponse(String message, String code, T data, String state) {
        this.message = message;
        this.code = code;
        this.data = data;
        this.state = state;
    }

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getState() {
        return state;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "state='" + state + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", code='" + code + '\'' +
                '}';
    }
}
