/*
 * Connects a Flutter method channel named "data_method_channel" to native logging and key-value
 * storage. The constructor registers the handler at once, so calls are served even though
 * onAttachedToEngine does nothing; onDetachedFromEngine unregisters it and drops the channel.
 * onMethodCall dispatches on the method name: print logs text, setValue stores a property,
 * getValue returns a Global URL or a stored property, and any other method answers 0.
 */
package com.brinorel.robotmobile.flutter

import android.util.Log
import com.brinorel.baselib.Global
import com.brinorel.baselib.MKVManager
import com.brinorel.baselib.globalCoroutineHandler
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Flutter 信息交互module
 */
class FlutterMessagePlugin(messenger: BinaryMessenger) : FlutterPlugin,
    MethodChannel.MethodCallHandler {
    /**
     * Nullable so detaching can release it; after detach the channel is gone and no more calls
     * reach this handler.
     */
    private var channel: MethodChannel?

    init {
        channel = MethodChannel(messenger, "data_method_channel").apply {
            setMethodCallHandler(this@FlutterMessagePlugin)
        }
    }


    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Skips print calls so their text is logged once, under its own tag, not twice.
        if (call.method != print) {
            Log.d(
                FlutterMessagePlugin::class.java.simpleName,
                "=====MethodChannel method=${call.method}, arguments=${call.arguments}"
            )
        }
        when (call.method) {
            print -> {
                Log.d(
                    "FlutterMessage2Native",
                    if (call.arguments is String) call.arguments.toString() else ""
                )
                result.success(0)
            }

            setValue -> {
                // Arguments must be a map whose "key" is a String and whose "value" is a String or
                // null.
                val map = call.arguments as Map<String, Any>
                val key = map["key"] as String
                val value = map["value"]
                result.success(MKVManager.setFlutterProperty(key,value as String?))
            }
            getValue -> {
                // A plain string argument equal to "baseUrl" or "healthBaseURL" returns that
                // Global URL; any other argument must be a map holding "key".
                if (call.arguments == baseUrl) {
                    MainScope().launch {
                        result.success(Global.baseURl)
                    }
                    return
                } else if (call.arguments == healthBaseURL) {
                    MainScope().launch {
                        result.success(Global.healthBaseURL)
                    }
                    return
                }
                val key = (call.arguments as Map<String, Any>)["key"] as String
                // The property is read on the calling thread; only the reply is posted to the main
                // thread.
                val value = MKVManager.getFlutterProperty(key)
                GlobalScope.launch(globalCoroutineHandler) {
                    withContext(Dispatchers.Main) {
                        result.success(value)
                    }
                }
                return
            }
            else -> {
                // Unrecognised method names still get success(0), not a not-implemented reply.
                GlobalScope.launch(globalCoroutineHandler) {
                    withContext(Dispatchers.Main) {
                        result.success(0)
                    }
                }
            }
        }
    }

    companion object {
        const val setValue = "setValue"
        const val getValue = "getValue"
        private const val print = "print"
        val baseUrl = "baseUrl"
        val healthBaseURL = "healthBaseURL"
    }
}
