/*
 * Supplies the device Retrofit: get obtains an OkHttpClient from clientProvider, then passes it to
 * the module's provideDeviceRetrofit. The client must be resolvable first, since the Retrofit is
 * built from it.
 */
package com.altavan.akasodv.common.net.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DeviceRetrofitFactory implements Factory<Retrofit> {
  public final HttpModule module;

  public final Provider<OkHttpClient> clientProvider;

  public DeviceRetrofitFactory(HttpModule module, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  public static DeviceRetrofitFactory create(HttpModule module,
      Provider<OkHttpClient> clientProvider) {
    return new DeviceRetrofitFactory(module, clientProvider);
  }

  /**
   * Throws instead of returning null if the module yields no Retrofit.
   */
  public static Retrofit provideDeviceRetrofit(HttpModule instance, OkHttpClient client) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceRetrofit(client));
  }

  @Override
  public Retrofit get() {
    return provideDeviceRetrofit(module, clientProvider.get());
  }
}
