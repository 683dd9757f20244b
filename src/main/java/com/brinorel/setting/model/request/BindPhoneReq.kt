/*
 * Immutable request value carrying phone, code, key and sign strings together.
 */
package com.brinorel.setting.model.request

data class BindPhoneReq(
    val phone:String,
    val code:String,
    val key:String,
    val sign:String
)
