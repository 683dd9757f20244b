/*
 * Answers calls from Dart on bloc_method_channel. The constructor binds the channel to the given
 * messenger and makes this object its handler. A call named by MLogOut reads an isKickout integer,
 * logs it, clears app data through UserInfoHelper and replies 0. Any other method gets
 * notImplemented.
 */
package com.brinorel.robotmobile.flutter

import android.util.Log

import com.blankj.utilcode.util.LogUtils
import com.brinorel.baselib.common.UserInfoHelper

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class FlutterBlocPlugin(messenger: BinaryMessenger) : MethodChannel.MethodCallHandler,
    FlutterPlugin {

    var channel: MethodChannel? = null
    var MLogOut = "100001"

    init {
        channel = MethodChannel(messenger, "bloc_method_channel")
        channel!!.setMethodCallHandler(this)
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    /**
     * Detaching drops both the handler and the channel, and since onAttachedToEngine does nothing,
     * the channel is not restored afterward.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        Log.d("FlutterBlocPlugin", "====Native handleCall. method:${call.method}")
        if (call.method == MLogOut) {
            // A missing or non-Int isKickout throws on this cast before any reply is sent.
            val isKickout =
                call.argument<Any>("isKickout") as Int
            logout(
                isKickout
            )
            result.success(0)
        } else {
            result.notImplemented()
        }
    }

    fun logout(isKickout: Int) {
        LogUtils.d("isKickout=$isKickout")
        UserInfoHelper.instance.clearAppData()
    }
}
