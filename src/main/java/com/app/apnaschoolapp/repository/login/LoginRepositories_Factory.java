/*
 * Creates LoginRepositories: get() draws an ApiService from the provider and passes it to the
 * constructor through newInstance. newInstance can also be called directly with an ApiService
 * already in hand.
 */
package com.app.apnaschoolapp.repository.login;

import com.app.apnaschoolapp.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoginRepositories_Factory implements Factory<LoginRepositories> {
  private final Provider<ApiService> apiServiceProvider;

  public LoginRepositories_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public LoginRepositories get() {
    // A new repository is built on every call, because nothing is cached here.
    return newInstance(apiServiceProvider.get());
  }

  public static LoginRepositories_Factory create(Provider<ApiService> apiServiceProvider) {
    return new LoginRepositories_Factory(apiServiceProvider);
  }

  public static LoginRepositories newInstance(ApiService apiService) {
    return new LoginRepositories(apiService);
  }
}
