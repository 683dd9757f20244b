package com.brinorel.baselib.base

/**
 * Result 基类
 *
 * @param code 错误码
 * @param message 错误描述
 * @param data 返回的数据，错误码不为 0 时读取会抛出 ApiException
 * @param T:  any object
 */

data class BaseResult<T>(val code: Int, val message: String, private val data: T?) {
    /**
     * Only code 0 counts as success; any other code throws ApiException with that code and
     * message.
     */
    fun getData(): T {
        if (code != 0) {
            throw ApiException(code, message)
        }
        @Suppress("UNCHECKED_CAST")
        return data as T
    }
}
