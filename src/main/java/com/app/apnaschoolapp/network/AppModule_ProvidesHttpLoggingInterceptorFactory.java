/*
 * Supplies the HTTP logging interceptor with no dependencies: get() calls
 * AppModule.INSTANCE.providesHttpLoggingInterceptor directly and rejects a null result.
 */
package com.app.apnaschoolapp.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class AppModule_ProvidesHttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  @Override
  public HttpLoggingInterceptor get() {
    return providesHttpLoggingInterceptor();
  }

  public static AppModule_ProvidesHttpLoggingInterceptorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HttpLoggingInterceptor providesHttpLoggingInterceptor() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providesHttpLoggingInterceptor());
  }

  /**
   * The single factory object is created when create() first touches this holder class, and every
   * later create() returns that same object.
   */
  private static final class InstanceHolder {
    static final AppModule_ProvidesHttpLoggingInterceptorFactory INSTANCE = new AppModule_ProvidesHttpLoggingInterceptorFactory();
  }
}
