/*
 * A reply with a status flag, a nullable child list and an optional message.
 */
package com.app.apnaschoolapp.model.children

data class ChildrenResponse(
    val status: Boolean,
    val data: List<ChildData>?,
    val message: String? = null
)
