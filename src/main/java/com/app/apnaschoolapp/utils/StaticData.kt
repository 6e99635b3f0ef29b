/*
 * Holds an API base URL and a set of string constants, most of whose values match their own names.
 * NOTIFICATION_REFRESH is the exception, with a lowercase, underscored value.
 */
package com.app.apnaschoolapp.utils

class StaticData {
    companion object {
        const val BASE_URL: String =
            "https://backend.example/mobileapp/api/"
        const val name: String = "name"
        const val phone: String = "phone"
        const val fcmToken: String = "fcmToken"
        const val token: String="token"
        const val roleId:String="roleId"
        const val id: String="id"
        const val isLogin:String="isLogin"
        const val schoolId:String="schoolId"
        const val schoolName:String="schoolName"
        const val roleName:String="roleName"
        const val NOTIFICATION_REFRESH :String="notification_refresh"

    }


}
