/*
 * The user part of a login reply; the snake_case property names match the JSON keys.
 */
package com.app.apnaschoolapp.model.login

data class LoginModel(
    val id: String,
    val name: String,
    val phone: String,
    val role_id: String,
    val role_name: String
)
