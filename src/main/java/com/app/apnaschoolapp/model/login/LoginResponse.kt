/*
 * Login reply: status, optional message and token, the user, and the school's name and id.
 */
package com.app.apnaschoolapp.model.login

data class LoginResponse(
    val status: Boolean,
    val message: String?,
    val token: String?,
    val user: LoginModel,
    val school_name: String,
    val school_id: String
)
