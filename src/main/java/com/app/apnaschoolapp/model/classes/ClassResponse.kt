/*
 * A reply with a status flag, an optional message and a non-null list of ClassData.
 */
package com.app.apnaschoolapp.model.classes

data class ClassResponse(
    val status: Boolean,
    val message: String? = "",
    val data: List<ClassData>
)
