/*
 * Holds one app version record parsed by Gson. Each field is bound to its JSON key by
 * @SerializedName, so the Kotlin property names can change without breaking parsing.
 */
package com.brinorel.setting.model

import com.google.gson.annotations.SerializedName

data class AppUpdateInfoBean(
    @SerializedName("appId")
    val appId: String,
    @SerializedName("createTime")
    val createTime: Long,
    @SerializedName("creator")
    val creator: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("isDeleted")
    val isDeleted: String,
    @SerializedName("isForce")
    val isForce: String,
    @SerializedName("remark")
    val remark: String,
    @SerializedName("type")
    val type: Any?,
    @SerializedName("updateTime")
    val updateTime: Long,
    @SerializedName("versionFile")
    val versionFile: String,
    @SerializedName("versionLogoFile")
    val versionLogoFile: Any?,
    @SerializedName("versionName")
    val versionName: String,
    @SerializedName("versionNo")
    val versionNo: Int
)
