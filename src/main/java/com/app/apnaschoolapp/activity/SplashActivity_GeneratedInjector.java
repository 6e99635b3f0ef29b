/*
 * Declares the method through which a component fills a SplashActivity's injected fields.
 */
package com.app.apnaschoolapp.activity;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
