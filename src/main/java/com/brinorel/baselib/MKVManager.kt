/*
 * Wraps one MMKV instance with typed accessors for the environment flag, the guide-page flag, a
 * lock password and Flutter string properties. globalMKV is lateinit, so it must be assigned
 * before any accessor runs or the access throws.
 */
package com.brinorel.baselib

import com.tencent.mmkv.MMKV

object MKVManager {

    lateinit var globalMKV: MMKV
    const val GLOBAL_KV = "global_config"

    //正式环境或者测试环境
    var environment : Int
        get() = globalMKV.decodeInt("enviroment", 0)
        set(env) { globalMKV.encode("enviroment",env) }

    //引导页面展示过没
    var guidePageShowed : Boolean
        get() = globalMKV.decodeBool("guide_page_has_show")
        set(env) { globalMKV.encode("guide_page_has_show",env) }

    // 页面锁密码
    fun getPassword() : String {
       // If no password has been saved yet, a built-in default is returned.
       return globalMKV.decodeString("admin_passwd") ?: "1234"
    }

    fun savePassword(pwd : String) : Boolean {
        return globalMKV.encode("admin_passwd", pwd)
    }

    fun getFlutterProperty(key : String) : String {
        return globalMKV.decodeString(key) ?: ""
    }
    fun setFlutterProperty(key : String, value : String?) : Boolean {
        return globalMKV.encode(key,value)
    }

}
