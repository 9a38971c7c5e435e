/*
 * Provides a Retrofit that the module builds with no injected client, unlike the factories that
 * take a client provider; a null result raises an exception.
 */
package com.altavan.akasodv.common.net.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class DownloadRetrofitFactory implements Factory<Retrofit> {
  public final HttpModule module;

  public DownloadRetrofitFactory(HttpModule module) {
    this.module = module;
  }

  public static DownloadRetrofitFactory create(HttpModule module) {
    return new DownloadRetrofitFactory(module);
  }

  public static Retrofit provideDownloadRetrofit(HttpModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadRetrofit());
  }

  @Override
  public Retrofit get() {
    return provideDownloadRetrofit(module);
  }
}
