/*
 * Declares the server endpoints the settings module calls, as Retrofit suspend functions run on
 * RetrofitClient's shared client, which adds the auth header and parses JSON with Moshi. Each call
 * returns a BaseResult wrapper, and callers read the payload through it. The payload is nullable
 * where the server may send no data. Paths are relative, so each resolves against the base URL set
 * in RetrofitClient.
 */
package com.brinorel.setting.net

import com.brinorel.baselib.base.BaseResult
import com.brinorel.setting.model.AppUpdateInfoBean
import com.brinorel.setting.model.request.BindPhoneReq
import com.brinorel.setting.model.request.CheckOldSmsReq
import com.brinorel.setting.model.request.FeedbackReq
import com.brinorel.setting.model.request.SendSmsReq
import com.brinorel.setting.model.request.UpdateInfoReq
import com.brinorel.setting.model.request.UpdatePasswordReq
import com.brinorel.setting.model.response.SignResonse
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiServiceKt {

    /**
     * appId goes out as a query string. A null payload means the server returned no version
     * record.
     */
    @GET("appVersion/selectLastOneByAppId")
    suspend fun getAppUpdate(@Query("appId") appId: String):BaseResult<AppUpdateInfoBean?>

    @Multipart
    @POST("file/upload")
    suspend fun uploadFile(@Part file: MultipartBody.Part):BaseResult<String>

    @POST("user/resetPwd")
    suspend fun updatePassword(@Body request: UpdatePasswordReq):BaseResult<String>

    @POST("user/update")
    suspend fun updateInfo(@Body request: UpdateInfoReq):BaseResult<String>

    //反馈提交
    @POST("fubao-appserver/ecUserFreedback/insert")
    suspend fun commitFreedback(@Body request: FeedbackReq):BaseResult<String>

    /**
     * Unlike the other phone calls, this one yields a SignResonse object, which may be null,
     * rather than a string.
     */
    @POST("fubao-appserver/ecUser/phone/before")
    suspend fun checkOldSms(@Body request: CheckOldSmsReq):BaseResult<SignResonse?>

    @POST("fubao-appserver/ecUser/phone")
    suspend fun bindPhone(@Body request: BindPhoneReq):BaseResult<String?>

    //获取原手机号短信验证码
    @POST("fubao-appserver/sendSms/sendBingBeforeCode")
    suspend fun sendOldPhoneSms(@Body request: SendSmsReq):BaseResult<String?>

    @POST("fubao-appserver/sendSms/sendBingCode")
    suspend fun sendBindPhoneSms(@Body request: SendSmsReq):BaseResult<String?>

    /**
     * This call sends no body, but the interceptor still attaches the stored token.
     */
    @POST("fubao-appserver/logout")
    suspend fun logout():BaseResult<String?>
}
