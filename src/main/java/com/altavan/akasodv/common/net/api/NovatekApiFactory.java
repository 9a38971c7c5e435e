/*
 * Builds the NovatekApi binding: get resolves a Retrofit from retrofitProvider and hands it to the
 * module's provideNovatekApi. A null from the module raises an exception, so injected callers
 * always get a service object.
 */
package com.altavan.akasodv.common.net.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NovatekApiFactory implements Factory<NovatekApi> {
  public final ApiServiceModule module;

  public final Provider<Retrofit> retrofitProvider;

  public NovatekApiFactory(ApiServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static NovatekApiFactory create(ApiServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NovatekApiFactory(module, retrofitProvider);
  }

  /**
   * Static form lets component code pass an already resolved Retrofit straight to the module.
   */
  public static NovatekApi provideNovatekApi(ApiServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideNovatekApi(retrofit));
  }

  @Override
  public NovatekApi get() {
    return provideNovatekApi(module, retrofitProvider.get());
  }
}
