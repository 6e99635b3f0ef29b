/*
 * Data-binding property ids, holding only `_all` (zero), which refers to every property.
 */
package com.app.apnaschoolapp;

public class BR {
  public static final int _all = 0;
}
