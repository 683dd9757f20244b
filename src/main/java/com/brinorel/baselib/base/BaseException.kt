/*
 * An exception carrying a message and a numeric code, optionally with a cause; msg repeats the
 * message given to Exception.
 */
package com.brinorel.baselib.base

/**
 * 请求异常，带错误信息与错误码
 */
class BaseException : Exception {
    var msg: String
    var code: Int

    constructor(msg: String, code: Int) : super(msg) {
        this.msg = msg
        this.code = code
    }

    constructor(msg: String, cause: Throwable?, code: Int) : super(msg, cause) {
        this.msg = msg
        this.code = code
    }
}
