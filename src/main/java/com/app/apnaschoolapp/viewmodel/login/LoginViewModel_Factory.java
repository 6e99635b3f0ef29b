/*
 * Creates LoginViewModel from a LoginRepositories supplied by the provider, with get() delegating
 * to newInstance, which calls the constructor.
 */
package com.app.apnaschoolapp.viewmodel.login;

import com.app.apnaschoolapp.repository.login.LoginRepositories;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<LoginRepositories> repositoriesProvider;

  public LoginViewModel_Factory(Provider<LoginRepositories> repositoriesProvider) {
    this.repositoriesProvider = repositoriesProvider;
  }

  @Override
  public LoginViewModel get() {
    // Each call builds a fresh view model and requests the repository again, so sharing a
    // repository depends on the provider.
    return newInstance(repositoriesProvider.get());
  }

  public static LoginViewModel_Factory create(
      Provider<LoginRepositories> repositoriesProvider) {
    return new LoginViewModel_Factory(repositoriesProvider);
  }

  public static LoginViewModel newInstance(LoginRepositories repositories) {
    return new LoginViewModel(repositories);
  }
}
