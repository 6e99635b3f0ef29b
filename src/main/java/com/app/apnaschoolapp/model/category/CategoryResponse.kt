/*
 * Gson reads the JSON keys "status" and "data" into a success flag and a list of CategoryData.
 */
package com.app.apnaschoolapp.model.category

import com.google.gson.annotations.SerializedName

data class CategoryResponse(
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("data")
    val data: List<CategoryData>
)
