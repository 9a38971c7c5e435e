/*
 * Creates the DownloadApi binding: get takes a Retrofit from retrofitProvider and gives it to the
 * module's provideDownloadApi, and the result is null-checked. Which Retrofit arrives depends on
 * how the component wires the provider.
 */
package com.altavan.akasodv.common.net.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DownloadApiFactory implements Factory<DownloadApi> {
  public final ApiServiceModule module;

  public final Provider<Retrofit> retrofitProvider;

  public DownloadApiFactory(ApiServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static DownloadApiFactory create(ApiServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new DownloadApiFactory(module, retrofitProvider);
  }

  /**
   * Static so component code can call the module directly with a Retrofit it has already resolved.
   */
  public static DownloadApi provideDownloadApi(ApiServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadApi(retrofit));
  }

  @Override
  public DownloadApi get() {
    return provideDownloadApi(module, retrofitProvider.get());
  }
}
