package com.altavan.akasodv.common.net.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Dagger factory that builds HisiDVApi from the ApiServiceModule and the provided Retrofit.
 */
public final class HisiDVApiFactory implements Factory<HisiDVApi> {
  public final ApiServiceModule module;

  public final Provider<Retrofit> retrofitProvider;

  public HisiDVApiFactory(ApiServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static HisiDVApiFactory create(ApiServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new HisiDVApiFactory(module, retrofitProvider);
  }

  public static HisiDVApi provideHisiDVApi(ApiServiceModule instance, Retrofit retrofit) {
    // Throws NullPointerException if provideHisiDVApi returns null, so injected fields never
    // receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideHisiDVApi(retrofit));
  }

  @Override
  public HisiDVApi get() {
    // Fetches a Retrofit from the provider on each get(); nothing is cached here.
    return provideHisiDVApi(module, retrofitProvider.get());
  }
}
