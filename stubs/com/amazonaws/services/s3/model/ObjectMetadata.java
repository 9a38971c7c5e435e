// Stand-in for the AWS Android SDK's com.amazonaws.services.s3.model.ObjectMetadata (the SDK is not served here): the content
// type sent with an object (the app sets none).
package com.amazonaws.services.s3.model;

public class ObjectMetadata {
    public String getContentType() {
        return "application/octet-stream";
    }
}
