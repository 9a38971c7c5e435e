// Stand-in for the AWS Android SDK's com.amazonaws.services.s3.model.CannedAccessControlList (the SDK is not served here): who
// may read an object, sent as the x-amz-acl header.
package com.amazonaws.services.s3.model;

public enum CannedAccessControlList {
    Private("private"), PublicRead("public-read");

    private final String header;

    CannedAccessControlList(String header) {
        this.header = header;
    }

    @Override
    public String toString() {
        return header;
    }
}
