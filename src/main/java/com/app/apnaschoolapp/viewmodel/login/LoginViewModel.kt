/*
 * Runs the login call in viewModelScope and reports its outcome through three LiveData fields.
 * isLoading is true while the call runs, and the finally block always sets it back to false. A
 * successful response with a body goes to loginLiveData, and any other outcome posts a message to
 * errorLiveData.
 */
package com.app.apnaschoolapp.viewmodel.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.apnaschoolapp.model.login.LoginResponse
import com.app.apnaschoolapp.repository.login.LoginRepositories
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.json.JSONObject

@HiltViewModel
class LoginViewModel @Inject constructor(val repositories: LoginRepositories
)  : ViewModel() {


    val isLoading = MutableLiveData<Boolean>(false)
    val loginLiveData = MutableLiveData<LoginResponse>();
    val errorLiveData = MutableLiveData<String>()

    fun doLogin(mobile:String, fcmToken: String) {
        viewModelScope.launch {
            isLoading.postValue(true)
            try {
                val response = repositories.doLogin(mobile, fcmToken)
                if (response.isSuccessful && response.body() != null) {
                    loginLiveData.postValue(response.body())
                } else {
                    // A failed response's errorBody is read as a JSON object so that its "message"
                    // field can be shown.
                    val errorMessage =
                        response.errorBody()?.string()
                    // A null error body becomes "", which JSONObject rejects with a JSONException,
                    // so the catch below posts its "Exception: ..." text instead.
                    val jsonObj = JSONObject(errorMessage ?: "")
                    // Valid JSON without a "message" key falls back to "Something went wrong".
                    val msg = jsonObj.optString("message", "Something went wrong")
                    errorLiveData.postValue(msg)
                }
            } catch (e: Exception) {
                errorLiveData.postValue("Exception: ${e.localizedMessage ?: "Something went wrong"}")
            } finally {
                isLoading.postValue(false)
            }
        }
    }
}
