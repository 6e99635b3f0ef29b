/*
 * Notification list reply; data may be null, and message defaults to null when absent.
 */
package com.app.apnaschoolapp.model.notification

data class NotificationResponse(
    val status: Boolean,
    val data: List<NotificationData>?,
    val message: String? = null
)
