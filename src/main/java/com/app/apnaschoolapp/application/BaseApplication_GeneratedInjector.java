/*
 * Declares the method through which the root component fills BaseApplication's fields.
 */
package com.app.apnaschoolapp.application;

public interface BaseApplication_GeneratedInjector {
  void injectBaseApplication(BaseApplication baseApplication);
}
