/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchStreamParam: the parameters of a live stream.
 */
package com.evsalor.reliant.customer.type;

public interface ICatchStreamParam {

    int getCodec();

    int getWidth();

    int getHeight();

    int getBitRate();

    int getFrameRate();

    int getTransportType();

    String getCmdLineParam();
}
