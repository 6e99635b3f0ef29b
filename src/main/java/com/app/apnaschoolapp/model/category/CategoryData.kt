/*
 * One category as an id and a name, both non-null strings.
 */
package com.app.apnaschoolapp.model.category

data class CategoryData(
    val id: String,
    val name: String
)
