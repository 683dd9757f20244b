/*
 * Retrofit endpoints declared as suspend functions, so each request is awaited in a coroutine and
 * its reply parsed into BaseResult; paths resolve against the Retrofit base URL.
 */
package com.brinorel.robotmobile.net

import com.brinorel.baselib.base.BaseResult
import com.brinorel.baselib.common.UserInfo

import okhttp3.MultipartBody

import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiServiceKt {

    @GET("fubao-appserver/ecUser")
    suspend fun getUserInfo(): BaseResult<UserInfo>

    @GET("sms/sendRegisterCode")
    suspend fun sendRegisterSms(@Query("phone") phone: String): BaseResult<String>

    @GET("sms/sendForgetCode")
    suspend fun sendForgetSms(@Query("phone") phone: String): BaseResult<String>

    /**
     * The caller builds the one multipart part, with its name and type.
     */
    @Multipart
    @POST("file/upload")
    suspend fun uploadFile(@Part file: MultipartBody.Part): BaseResult<String>
}
