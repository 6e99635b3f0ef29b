/*
 * Declares an empty final class with no fields or methods.
 */
package com.app.apnaschoolapp.application;

public final class BaseApplication_ComponentTreeDeps {
}
