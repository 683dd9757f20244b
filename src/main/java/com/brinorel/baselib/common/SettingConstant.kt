package com.brinorel.baselib.common

/**
 * WEB_INFO is a shared key; writer and reader must use this constant.
 */
object SettingConstant {
        // Web info key
        const val WEB_INFO = "web_info"
}
