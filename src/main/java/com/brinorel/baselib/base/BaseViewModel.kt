/*
 * View model base with two Boolean live-data flags, loading and token validity, both starting
 * without a value.
 */
package com.brinorel.baselib.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * ViewModel 基类：加载状态与 token 失效通知
 */
open class BaseViewModel : ViewModel() {
    val isLoading = MutableLiveData<Boolean>()
    val tokenValid = MutableLiveData<Boolean>()
}
