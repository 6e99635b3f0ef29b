/*
 * Builds the OkHttpClient from two interceptors. get() takes a logging interceptor and an
 * authorization interceptor from their providers and passes both to
 * AppModule.INSTANCE.providesOkHttpClient, whose result must be non-null. Both providers come in
 * through the constructor or create(), so how often each interceptor is rebuilt depends on what
 * they do.
 */
package com.app.apnaschoolapp.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class AppModule_ProvidesOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<Interceptor> authInterceptorProvider;

  public AppModule_ProvidesOkHttpClientFactory(
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<Interceptor> authInterceptorProvider) {
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.authInterceptorProvider = authInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates arguments left to right, so the logging interceptor is fetched before the
    // authorization one. If either provider throws, no client is built.
    return providesOkHttpClient(loggingInterceptorProvider.get(), authInterceptorProvider.get());
  }

  public static AppModule_ProvidesOkHttpClientFactory create(
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<Interceptor> authInterceptorProvider) {
    return new AppModule_ProvidesOkHttpClientFactory(loggingInterceptorProvider, authInterceptorProvider);
  }

  public static OkHttpClient providesOkHttpClient(HttpLoggingInterceptor loggingInterceptor,
      Interceptor authInterceptor) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providesOkHttpClient(loggingInterceptor, authInterceptor));
  }
}
