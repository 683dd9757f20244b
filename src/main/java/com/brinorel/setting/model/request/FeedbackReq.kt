/*
 * Request value pairing text content, an image URL string, an integer type and a Long user id.
 */
package com.brinorel.setting.model.request

data class FeedbackReq(
    val userFreedbackContent:String,
    val userFreedbackImageurl:String,
    val userFreedbackType:Int,
    val userId:Long
)
