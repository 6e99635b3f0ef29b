/*
 * Declares the method through which a component fills a MainActivity's injected fields.
 */
package com.app.apnaschoolapp.activity;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
