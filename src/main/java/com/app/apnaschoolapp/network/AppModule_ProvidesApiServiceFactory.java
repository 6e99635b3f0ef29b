/*
 * Turns a Retrofit provider into ApiService instances for dependency injection. Each get() asks
 * the provider for a Retrofit and passes it to the static providesApiService, which delegates to
 * AppModule.
 */
package com.app.apnaschoolapp.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

/**
 * Supplies the ApiService, created by AppModule from the injected Retrofit.
 */
public final class AppModule_ProvidesApiServiceFactory implements Factory<ApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvidesApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    return providesApiService(retrofitProvider.get());
  }

  public static AppModule_ProvidesApiServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvidesApiServiceFactory(retrofitProvider);
  }

  public static ApiService providesApiService(Retrofit retrofit) {
    // If the module returns null, this call throws instead of letting null be injected.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providesApiService(retrofit));
  }
}
