/*
 * Generic response envelope; success means code 0, whatever data holds.
 */
package com.brinorel.baselib.base

/**
 * 接口返回基类，code 为 0 时成功
 */
data class BaseResponse<T>(val code: Int, val msg: String?, val data: T?) {
    fun isSuccess(): Boolean = code == 0
}
