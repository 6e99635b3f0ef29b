/*
 * Immutable profile of one child, every field a plain string.
 */
package com.app.apnaschoolapp.model

data class Child(
    val id: String,
    val name: String,
    val schoolName: String,
    val className: String,
    val schoolYear: String,
    val status: String,
    val imageUrl: String
)
