/*
 * Rx observer for BaseResponse streams that drives a ViewModel's loading flag and turns every
 * failure into a BaseException. onStart raises loading, and onNext either hands the data to
 * onSuccess or routes a non-success response into onError. onError and onComplete lower loading
 * again. The flag only changes when a ViewModel is given and isShowDialog is true.
 */
package com.brinorel.baselib.base

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.JsonParseException
import io.reactivex.rxjava3.observers.DisposableObserver
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException
import java.text.ParseException
import org.json.JSONException
import retrofit2.HttpException

/**
 *  封装 DisposableObserver 作为请求的基类
 */
abstract class BaseVmObserver<T> @JvmOverloads constructor(
    private val vm: BaseViewModel?,
    private var isShowDialog: Boolean = false,
) :
    DisposableObserver<BaseResponse<T>>() {
    override fun onStart() {
        vm?.let {
            if (isShowDialog) {
                it.isLoading.value = true
            }
        }
    }
    /**
     * 成功回调，具体看各业务需求
     */
    abstract fun onSuccess(data: T?)

    /**
     * 失败回调，不需要的话可以重写，默认吐司提示
     */
    open fun onFailure(error: BaseException) {
        ToastUtils.showShort(error.msg)
    }

    override fun onNext(response: BaseResponse<T>) {
        if (response.isSuccess()) {
            onSuccess(response.data)
        } else {
            // Calls onError directly rather than through the stream, so a business error code gets
            // the same mapping and 401 handling as transport failures.
            onError(BaseException(response.msg!!, response.code))
        }
    }
    /**
     * 对于服务器返回也分标准时候的回调处理，具体看个人实际需求
     */
    override fun onError(error: Throwable) {
        vm?.let {
            if (isShowDialog) {
                it.isLoading.value = false
            }
        }
        //错误回调处理
        val ex: BaseException = when (error) {
            //自定义的异常
            is BaseException -> {
                error
            }
            //访问逻辑错误
            is HttpException -> {
                BaseException("网络问题", error, 1002)
            }
            //连接错误
            is ConnectException,
            is UnknownHostException,
            -> {
                BaseException("连接错误", error, 1003)
            }
            //请求超时
            is InterruptedIOException -> {
                BaseException("连接超时", error, 1004)

            }
            //解析异常
            is JsonParseException, is JSONException, is ParseException -> {
                BaseException("解析数据失败", error, 1001)
            }
            else -> {
                BaseException("未知错误", error, 1005)
            }
        }
        if (ex.code == 401) {
            // Setting tokenValid triggers the base activity and fragment observers that clear app
            // data, and onFailure is skipped.
            vm?.tokenValid?.value = true
        } else {
            onFailure(ex)
        }
    }

    override fun onComplete() {
        vm?.let {
            if (isShowDialog) {
                it.isLoading.value = false
            }
        }
    }

}
