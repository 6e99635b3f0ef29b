/*
 * Turns an OkHttpClient provider into Retrofit instances for dependency injection. Each get()
 * fetches a client from the held provider and passes it to the static providesRetrofit, which asks
 * AppModule to build the Retrofit. Callers that already hold a client can use that static method
 * directly.
 */
package com.app.apnaschoolapp.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Supplies the Retrofit instance, built by AppModule on the injected OkHttpClient.
 */
public final class AppModule_ProvidesRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProvidesRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return providesRetrofit(okHttpClientProvider.get());
  }

  public static AppModule_ProvidesRetrofitFactory create(Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvidesRetrofitFactory(okHttpClientProvider);
  }

  public static Retrofit providesRetrofit(OkHttpClient okHttpClient) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so a
    // null Retrofit fails at this call.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providesRetrofit(okHttpClient));
  }
}
