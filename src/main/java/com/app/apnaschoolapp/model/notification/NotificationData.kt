/*
 * One notification; its date property is read from the JSON key created_at.
 */
package com.app.apnaschoolapp.model.notification

import com.google.gson.annotations.SerializedName

data class NotificationData(
    val id: String,
    val title: String,
    val body: String,
    @SerializedName("created_at")
    val date: String
)
