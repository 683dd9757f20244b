/*
 * Carries message counts from JSON through Gson: the read, unread and total integers.
 */
package com.brinorel.baselib.model

import com.google.gson.annotations.SerializedName

data class MessageCountBean(
    @SerializedName("read")
    val read: Int,
    @SerializedName("total")
    val total: Int,
    @SerializedName("unRead")
    val unRead: Int
)
