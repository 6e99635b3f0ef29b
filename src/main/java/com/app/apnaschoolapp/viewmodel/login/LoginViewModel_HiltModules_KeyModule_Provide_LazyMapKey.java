/*
 * Holds the same class name string as the key for KeyModule.provide.
 */
package com.app.apnaschoolapp.viewmodel.login;

public final class LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.app.apnaschoolapp.viewmodel.login.LoginViewModel";

  static LoginViewModel keepFieldType;
}
