/*
 * Supplies the IcatchV77Api binding: get asks retrofitProvider for a Retrofit and passes it to the
 * module's provideIcatchV77Api. The module's result is null-checked, so a null raises an exception
 * instead of reaching callers.
 */
package com.altavan.akasodv.common.net.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class IcatchV77ApiFactory implements Factory<IcatchV77Api> {
  public final ApiServiceModule module;

  public final Provider<Retrofit> retrofitProvider;

  public IcatchV77ApiFactory(ApiServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static IcatchV77ApiFactory create(ApiServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new IcatchV77ApiFactory(module, retrofitProvider);
  }

  /**
   * Static so component code can skip get and call the module with a resolved Retrofit.
   */
  public static IcatchV77Api provideIcatchV77Api(ApiServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideIcatchV77Api(retrofit));
  }

  @Override
  public IcatchV77Api get() {
    return provideIcatchV77Api(module, retrofitProvider.get());
  }
}
