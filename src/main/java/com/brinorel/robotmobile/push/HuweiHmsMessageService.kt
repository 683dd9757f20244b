/*
 * Huawei HMS push service whose message callback adds nothing and passes each intent, possibly
 * null, straight to the base class.
 */
package com.brinorel.robotmobile.push

import android.content.Intent

import com.huawei.hms.push.HmsMessageService

/**
 * 华为推送
 */
class HuweiHmsMessageService : HmsMessageService() {
    override fun doMsgReceived(intent: Intent?) {
        super.doMsgReceived(intent)
    }
}
