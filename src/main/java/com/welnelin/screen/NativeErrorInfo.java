/*
 * Holds one native error report, made of a native error number, an app result code, a message and
 * a native line number; the three-argument constructor sets the line number to 0, and toString
 * prints all four fields.
 */
package com.welnelin.screen;

class NativeErrorInfo {

    public int nativeErrorNo;
    public int appResult;
    public String errorInfo;

    public int nativeErrorLine;

    public NativeErrorInfo(int nNativeErrorNo, int nAppResult, String strErrorInfo) {
        this(nNativeErrorNo, nAppResult, strErrorInfo, 0);
    }

    @Override
    public String toString() {
        return "NativeErrorInfo [nAppResult=" + appResult
                + ", nNativeErrorNo=" + nativeErrorNo + ", strErrorInfo="
                + errorInfo + ", nNativeErrorLine=" + nativeErrorLine + "]";
    }

    public NativeErrorInfo(int nNativeErrorNo, int nAppResult, String strErrorInfo, int nNativeErrorLine) {
        this.nativeErrorNo = nNativeErrorNo;
        this.appResult = nAppResult;
        this.errorInfo = strErrorInfo;
        this.nativeErrorLine = nNativeErrorLine;
    }

}
