/*
 * Declares the method through which a component fills a SettingsActivity's injected fields.
 */
package com.app.apnaschoolapp.activity;

public interface SettingsActivity_GeneratedInjector {
  void injectSettingsActivity(SettingsActivity settingsActivity);
}
