/*
 * Holds LoginViewModel's fully qualified class name as the string key for BindsModule.binds.
 */
package com.app.apnaschoolapp.viewmodel.login;

public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.app.apnaschoolapp.viewmodel.login.LoginViewModel";

  static LoginViewModel keepFieldType;
}
