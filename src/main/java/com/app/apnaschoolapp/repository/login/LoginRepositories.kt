/*
 * Passes a mobile number and fcm_token straight to ApiService.doLogin and returns the raw Retrofit
 * Response without checking it.
 */
package com.app.apnaschoolapp.repository.login

import com.app.apnaschoolapp.model.login.LoginResponse
import com.app.apnaschoolapp.network.ApiService
import javax.inject.Inject
import retrofit2.Response

class LoginRepositories @Inject constructor(val apiService: ApiService) {

    suspend fun doLogin(mobile:String,fcm_token:String): Response<LoginResponse> = apiService.doLogin(mobile,fcm_token)
}
