/*
 * Holds a key and code pair as an immutable, value-compared request object.
 */
package com.brinorel.setting.model.request

data class CheckOldSmsReq(
    val key:String,
    val code:String
)
