/*
 * Declares the method through which a component fills a ChildrenActivity's injected fields.
 */
package com.app.apnaschoolapp.activity;

public interface ChildrenActivity_GeneratedInjector {
  void injectChildrenActivity(ChildrenActivity chilrenActivity);
}
