/*
 * Retrofit endpoints of the backend, all suspend functions that return Response. An HTTP error
 * therefore comes back as a non-successful Response, while a network failure throws. Paths are
 * relative to the base URL that AppModule gives Retrofit, and AppModule's interceptor adds the
 * bearer token.
 */
package com.app.apnaschoolapp.network

import com.app.apnaschoolapp.model.CommonResponse
import com.app.apnaschoolapp.model.category.CategoryResponse
import com.app.apnaschoolapp.model.children.ChildrenResponse
import com.app.apnaschoolapp.model.classes.ClassResponse
import com.app.apnaschoolapp.model.login.LoginResponse
import com.app.apnaschoolapp.model.notification.NotificationResponse
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {

    /**
     * Sent form-encoded as the fields mobile and fcm_token.
     */
    @FormUrlEncoded
    @POST("login")
    suspend fun doLogin(@Field("mobile") mobile: String, @Field("fcm_token") fcm_token: String): Response<LoginResponse>

    @GET("children")
    suspend fun getAllChildren(@Query("phone") phone: String): Response<ChildrenResponse>

    @GET("categories")
    suspend fun getAllCategories(): Response<CategoryResponse>

    /**
     * A null categoryId leaves category_id out of the URL.
     */
    @GET("notifications")
    suspend fun getNotifications(@Query("user_id") userId: String, @Query("category_id") categoryId: String?): Response<NotificationResponse>

    @GET("sent-notifications")
    suspend fun getSentNotifications(@Query("user_id") userId: String, @Query("category_id") categoryId: String?): Response<NotificationResponse>

    @GET("classes")
    suspend fun getAllClasses(@Query("school_id") schoolId: String): Response<ClassResponse>

    /**
     * Staff come back in the same ClassResponse shape as classes.
     */
    @GET("staff")
    suspend fun getAllStaff(@Query("school_id") schoolId: String): Response<ClassResponse>

    /**
     * Each map entry becomes one form field, with the key as its name.
     */
    @FormUrlEncoded
    @POST("send-bulk-notification")
    suspend fun sendBulkNotification(@FieldMap params: Map<String, String>): Response<CommonResponse>
}
