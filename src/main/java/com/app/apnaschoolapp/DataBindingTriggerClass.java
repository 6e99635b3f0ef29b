package com.app.apnaschoolapp;

/**
 * Declares no members, so it holds no state and no behaviour.
 */
public class DataBindingTriggerClass {
}
