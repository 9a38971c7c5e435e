// Stand-in for the AWS Android SDK's com.amazonaws.auth.AWSCredentials (the SDK is not served here): the keys a client signs with.
package com.amazonaws.auth;

public interface AWSCredentials {
    String getAWSAccessKeyId();

    String getAWSSecretKey();
}
