/*
 * Wraps a single non-null phone string as an immutable request value.
 */
package com.brinorel.setting.model.request

data class SendSmsReq(
    val phone:String
)
