/*
 * Produces an OkHttpClient by delegating to the module's provideDeviceOkHttpClient with no other
 * inputs; a null result raises an exception instead of being returned.
 */
package com.altavan.akasodv.common.net.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class DeviceOkHttpClientFactory implements Factory<OkHttpClient> {
  public final HttpModule module;

  public DeviceOkHttpClientFactory(HttpModule module) {
    this.module = module;
  }

  public static DeviceOkHttpClientFactory create(HttpModule module) {
    return new DeviceOkHttpClientFactory(module);
  }

  public static OkHttpClient provideDeviceOkHttpClient(HttpModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceOkHttpClient());
  }

  @Override
  public OkHttpClient get() {
    return provideDeviceOkHttpClient(module);
  }
}
