/*
 * Holds one device record that Gson reads from JSON, with each property bound to its key by
 * SerializedName. Fields typed Any? accept whatever JSON value arrives, without a fixed type.
 */
package com.brinorel.baselib.model

import com.google.gson.annotations.SerializedName

/**
 * name is the only mutable property and defaults to null, so it can be filled in after the record
 * is built.
 */
data class DevicesBean(
    @SerializedName("chassisCode")
    val chassisCode: Any?,
    @SerializedName("code")
    val code: String,
    @SerializedName("createTime")
    val createTime: Long,
    @SerializedName("creator")
    val creator: String,
    @SerializedName("deviceStatus")
    val deviceStatus: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("ipAddress")
    val ipAddress: Any?,
    @SerializedName("isDeleted")
    val isDeleted: String,
    @SerializedName("onlineStatus")
    val onlineStatus: String,
    @SerializedName("remark")
    val remark: Any?,
    @SerializedName("sn")
    val sn: Any?,
    @SerializedName("type")
    val type: Any?,
    @SerializedName("updateTime")
    val updateTime: Long,
    @SerializedName("name")
    var name: String? = null
)
