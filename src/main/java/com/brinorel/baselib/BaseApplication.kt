/*
 * Stores the application as a static context on creation, then runs AppCommon.init, and owns a
 * ViewModelStore for app-wide view models. getContext throws if it is read before onCreate has
 * run.
 */
package com.brinorel.baselib

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Application 基类：启动公共配置，并持有应用级 ViewModel
 */
open class BaseApplication : Application(), ViewModelStoreOwner {

    companion object {
        private lateinit var context: Context

        fun getContext(): Context = context
    }

    override val viewModelStore = ViewModelStore()

    override fun onCreate() {
        super.onCreate()
        context = this
        AppCommon.init(this)
    }
}
