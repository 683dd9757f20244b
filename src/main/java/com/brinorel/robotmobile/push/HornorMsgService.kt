/*
 * Receives Honor push callbacks and only logs them: a new push token on onNewToken and each data
 * message on onMessageReceived, with nothing stored or forwarded.
 */
package com.brinorel.robotmobile.push

import android.util.Log

import com.hihonor.push.sdk.HonorMessageService
import com.hihonor.push.sdk.HonorPushDataMsg

/**
 * 荣耀推送
 */
class HornorMsgService : HonorMessageService() {
    override fun onNewToken(pushToken: String) {
        Log.d("HornorPush","==============onNewToken: $pushToken")
    }

    override fun onMessageReceived(msg: HonorPushDataMsg) {
        Log.d("HornorPush","==============onMessageReceiver: $msg")
    }
}
