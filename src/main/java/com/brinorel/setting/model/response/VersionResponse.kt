/*
 * Response value whose packageUrl and remark may be null, while softId is always present.
 */
package com.brinorel.setting.model.response

data class VersionResponse(
    val packageUrl:String?,
    val remark:String?,
    val softId:String,//新版本号
)
