package com.alvaza.internal;

/**
 * A native error number, the app result it maps to, its message and the native line it came from.
 */
class RecordError {
    final int errorNo;
    final int appResult;
    final String message;
    final int line;

    RecordError(int errorNo, int appResult, String message) {
        this(errorNo, appResult, message, 0);
    }

    RecordError(int errorNo, int appResult, String message, int line) {
        this.errorNo = errorNo;
        this.appResult = appResult;
        this.message = message;
        this.line = line;
    }

    @Override
    public String toString() {
        return "RecordError [appResult=" + appResult + ", errorNo=" + errorNo + ", message=" + message
                + ", line=" + line + "]";
    }
}
