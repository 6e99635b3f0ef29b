/*
 * Declares the method through which a component fills a LoginActivity's injected fields.
 */
package com.app.apnaschoolapp.activity;

public interface LoginActivity_GeneratedInjector {
  void injectLoginActivity(LoginActivity loginActivity);
}
