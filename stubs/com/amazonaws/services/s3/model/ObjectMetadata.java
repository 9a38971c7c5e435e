// Stand-in for the AWS Android SDK's com.amazonaws.services.s3.model.ObjectMetadata (the SDK is not served here): the content
// type sent with an object.
package com.amazonaws.services.s3.model;

public class ObjectMetadata {
    private String contentType = "application/octet-stream";

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
