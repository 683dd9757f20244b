/*
 * Runs one-time app startup setup through a lazily created singleton: init sets up XLog, the Utils
 * helper with the Application, MMKV storage with a global instance kept in MKVManager, then
 * LogUtils output formatting.
 */
package com.brinorel.baselib.base

import android.app.Application
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.elvishew.xlog.XLog
import com.brinorel.baselib.MKVManager
import com.tencent.mmkv.MMKV

class FubaoInitinizerSDK private constructor() {

    companion object {
        val instance: FubaoInitinizerSDK by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FubaoInitinizerSDK() }
    }

    /**
     * 标准初始化
     */
    fun init(application: Application) {
        // Int.MIN_VALUE is the lowest possible level, so XLog filters out no log level.
        XLog.init(Int.MIN_VALUE) // 日志初始化

        Utils.init(application) //初始化Utils工具类

        initMMKV(application)

        initLog()
    }


    /**
     * init mmkv
     */
    private fun initMMKV(application: Application) {
        // MMKV must be initialized before mmkvWithID can open the global store on the next line.
        MMKV.initialize(application)
        // 开启全局配置
        MKVManager.globalMKV = MMKV.mmkvWithID(MKVManager.GLOBAL_KV)
    }


    /**
     * init Log
     */
    private fun initLog() {
        LogUtils.getConfig().setBorderSwitch(true).setLogHeadSwitch(false)
    }

}
