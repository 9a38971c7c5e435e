/*
 * Bridges Java to native stream-publishing calls, all of them static and keyed by a stream ID.
 * Each private native method returns an encoded string, and its public _Jni wrapper decodes it
 * with NativeValueExtractor. Wrappers that return a string give "" on failure. Boolean wrappers
 * give false, except for the exception types each one rethrows. The void wrappers print any
 * failure and return normally. Callers therefore see a failure as an empty string or false, unless
 * it is one of the listed exception types.
 */
package com.evsalor.pancam.core.jni;

import com.evsalor.pancam.core.jni.extractor.NativeValueExtractor;
import com.evsalor.pancam.customer.type.ICatchGLCredential;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchStreamNotSupportException;
import com.evsalor.reliant.customer.exception.IchStreamPublishException;

public class JStreamPublish {

    // createChannel
    private static native String createChannel(int streamID, String credential, String channelName, String updateRule, boolean isPerRoller);

    public static String createChannel_Jni(int streamID, ICatchGLCredential credential, String channelName, String updateRule, boolean isPerRoller) {
        // credential.toString() is evaluated outside the try block, so a null credential throws
        // NullPointerException before the native call.
        String nativeRet = createChannel(streamID, credential.toString(), channelName, updateRule, isPerRoller);
        try {
            return NativeValueExtractor.extractNativeStringValue(nativeRet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string means either a failure or an empty native value, and the caller cannot
        // tell the two apart.
        return "";
    }

    // deleteChannel
    private static native String deleteChannel(int streamID);

    public static void deleteChannel_Jni(int streamID) {
        try {
            // The native result string is extracted so that a reported failure is caught and
            // printed, along with exceptions thrown by the call.
            NativeValueExtractor.extractNativeStringValue(deleteChannel(streamID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // isStreamSupportPublish
    private native static String isStreamSupportPublish(int streamID);

    public static boolean isStreamSupportPublish_Jni(int streamID) throws IchStreamNotRunningException, IchStreamNotSupportException {
        String nativeRet = isStreamSupportPublish(streamID);
        try {
            // The specific catches must come before catch Exception, because Java rejects a
            // subclass catch placed after its superclass. Only these two types reach the caller;
            // every other failure is printed and returns false.
            return NativeValueExtractor.extractNativeBoolValue(nativeRet);
        } catch (IchStreamNotRunningException e) {
            throw e;
        } catch (IchStreamNotSupportException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // removeStreamPublish
    private static native String removeStreamPublish(int streamID);

    public static boolean removeStreamPublish_Jni(int streamID) {
        String nativeRet = removeStreamPublish(streamID);
        try {
            // No exception type is rethrown here, so false covers both a native false result and
            // any failure to extract the value.
            return NativeValueExtractor.extractNativeBoolValue(nativeRet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // startLive
    private static native String startLive(int streamID);

    public static String startLive_Jni(int streamID) {
        String nativeRet = startLive(streamID);
        try {
            // As with createChannel_Jni, "" is returned on any extraction failure.
            return NativeValueExtractor.extractNativeStringValue(nativeRet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // startPublishStreaming
    private static native String startPublishStreaming(int streamID, String publishURL);

    public static boolean startPublishStreaming_Jni(int streamID, String publishURL) throws IchStreamNotRunningException, IchStreamNotSupportException, IchStreamPublishException {
        String nativeRet = startPublishStreaming(streamID, publishURL);
        try {
            // The three listed exception types are passed to the caller unchanged. Any other
            // failure is printed, and the method returns false.
            return NativeValueExtractor.extractNativeBoolValue(nativeRet);
        } catch (IchStreamNotRunningException e) {
            throw e;
        } catch (IchStreamNotSupportException e) {
            throw e;
        } catch (IchStreamPublishException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // stopLive
    private static native String stopLive(int streamID);

    public static void stopLive_Jni(int streamID) {
        try {
            // As with deleteChannel, the native result is extracted and any reported failure or
            // exception from the call is printed.
            NativeValueExtractor.extractNativeStringValue(stopLive(streamID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // stopPublishStreaming
    private native static String stopPublishStreaming(int streamID);

    public static boolean stopPublishStreaming_Jni(int streamID) throws IchStreamNotRunningException, IchStreamPublishException, IchInvalidArgumentException {
        String nativeRet = stopPublishStreaming(streamID);
        try {
            // Unlike the start call, this method rethrows IchInvalidArgumentException but not
            // IchStreamNotSupportException. An unsupported-stream failure is therefore printed and
            // returns false here.
            return NativeValueExtractor.extractNativeBoolValue(nativeRet);
        } catch (IchInvalidArgumentException e) {
            throw e;
        } catch (IchStreamNotRunningException e) {
            throw e;
        } catch (IchStreamPublishException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
