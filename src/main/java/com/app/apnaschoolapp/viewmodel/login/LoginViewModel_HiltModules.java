/*
 * Registers LoginViewModel with Hilt's view-model lookup through two modules keyed by the same
 * class. BindsModule puts the instance into the ViewModel map, and KeyModule marks that key as
 * present in the key set.
 */
package com.app.apnaschoolapp.viewmodel.login;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LoginViewModel_HiltModules {
  /**
   * The outer class only groups the nested modules, and the private constructor blocks instances.
   */
  private LoginViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(
        LoginViewModel.class
    )
    public abstract ViewModel binds(LoginViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(
        LoginViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}
