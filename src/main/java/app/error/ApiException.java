/*
 * Unchecked exception that carries a numeric server error code with its message and keeps the
 * message in its own public field.
 */
package app.error;

/**
 * 后台接口异常类
 */
public class ApiException extends RuntimeException {

    public int code;
    public String message;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }


    /**
     * Same as the two-argument form, but also chains the cause so it appears in stack traces.
     */
    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.message = message;
    }


}
