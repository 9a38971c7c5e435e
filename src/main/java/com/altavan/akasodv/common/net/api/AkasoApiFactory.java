/*
 * Builds the AkasoApi binding on demand: get pulls a Retrofit from retrofitProvider and hands it
 * to the module's provideAkasoApi, so each call reaches both the provider and the module again.
 */
package com.altavan.akasodv.common.net.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AkasoApiFactory implements Factory<AkasoApi> {
  public final ApiServiceModule module;

  public final Provider<Retrofit> retrofitProvider;

  public AkasoApiFactory(ApiServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static AkasoApiFactory create(ApiServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new AkasoApiFactory(module, retrofitProvider);
  }

  /**
   * checkNotNullFromProvides throws if the module returns null, so callers never receive a null
   * service.
   */
  public static AkasoApi provideAkasoApi(ApiServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideAkasoApi(retrofit));
  }

  @Override
  public AkasoApi get() {
    return provideAkasoApi(module, retrofitProvider.get());
  }
}
