// Stand-in for the AWS Android SDK's com.amazonaws.Protocol (the SDK is not served here).
package com.amazonaws;

public enum Protocol {
    HTTP, HTTPS
}
