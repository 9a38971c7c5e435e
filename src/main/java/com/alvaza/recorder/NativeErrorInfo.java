/*
 * Turns error codes from the native recorder into objects that pair a native code, an app result
 * code, a message and a native source line. fromErrorCode treats codes below -65535 as packed and
 * splits them into a line and a code. It then returns the matching shared entry from a fixed
 * table, or a new entry with an empty message. Codes of smaller magnitude are wrapped as they are,
 * with 0 turned into -1.
 */
package com.alvaza.recorder;

import com.alvaza.utils.Log;

import java.util.Locale;

class NativeErrorInfo {

    /**
     * Entries are shared instances that fromErrorCode returns unchanged, so their nativeErrorLine
     * stays 0 and the decoded line only appears in the log.
     */
    private static final NativeErrorInfo[] ERROR_TABLE = {
            new NativeErrorInfo(0x0004, -11, "Open video encoder failed"),
            new NativeErrorInfo(0x0005, -12, "Open audio encoder failed"),
            new NativeErrorInfo(0x0006, -13, "Open video decoder failed"),
            new NativeErrorInfo(0x0007, -14, "Open audio decoder failed"),
            new NativeErrorInfo(0x0008, -15, "Video encode failed！"),
            new NativeErrorInfo(0x0009, -16, "Audio encode failed"),
            new NativeErrorInfo(0x000A, -17, "Video decode failed！"),
            new NativeErrorInfo(0x000B, -18, "Audio decode failed"),
            new NativeErrorInfo(0x000E, -19, "Invalid parameter"),
            new NativeErrorInfo(10056, -201, "ImageReader invalid surface format"),
            new NativeErrorInfo(401, -401, "auth failed")
    };

    public final int appResult;// App结果状态码
    public final int nativeErrorNo;// Native 层错误码
    public final String errorInfo;// 错误描述
    public final int nativeErrorLine;// Native 层错误行

    public NativeErrorInfo(int nativeErrorNo, int appResult, String errorInfo) {
        this(nativeErrorNo, appResult, errorInfo, 0);
    }

    public NativeErrorInfo(int nativeNo, int appResult, String strErrorInfo, int nativeLine) {
        this.nativeErrorNo = nativeNo;
        this.appResult = appResult;
        this.errorInfo = strErrorInfo;
        this.nativeErrorLine = nativeLine;
    }

    public static NativeErrorInfo fromErrorCode(int errCode) {
        if (errCode < -65535) {
            // 高16位为错误行号, 低16位为错误码
            final int nativeErrorLine = (-errCode) >> 16;
            final int nativeErrorNo = (-errCode) & 0xFFFF;

            for (int i = 0; i < ERROR_TABLE.length; i++) {
                if (ERROR_TABLE[i].nativeErrorNo == nativeErrorNo) {
                    Log.e("Recorder", String.format(Locale.getDefault(),
                            "errorLine:%d,errorNo:%d,appResult:%d",
                            nativeErrorLine, ERROR_TABLE[i].nativeErrorNo,
                            ERROR_TABLE[i].appResult));
                    return ERROR_TABLE[i];
                }
            }
            // Unknown codes come back with both codes set to the negated value and an empty
            // message. For example, code 0x20 gives -32 for each.
            return new NativeErrorInfo(-nativeErrorNo, -nativeErrorNo, "", nativeErrorLine);
        } else {
            // Zero is changed to -1, so a result built here never carries 0.
            if (errCode == 0) {
                errCode = -1;
            }
            // Any other code, positive ones included, is used as both the native and the app code,
            // with a null message.
            return new NativeErrorInfo(errCode, errCode, null);
        }
    }

    @Override
    public String toString() {
        return "NativeErrorInfo [nAppResult=" + appResult + ", nNativeErrorNo=" + nativeErrorNo + ", strErrorInfo=" + errorInfo + ", nNativeErrorLine=" + nativeErrorLine + "]";
    }

}
