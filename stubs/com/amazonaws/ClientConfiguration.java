// Stand-in for the AWS Android SDK's com.amazonaws.ClientConfiguration (the SDK is not served here): the connection settings the
// app sets, which the stand-in S3 client uses.
package com.amazonaws;

public class ClientConfiguration {
    private int maxErrorRetry;
    private int connectionTimeout = 15000;
    private int socketTimeout = 15000;
    private Protocol protocol = Protocol.HTTPS;

    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }

    public int getMaxErrorRetry() {
        return maxErrorRetry;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    public Protocol getProtocol() {
        return protocol;
    }
}
