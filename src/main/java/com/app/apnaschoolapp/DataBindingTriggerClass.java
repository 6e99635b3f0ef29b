/*
 * Empty class whose only role is carrying the data-binding build-info annotation.
 */
package com.app.apnaschoolapp;

@androidx.databinding.BindingBuildInfo
public class DataBindingTriggerClass {
}
