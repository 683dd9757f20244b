/*
 * Response wrapper exposing one non-null sign string, compared by value.
 */
package com.brinorel.setting.model.response

data class SignResonse(
    val sign:String
)
