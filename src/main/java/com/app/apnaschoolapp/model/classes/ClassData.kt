/*
 * Class and section with a student count held as a string, plus a mutable isSelected flag.
 */
package com.app.apnaschoolapp.model.classes

data class ClassData(
    val `class`: String,
    val section: String,
    val total_students: String,
    var isSelected: Boolean = false
)
