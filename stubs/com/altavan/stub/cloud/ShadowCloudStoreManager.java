package com.altavan.stub.cloud;

import com.altavan.akasodv.common.CloudStoreManager;

import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library {@code third-platform} that
 * com.altavan.akasodv.common.CloudStoreManager loads when its class is initialised (the library is
 * not in the tree and is not rebuilt). Named as a shadow, the class is instrumented, and there
 * Robolectric's {@code System.loadLibrary} loads nothing and fails nothing. The library's members,
 * {@code getKey} and {@code getSecretKey}, are called by no code, so none is answered here: the
 * uploads are signed with the keys the account's configuration stores. The tests' global
 * configuration, {@code src/test/resources/robolectric.properties}, switches it on for every test
 * and the start command.
 */
@Implements(CloudStoreManager.class)
public class ShadowCloudStoreManager {
}
