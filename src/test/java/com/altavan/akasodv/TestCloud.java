package com.altavan.akasodv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.altavan.akasodv.common.CloudStoreManager;
import com.altavan.akasodv.common.net.UrlConstant;
import com.altavan.akasodv.common.net.api.AkasoApi;
import com.altavan.akasodv.common.net.api.HttpManager;
import com.altavan.akasodv.common.net.api.TokenInterceptor;
import com.altavan.akasodv.common.utils.UploadUtils;
import com.quararex.datastore.DataStoreUtil;
import com.altavan.stub.cloud.CloudServer;

import java.util.function.BooleanSupplier;

/**
 * The cloud API stand-in for the tests and the start command: started once per test class loader
 * (the app builds its Retrofit client once, on the first use of HttpManager), with the app's
 * setting UrlConstant.BASE_URL pointed at it before that first use, and the app's storage (the
 * uploads' base URL, CloudStoreManager.baseUrl, and the endpoint of the S3 client that uploads share)
 * pointed at its /s3/ store.
 */
public final class TestCloud {
    private static CloudServer server;

    private TestCloud() {
    }

    public static synchronized CloudServer start() {
        if (server == null) {
            server = CloudServer.start(0);
            UrlConstant.INSTANCE.setBASE_URL(server.baseUrl());
            CloudStoreManager.baseUrl = server.s3Endpoint() + "/" + CloudStoreManager.bucket;
            UploadUtils.INSTANCE.getCloudStoreManager().s3Client.setEndpoint(server.s3Endpoint());
        }
        return server;
    }

    /** Registers an account through the app's own API client (code type 2 from the stand-in's log); answers its e-mail. */
    public static String registered(String name, String password) {
        String email = name + System.nanoTime() + "@example.com";
        AkasoApi api = HttpManager.getInstance().getAkasoApi();
        api.sendVCode(email, 2, "").blockingFirst();
        api.register(email, server.lastCodeFor(email), password).blockingFirst();
        return email;
    }

    /** Registers an account and keeps its token as the login screen does; answers its e-mail. */
    public static String loggedIn(String name, String password) {
        String email = registered(name, password);
        DataStoreUtil.INSTANCE.putData("token", HttpManager.getInstance().getAkasoApi().login(email, password).blockingFirst().getData());
        DataStoreUtil.INSTANCE.putData("account_num", email);
        TokenInterceptor.clearToken();
        return email;
    }

    /** Runs the main looper until the condition holds (the app's calls answer on it), or fails after 10 s. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
