/*
 * Declares the method through which a component fills a StaffMainActivity's injected fields.
 */
package com.app.apnaschoolapp.activity;

public interface StaffMainActivity_GeneratedInjector {
  void injectStaffMainActivity(StaffMainActivity staffMainActivity);
}
