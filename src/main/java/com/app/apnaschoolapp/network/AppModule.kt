/*
 * Hilt module that builds the app's single network stack. An auth interceptor and a logging
 * interceptor go into one OkHttpClient, which backs one Retrofit, which creates the ApiService
 * that activities get injected. Installed in SingletonComponent with @Singleton, each object is
 * made once per application, so the base URL is read only when Retrofit is first built.
 */
package com.app.apnaschoolapp.network

import android.content.Context
import com.app.apnaschoolapp.utils.PrefManager
import com.app.apnaschoolapp.utils.StaticData
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * The system property "apnaschool.baseUrl" points the app at another backend (a test host on
     * this machine); without it the app calls StaticData.BASE_URL.
     */
    val baseUrl: String
        get() = System.getProperty("apnaschool.baseUrl") ?: StaticData.BASE_URL

    /**
     * BODY logs the headers and bodies of every request and response, including the Authorization
     * header that the auth interceptor adds.
     */
    @Provides
    @Singleton
    fun providesHttpLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)

    /**
     * Reads the token stored at login on every request, so a later login takes effect at once.
     */
    @Provides
    @Singleton
    fun providesAuthorizationInterceptor(@ApplicationContext context: Context): Interceptor = Interceptor { chain ->
        val token = PrefManager(context).getStringValue(StaticData.token)
        val request = chain.request().newBuilder()
        // An empty or missing token sends the request without an Authorization header.
        if (!token.isNullOrEmpty()) request.header("Authorization", "Bearer $token")
        chain.proceed(request.build())
    }

    @Provides
    @Singleton
    fun providesOkHttpClient(loggingInterceptor: HttpLoggingInterceptor, authInterceptor: Interceptor): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(authInterceptor)
            .addInterceptor(loggingInterceptor)
            .build()

    @Provides
    @Singleton
    fun providesRetrofit(okHttpClient: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    @Provides
    @Singleton
    fun providesApiService(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)
}
