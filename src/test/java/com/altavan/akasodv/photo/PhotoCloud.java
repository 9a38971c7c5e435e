package com.altavan.akasodv.photo;

import com.altavan.akasodv.common.net.UrlConstant;
import com.altavan.stub.cloud.CloudServer;

/**
 * One cloud stand-in on loopback for all the Photo tests of a run: the app's HTTP client is built
 * once with the base URL it finds first, so the server and its port stay the same throughout.
 */
final class PhotoCloud {
    private static CloudServer cloud;

    private PhotoCloud() {
    }

    static synchronized CloudServer start() {
        if (cloud == null) {
            cloud = CloudServer.start(0);
        }
        UrlConstant.INSTANCE.setBASE_URL(cloud.baseUrl());
        return cloud;
    }
}
