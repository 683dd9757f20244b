/*
 * Base view model that runs coroutines in viewModelScope and routes their failures to shared
 * handling. launch passes isLoading to plus with true before the block and with false once it
 * ends, then sends any exception to the cancel callback or to onError followed by the error
 * callback. onError picks a toast by exception type. A 401 ApiException is instead posted as
 * TOKEN_VALID, which BaseActivit observes.
 */
package com.android.featurekt.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.featurekt.ext.plus
import com.android.featurekt.ext.toast
import com.brinorel.baselib.base.ApiException
import com.google.gson.JsonParseException
import com.jeremyliao.liveeventbus.LiveEventBus
import com.squareup.moshi.JsonDataException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONException
import retrofit2.HttpException

open class BaseVM : ViewModel() {
    /**
     * 请求UI状态
     */
    val isLoading = MutableLiveData<Boolean>()

    /**
     * [block]：具体协程体方法
     * [error]：错误回调
     * [cancel]：取消回调
     * [showErrorToast]：是否吐司错误信息
     * [complete]：完成回调 无论成功失败都会调用
     */
    fun launch(
        error: (suspend (Exception) -> Unit)? = null,
        cancel: (suspend (Exception) -> Unit)? = null,
        complete: (suspend () -> Unit)? = null,
        showErrorToast: Boolean = true,
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        // Callbacks run in order: block, then cancel or onError plus error, then complete. Because
        // the plus call with false and complete sit in finally, they also run after a cancel or
        // error.
        return viewModelScope.launch {
            try {
                plus(isLoading, true)
                block()
            } catch (e: Exception) {
                e.printStackTrace()
                // Cancellation goes only to cancel, with no toast, so stopping a job on purpose
                // never shows an error.
                when (e) {
                    is CancellationException -> {
                        cancel?.invoke(e)
                    }
                    else -> {
                        onError(e, showErrorToast)
                        error?.invoke(e)
                    }
                }
            } finally {
                plus(isLoading, false)
                complete?.invoke()
            }
        }
    }

    /**
     * Unlike launch, this does not pass isLoading to plus and does not call onError. A failure
     * stays in the Deferred and is thrown again from await.
     */
    fun <T> async(block: suspend CoroutineScope.() -> T): Deferred<T> {
        return viewModelScope.async { block() }
    }

    /**
     * 取消 job
     */
    fun cancelJob(job: Job?) {
        // A null job or one that is no longer active is left alone, so calling this twice is
        // harmless.
        job?.run {
            if (this.isActive && !this.isCompleted && !this.isCancelled) {
                cancel()
            }
        }
    }

    fun onError(e: Exception, showErrorToast: Boolean) {
        when (e) {
            is ApiException -> {
                val msg = e.msg
                // Example: code 401 posts the event and shows no toast, even when showErrorToast
                // is true. Codes -1 and 500 both toast the message when showErrorToast is true.
                when (e.code) {
                    -1 -> {
                        if (showErrorToast) {
                            msg.toast()
                        }
                    }
                    401 -> {
                        LiveEventBus.get("TOKEN_VALID", Boolean::class.javaObjectType).post(true)
                    }
                    else -> {
                        if (showErrorToast) {
                            msg.toast()
                        }
                    }
                }
            }
            is ConnectException, is SocketTimeoutException, is UnknownHostException, is HttpException, is SSLHandshakeException -> {
                // Connection, timeout, host, HTTP status and TLS handshake failures all share one
                // generic network message.
                if (showErrorToast) {
                    "网络请求失败".toast()
                }
            }
            is JsonParseException, is JsonDataException, is JSONException, is ParseException -> {
                // Parse failures from Gson, Moshi, org.json and java.text share one message. Any
                // other exception toasts its own message, and nothing is shown when that message
                // is null.
                if (showErrorToast) {
                    "数据解析失败".toast()
                }
            }
            else -> if (showErrorToast) (e.message ?: return).toast()
        }
    }
}
