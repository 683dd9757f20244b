/*
 * Carries an id with new and current password strings, all non-null.
 */
package com.brinorel.setting.model.request

data class UpdatePasswordReq(
    val id:String,
    val newPassword:String,
    val password:String
)
