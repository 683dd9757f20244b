/*
 * Keeps one event stream to Dart on the com.fubaorobot.health/FlutterEventChannel channel.
 * registerEventChannel installs a new handler, and onListen and onCancel store or clear the sink
 * shared in the companion. sendEvent2Flutter pushes the string battery80 through that sink, and
 * before Dart listens or after it cancels, sending does nothing.
 */
package com.brinorel.robotmobile.flutter

import android.util.Log

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class FlutterEventChannel : EventChannel.StreamHandler {
    companion object {
        var eventChannel: FlutterEventChannel? = null
        var eventSink: EventChannel.EventSink? = null
        fun registerEventChannel(messager: BinaryMessenger) {
            eventChannel = FlutterEventChannel()
            EventChannel(messager,"com.fubaorobot.health/FlutterEventChannel").setStreamHandler(eventChannel)
        }

        fun sendEvent2Flutter() {
            eventSink?.let {
                val mainScope = MainScope()
                // EventSink calls must run on the main thread, so the send is launched in
                // MainScope, whose dispatcher is Dispatchers.Main.
                mainScope.launch {
                    Log.d("FlutterEventChannel", "=====native Send2Flutter Event.")
                    it.success("battery80")
                }
            }
        }
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
        Log.d("FlutterEventChannel", "=====onListen eventSink:${eventSink==null}")
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
        Log.d("FlutterEventChannel", "====onCancel arguments:$arguments")
    }
}
