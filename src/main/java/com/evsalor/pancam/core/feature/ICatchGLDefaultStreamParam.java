/*
 * Adapts a transport type and a parameter string to the stream parameter interface that the
 * streaming layer reads. Codec is fixed at 255, and width, height, frame rate and bit rate are
 * fixed at -1. The command-line parameter is built by toString, which prefixes the stored string
 * with a transport tag.
 */
package com.evsalor.pancam.core.feature;

import com.evsalor.reliant.customer.type.ICatchStreamParam;

public class ICatchGLDefaultStreamParam implements ICatchStreamParam {
    private int transportType;
    private String streamingParam;
    private int streamingPort;

    public ICatchGLDefaultStreamParam(int transportType, String streamingParam, int streamingPort) {
        this.transportType = transportType;
        this.streamingParam = streamingParam;
        this.streamingPort = streamingPort;
    }

    @Override
    public int getTransportType() {
        return transportType;
    }

    @Override
    public String getCmdLineParam() {
        // The command line is the toString text, so any change to toString's format also changes
        // what the command line receives.
        return toString();
    }

    @Override
    public int getCodec() {
        return 255;
    }

    @Override
    public int getWidth() {
        return -1;
    }

    @Override
    public int getHeight() {
        return -1;
    }

    @Override
    public int getFrameRate() {
        return -1;
    }

    @Override
    public int getBitRate() {
        return -1;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // transport type 2 is network, anything else is USB
        if (transportType == 2) {
            // For example, transport type 2 with parameter "x" gives "NET::x", and any other type,
            // such as 1, gives "USB::x".
            stringBuilder.append("NET::");
            stringBuilder.append(streamingParam);
        } else {
            stringBuilder.append("USB::");
            stringBuilder.append(streamingParam);
        }
        return stringBuilder.toString();
    }
}
