/*
 * Writes an ApiService into a ChildrenActivity's apiService field for Dagger. A component holds
 * one injector built by create around a provider. Each injectMembers call pulls a value from that
 * provider and passes it to the static injectApiService, which assigns the field directly, so that
 * field cannot be private.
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
public final class ChildrenActivity_MembersInjector implements MembersInjector<ChildrenActivity> {
  private final Provider<ApiService> apiServiceProvider;

  public ChildrenActivity_MembersInjector(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<ChildrenActivity> create(Provider<ApiService> apiServiceProvider) {
    return new ChildrenActivity_MembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(ChildrenActivity instance) {
    // get() runs on every injection, and whether activities share one ApiService depends on how
    // the provider's binding is scoped.
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectApiService(ChildrenActivity instance, ApiService apiService) {
    instance.apiService = apiService;
  }
}
