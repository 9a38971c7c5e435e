/*
 * Produces an OkHttpClient from the module's no-argument provideOkHttpClient; get runs the module
 * method on each call and a null result raises an exception.
 */
package com.altavan.akasodv.common.net.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  public final HttpModule module;

  public OkHttpClientFactory(HttpModule module) {
    this.module = module;
  }

  public static OkHttpClientFactory create(HttpModule module) {
    return new OkHttpClientFactory(module);
  }

  public static OkHttpClient provideOkHttpClient(HttpModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient());
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module);
  }
}
