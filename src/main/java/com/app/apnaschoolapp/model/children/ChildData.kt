/*
 * One child's record, where only id and name are non-null, and the JSON keys "class", "img_type"
 * and "created_at" map to camel-case properties.
 */
package com.app.apnaschoolapp.model.children

import com.google.gson.annotations.SerializedName

data class ChildData(
    val id: String,
    val name: String,
    val email: String?,
    val phone: String?,
    val address: String?,
    val status: String?,

    @SerializedName("class")
    val className: String?,

    val section: String?,

    @SerializedName("img_type")
    val imgType: String?,

    @SerializedName("created_at")
    val createdAt: String?
)
