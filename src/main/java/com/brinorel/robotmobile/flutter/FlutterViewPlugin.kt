/*
 * Handles the Flutter channel "view_method_channel". Its only recognised call, showHomePage,
 * finishes every open FubaoBoostActivity showing the home page and then opens a fresh home page
 * through PageRouter. The constructor binds the handler and onDetachedFromEngine unbinds it.
 * Unlike FlutterNativePlugin, this channel reference belongs to the instance.
 */
package com.brinorel.robotmobile.flutter

import com.blankj.utilcode.util.LogUtils
import com.brinorel.baselib.ActivityStackManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FlutterViewPlugin(messenger: BinaryMessenger) : FlutterPlugin, MethodChannel.MethodCallHandler {

    private val showHomePage = "showHomePage"
    private var channel: MethodChannel? = null

    init {
        channel = MethodChannel(messenger, "view_method_channel")
        channel!!.setMethodCallHandler(this)
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {

    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        LogUtils.d("view_method_channel method=" + call.method + ", arguments=" + call.arguments)

        when(call.method){
            showHomePage->{
                val activityStack = ActivityStackManager.getActivityStack()
                // filterIsInstance also matches subclasses such as FubaoDialogActivity, and
                // pageName comes from each activity's getUrlParams.
                val list = activityStack.filterIsInstance<FubaoBoostActivity>().filter { it.pageName == PageRouter.FHomePage }

                for(activity in list){
                    LogUtils.d("homePage finish")
                    activity.finish()
                }

                GlobalScope.launch {
                    withContext(Dispatchers.Main) {
                        result.success(null)
                    }
                    // Runs after the reply, back on GlobalScope's default dispatcher because only
                    // the reply is wrapped in withContext(Main); the target is whatever activity
                    // ActivityStackManager reports as current at that moment.
                    PageRouter.openPageByUrl(ActivityStackManager.getCurrentActivity(), params = mapOf("pageName" to PageRouter.FHomePage))
                }
            }
            else -> result.notImplemented()
        }
    }
}
