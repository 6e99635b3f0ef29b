/*
 * Assigns an ApiService to a StaffMainActivity's apiService field on Dagger's behalf. create wraps
 * a provider in one injector. Each injectMembers call asks that provider for a value and hands it
 * to the static injectApiService, which sets the field directly, so the activity must keep that
 * field non-private and visible in this package.
 */
package com.app.apnaschoolapp.activity;

import com.app.apnaschoolapp.network.ApiService;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class StaffMainActivity_MembersInjector implements MembersInjector<StaffMainActivity> {
  private final Provider<ApiService> apiServiceProvider;

  public StaffMainActivity_MembersInjector(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<StaffMainActivity> create(Provider<ApiService> apiServiceProvider) {
    return new StaffMainActivity_MembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(StaffMainActivity instance) {
    // A new get() call happens per injection, and the provider's binding decides whether the same
    // ApiService comes back each time.
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectApiService(StaffMainActivity instance, ApiService apiService) {
    instance.apiService = apiService;
  }
}
