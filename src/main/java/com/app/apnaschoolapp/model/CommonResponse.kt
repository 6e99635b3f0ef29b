/*
 * Generic reply holding a status string and a message.
 */
package com.app.apnaschoolapp.model

data class CommonResponse(
    val status: String,
    val message: String
)
