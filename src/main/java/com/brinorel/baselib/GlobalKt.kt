/*
 * Provides one shared coroutine exception handler and an Activity extension that logs intent
 * extras. The handler is for exceptions that no catch in the coroutine has handled. A failed host
 * lookup shows a network toast. Cancellation and execution exceptions show nothing. Any other
 * exception shows its message. getGlobalCoroutineHandler returns this same single instance.
 */
@file:JvmName("GlobalKt")

package com.brinorel.baselib

import android.app.Activity
import com.blankj.utilcode.util.LogUtils
import com.brinorel.baselib.utils.AppUtil
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * @Description 全局协程异常捕捉，若上游已经捕捉，则优先级高于此
 *
 * 使用建议：应当仅捕捉未处理异常，运营使用也仅作未知异常处理的用途，与catch捕捉并存
 *
 *          App本身应该极力减少此类异常的发生而不是用try或catch来强制捕捉异常，尤其是网络异常
 */
@JvmField val globalCoroutineHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    //可以在此记录异常日记上报
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        when (exception) {
            is UnknownHostException -> AppUtil.toast("网络异常，请检查你的网络")
            is CancellationException,
            is ExecutionException -> {
                //NOP 默认不展示协程取消的异常
            }
            is java.lang.UnsatisfiedLinkError -> {
                LogUtils.e(exception, "UnsatisfiedLinkError Message")
            }
            else -> AppUtil.toast(exception.message)
        }
        // This runs after every branch, including the silent ones, so cancellations are still
        // logged.
        LogUtils.e(exception,"global handler")
    }
}

/**
 * 获取通用的协程异常处理器 CoroutineExceptionHandler，handler仅捕捉未处理异常
 */
fun getGlobalCoroutineHandler(): CoroutineExceptionHandler = globalCoroutineHandler

/**
 * @Description 打印Activity通过startActivity传递的extra
 */
fun Activity.printExtraData() {
    val intentExtras = mutableMapOf<String, Any?>()
    intent.extras?.let { ets ->
        ets.keySet().map { k ->
            intentExtras[k] = ets.get(k)
        }
    }
    // callingActivity is only set when the activity was started for a result. After a plain
    // startActivity the caller part prints as null.
    LogUtils.i("==>intentExtraData: [${callingActivity?.className?.split(".")?.last()}] => ["+
            "${intent.component?.className?.split(".")?.last()}]: $intentExtras")
}
