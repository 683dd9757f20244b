package com.brinorel.baselib.common

/**
 * 用户信息；默认值即未登录的空用户
 */
data class UserInfo(
    val id: Long = -1L,
    val phone: String? = "",
    val name: String? = "",
    val headPicture: String? = "",
    val sex: Int = 0,
    val birthdate: String? = "",
)
