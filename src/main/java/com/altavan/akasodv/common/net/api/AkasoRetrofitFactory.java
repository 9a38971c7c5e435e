/*
 * Supplies a Retrofit by asking clientProvider for an OkHttpClient and passing it to the module's
 * provideAkasoRetrofit. The static create and provide methods let component code build the factory
 * or call the module without going through get.
 */
package com.altavan.akasodv.common.net.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AkasoRetrofitFactory implements Factory<Retrofit> {
  public final HttpModule module;

  public final Provider<OkHttpClient> clientProvider;

  public AkasoRetrofitFactory(HttpModule module, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  public static AkasoRetrofitFactory create(HttpModule module,
      Provider<OkHttpClient> clientProvider) {
    return new AkasoRetrofitFactory(module, clientProvider);
  }

  /**
   * A null result from the module is rejected with an exception rather than passed on.
   */
  public static Retrofit provideAkasoRetrofit(HttpModule instance, OkHttpClient client) {
    return Preconditions.checkNotNullFromProvides(instance.provideAkasoRetrofit(client));
  }

  @Override
  public Retrofit get() {
    // The client is fetched on every get call, before the module runs.
    return provideAkasoRetrofit(module, clientProvider.get());
  }
}
