package com.brinorel.baselib.base

/**
 * 接口返回错误码时抛出的异常
 */
class ApiException(var code: Int, var msg: String) : RuntimeException()
