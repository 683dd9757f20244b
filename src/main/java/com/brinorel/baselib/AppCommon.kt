/*
 * Wires the Application into app-wide activity tracking. init stores the Application and registers
 * one lifecycle callback that adds and removes activities on ActivityStackManager, resets each new
 * activity's font scale to 1, and counts started activities to set isRunInBackground. init must
 * run before getApp or any callback-driven state is used, because mApplication is lateinit and
 * reading it earlier throws.
 */
package com.brinorel.baselib

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.brinorel.baselib.common.ActivityLifecycleCallbackAdapter

/**
 * @Description 一些公共配置
 */
object AppCommon {

    private const val TAG = "AppCommon"

    //application实例
    private lateinit var mApplication: Application

    /**
     * Call this once at startup. Each call registers another callback, so every activity event
     * would then be counted once per call.
     */
    fun init(app: Application) {
        mApplication = app
        registerActivityLifecycleCallbacks()
        Log.d(TAG,"init success.")
    }

    private fun registerActivityLifecycleCallbacks() {
        mApplication.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbackAdapter() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                //用于activity 堆栈管理
                ActivityStackManager.addToStack(activity)
                //禁止可以调节字体的大小的功能
                val resources = activity.resources
                val config = resources.configuration
                if (config.fontScale != 1f) {//非默认值
                    config.fontScale = 1f
                    // updateConfiguration changes this activity's Resources in place, so its text
                    // is laid out at scale 1 whatever the system font setting is.
                    resources.updateConfiguration(config, resources.displayMetrics)
                }
            }

            override fun onActivityStarted(activity: Activity) {
                // Starts and stops are paired. Going from A to B starts B before stopping A, so
                // the count goes 1, 2, 1 and only reaches zero when no activity is visible.
                ActivityStackManager.activeCount++
                //app 回到前台
                if (isRunInBackground) {
                    back2App(activity)
                }
            }

            override fun onActivityStopped(activity: Activity) {
                ActivityStackManager.activeCount--
                //app 进入后台
                if (ActivityStackManager.activeCount == 0) {
                    leaveApp(activity)
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                ActivityStackManager.removeFromStack(activity)
            }
        })
    }

    var isRunInBackground = false
        private set

    internal fun back2App(activity: Activity) {
        isRunInBackground = false
    }

    internal fun leaveApp(activity: Activity) {
        isRunInBackground = true
    }

    fun AppExit() {
        ActivityStackManager.clearTask()
    }

    fun getApp(): Context {
        return mApplication
    }

}
