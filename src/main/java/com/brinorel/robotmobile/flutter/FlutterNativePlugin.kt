/*
 * Connects the Flutter channel "FlutterNativeChannel" to native code. The constructor registers
 * this object as the handler. onMethodCall dispatches on the method string: it stores the token
 * and phone in UserInfoHelper, or sets the TRTC gravity-sensor mode, and answers any other method
 * with notImplemented. The channel is kept in the companion so FubaoBoostActivity can push the
 * 99_00_xx callbacks back to Flutter. After onDetachedFromEngine clears it, those pushes are
 * silently skipped by the safe calls.
 */
package com.brinorel.robotmobile.flutter

import android.util.Log
import com.brinorel.baselib.common.UserInfoHelper
import com.brinorel.baselib.globalCoroutineHandler
import com.brinorel.robotmobile.App
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FlutterNativePlugin(messenger: BinaryMessenger) : FlutterPlugin, MethodChannel.MethodCallHandler {

    companion object{
        const val MScreenSize = "100002"
        const val MSendToken = "200001"
        const val MSetGSensor = "300001"
        const val FMQRCodeScanBack = "99_00_01"
        const val FMPrivateProtocal = "99_00_02"
        /**
         * Shared and mutable: each new instance overwrites it, and it is null before the first
         * construction and after detach.
         */
        var channel: MethodChannel? = null
    }


    init {
        channel = MethodChannel(messenger, "FlutterNativeChannel")
        channel!!.setMethodCallHandler(this)
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        Log.d("FlutterNativePlugin","============Native " + "FlutterNativePlugin method=" + call.method + ", arguments=" + call.arguments)

        when(call.method){
            MSendToken->{
                // A missing argument does not stay null, because Kotlin's Any?.toString() turns
                // null into the text "null", which is what gets stored.
                UserInfoHelper.instance.token = call.argument<Any>("token").toString()
                UserInfoHelper.instance.phone = call.argument<Any>("phone").toString()

                GlobalScope.launch(globalCoroutineHandler) {
                    withContext(Dispatchers.Main) {
                        result.success(0)
                    }
                }
            }

            MSetGSensor->{
                TRTCCloud.sharedInstance(App.instance).setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_UIFIXLAYOUT);
                result.success(0)
            }
            else -> result.notImplemented()
        }



    }
}
