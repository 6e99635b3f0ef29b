/*
 * Supplies the authorization interceptor: get() pulls a Context from the injected provider and
 * hands it to AppModule.INSTANCE.providesAuthorizationInterceptor. The result must pass a non-null
 * check before it is returned.
 */
package com.app.apnaschoolapp.network;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Interceptor;

public final class AppModule_ProvidesAuthorizationInterceptorFactory implements Factory<Interceptor> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvidesAuthorizationInterceptorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Interceptor get() {
    // Each call asks the provider again and calls the module method again, since this class keeps
    // no instance of its own.
    return providesAuthorizationInterceptor(contextProvider.get());
  }

  public static AppModule_ProvidesAuthorizationInterceptorFactory create(
      Provider<Context> contextProvider) {
    return new AppModule_ProvidesAuthorizationInterceptorFactory(contextProvider);
  }

  public static Interceptor providesAuthorizationInterceptor(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providesAuthorizationInterceptor(context));
  }
}
