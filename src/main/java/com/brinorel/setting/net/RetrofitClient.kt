/*
 * Provides one shared ApiServiceKt, built when the object is first touched. It uses an OkHttp
 * client with 60-second connect, read and write timeouts, retry on connection failure, request
 * logging and a header interceptor. Moshi parses the JSON. Application interceptors run in the
 * order added, so the logger sees each request before the auth headers are attached.
 */
package com.brinorel.setting.net

import com.android.featurekt.core.MoshiHelper
import com.brinorel.baselib.Global
import com.brinorel.baselib.common.UserInfoHelper
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object RetrofitClient {
    private const val TIME_OUT = 60L
    private const val CONTENT_TYPE = "Content-Type"
    private const val AUTHORIZATION = "Authorization"

    //日志拦截器
    private val logInterceptor = HttpLoggingInterceptor().apply {
        // BASIC logs only the request and response lines with status and timing, never headers or
        // bodies.
        level = HttpLoggingInterceptor.Level.BASIC
    }

    /**
     * Every request gets the JSON Content-Type and the raw stored token as Authorization. A token
     * must be stored before any call is made.
     */
    private val headerInterceptor = Interceptor {
        val originalRequest = it.request()
        val builder = originalRequest.newBuilder()
        builder.addHeader(CONTENT_TYPE, "application/json;charset=UTF-8")
        val token = UserInfoHelper.instance.token!!

        builder.addHeader(AUTHORIZATION, token)
        it.proceed(builder.build())
    }

    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
        .readTimeout(TIME_OUT, TimeUnit.SECONDS)
        .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .addInterceptor(logInterceptor)
        .addInterceptor(headerInterceptor)
        .build()

    /**
     * The base URL is read once, when this object initialises, so later changes to Global.baseURl
     * do not reach this client.
     */
    private val retrofit = Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl(Global.baseURl)
        .addConverterFactory(MoshiConverterFactory.create(MoshiHelper.moshi))
        .build()

    val instance: ApiServiceKt = retrofit.create(ApiServiceKt::class.java)
}
