/*
 * Xiaomi push broadcast receiver that logs each pass-through, arrived and clicked message and
 * records in instance fields which target it came by and the outcome of push commands such as
 * registration, alias, topic and accept-time changes. The three message callbacks share one rule:
 * only the first non-empty of topic, alias and user account is saved. A clicked notification also
 * starts the app's launcher activity. Command results update the fields only when the result code
 * is 0, so a failed command leaves the earlier values in place.
 */
package com.brinorel.robotmobile.push

import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.brinorel.baselib.ActivityStackManager
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

/**
 * 小米推送广播接收器
 */
class MiPushMessageReceiver : PushMessageReceiver() {

    /**
     * Last values seen by this receiver instance; each is null until a matching callback sets it.
     */
    private var mMessage: String? = null
    private val mResultCode = -1L
    private var mReason: String? = null
    private var mCommand: String? = null
    private var mRegId: String? = null
    private var mTopic: String? = null
    private var mAlias: String? = null
    private var mUserAccount: String? = null
    private var mStartTime: String? = null
    private var mEndTime: String? = null

    /**
     * 接收一条 Push 消息，自定义行为的消息。
     * @param context 上下文
     * @param message 小米推送的消息对象，可以通过该对象获取到消息内容、主题、标签等信息。
     */
    override fun onReceivePassThroughMessage(context: Context, message: MiPushMessage) {
        mMessage = message.content
        Log.d(
            "MiPush",
            "=================onReceivePassThroughMessage message" + mMessage + ", topic:" + message.topic + ", alias:" + message.alias + ", account:" + message.userAccount
        )
        // Precedence is topic, then alias, then user account: a message with topic "news" and
        // alias "a1" sets only mTopic and leaves mAlias as it was.
        if (!TextUtils.isEmpty(message.topic)) {
            mTopic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            mAlias = message.alias
        } else if (!TextUtils.isEmpty(message.userAccount)) {
            mUserAccount = message.userAccount
        }
    }

    /**
     * 当用户点击通知中心的消息时会触发该方法。
     * @param context 上下文
     * @param message 小米推送的消息对象，可以通过该对象获取到消息内容、主题、标签等信息。
     */
    override fun onNotificationMessageClicked(context: Context, message: MiPushMessage) {
        mMessage = message.content
        Log.d(
            "MiPush",
            "=================onNotificationMessageClicked message" + mMessage + ", topic:" + message.topic + ", alias:" + message.alias + ", account:" + message.userAccount
        )

        Log.d("MiPush","========================curActivity:${ActivityStackManager.getCurrentActivity()}")
        if (ActivityStackManager.getCurrentActivity() == null) {
            // The intent from getLaunchIntentForPackage already carries FLAG_ACTIVITY_NEW_TASK,
            // which a non-activity context needs to start an activity; it is null when the package
            // has no launcher activity.
            context.startActivity(context.packageManager.getLaunchIntentForPackage(context.packageName))
        } else {
            context.startActivity(context.packageManager.getLaunchIntentForPackage(context.packageName))
        }

        if (!TextUtils.isEmpty(message.topic)) {
            mTopic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            mAlias = message.alias
        } else if (!TextUtils.isEmpty(message.userAccount)) {
            mUserAccount = message.userAccount
        }
    }

    /**
     * 当通知消息在用户设备上到达时会触发该方法，无论是否点击，都会收到该回调。
     * @param context 上下文
     * @param message 小米推送的消息对象，可以通过该对象获取到消息内容、主题、标签等信息。
     */
    override fun onNotificationMessageArrived(
        context: Context,
        message: MiPushMessage
    ) {
        mMessage = message.content
        Log.d(
            "MiPush",
            "=================onNotificationMessageArrived message" + mMessage + ", topic:" + message.topic + ", alias:" + message.alias + ", account:" + message.userAccount
        )
        if (!TextUtils.isEmpty(message.topic)) {
            mTopic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            mAlias = message.alias
        } else if (!TextUtils.isEmpty(message.userAccount)) {
            mUserAccount = message.userAccount
        }
    }

    override fun onCommandResult(
        context: Context,
        message: MiPushCommandMessage
    ) {
        Log.d("MiPush", "=================onCommandResult")
        val command = message.command
        val arguments = message.commandArguments
        // Arguments are read by position with size checks, so a missing or short list yields null:
        // for arguments ["id1"], cmdArg1 is "id1" and cmdArg2 is null.
        val cmdArg1 = if (arguments != null && arguments.size > 0) {
            arguments[0]
        } else null
        val cmdArg2 = if (arguments != null && arguments.size > 1) {
            arguments[1]
        } else null
        // Commands are matched by their exact string name; any other name changes nothing.
        if ("register" == command) {
            if (message.resultCode == 0L) {
                mRegId = cmdArg1
            }
        } else if ("set-alias" == command) {
            if (message.resultCode == 0L) {
                mAlias = cmdArg1
            }
        } else if ("unset-alias" == command) {
            if (message.resultCode == 0L) {
                mAlias = cmdArg1
            }
        } else if ("subscribe-topic" == command) {
            if (message.resultCode == 0L) {
                mTopic = cmdArg1
            }
        } else if ("unsubscibe-topic" == command) {
            if (message.resultCode == 0L) {
                mTopic = cmdArg1
            }
        } else if ("accept-time" == command) {
            // For accept-time the first argument is stored as the start and the second as the end.
            if (message.resultCode == 0L) {
                mStartTime = cmdArg1
                mEndTime = cmdArg2
            }
        }
    }

    override fun onReceiveRegisterResult(
        context: Context,
        message: MiPushCommandMessage
    ) {
        // Only the register command is handled here, with the same success check as in
        // onCommandResult, so mRegId is set by whichever of the two callbacks reports it.
        Log.d("MiPush", "=================onReceiveRegisterResult")
        val command = message.command
        val arguments = message.commandArguments
        val cmdArg1 = if (arguments != null && arguments.size > 0) {
            arguments[0]
        } else null
        val cmdArg2 = if (arguments != null && arguments.size > 1) {
            arguments[1]
        } else null
        if ("register" == command) {
            if (message.resultCode == 0L) {
                mRegId = cmdArg1
            }
        }
    }


}
