/*
 * Sets up the application at start. It stores the singleton, adds a JavaScript bridge to each web
 * page activity as it starts, and configures FlutterBoost. FlutterBoost's delegate sends
 * native-page requests to PageRouter and opens Flutter pages in cached-engine activities. The
 * engine callback registers the method and event channel handlers on the engine's messenger and
 * sends screen pixels. The push sound and the video call sensor mode are then set, and any failure
 * is only logged.
 */
package com.brinorel.robotmobile

import android.annotation.SuppressLint

import com.brinorel.baselib.BaseApplication
import com.brinorel.baselib.common.ActivityLifecycleCallbackAdapter
import com.brinorel.robotmobile.flutter.FlutterBlocPlugin
import com.brinorel.robotmobile.flutter.FlutterEventChannel
import com.brinorel.robotmobile.flutter.FlutterMessagePlugin
import com.brinorel.robotmobile.flutter.FlutterNativePlugin
import com.brinorel.robotmobile.flutter.FlutterViewPlugin
import com.brinorel.robotmobile.flutter.FubaoBoostActivity
import com.brinorel.robotmobile.flutter.FubaoDialogActivity
import com.brinorel.robotmobile.flutter.PageRouter
import com.brinorel.robotmobile.utils.ScreenUtil
import com.brinorel.setting.ui.web.AndroidToJs
import com.github.lzyzsd.jsbridge.webview.WebViewActivity
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostDelegate
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef

import io.flutter.embedding.android.FlutterActivityLaunchConfigs

class App : BaseApplication() {

    companion object {
        /**
         * Assigned in onCreate, so reading it before the application's onCreate runs throws
         * UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var instance: App
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Lets a web page's script close its page through AndroidToJs.goBack.
        registerActivityLifecycleCallbacks(ActivityLifecycleCallbackAdapter(onActivityStarted = {
            if (it is WebViewActivity) it.webView.addJavascriptInterface(AndroidToJs(it), "AndroidToJs")
        }))
        initFlutterBoost()
    }

    private fun initFlutterBoost() {
        FlutterBoost.instance().setup(this, object : FlutterBoostDelegate {
            override fun pushNativeRoute(options: FlutterBoostRouteOptions) {
                PageRouter.openNativePage(options.arguments())
            }

            // The FTestPage route opens in FubaoDialogActivity and every other page opens in
            // FubaoBoostActivity. Both use a transparent background and keep the engine alive when
            // the activity finishes, so the cached engine is reused.
            override fun pushFlutterRoute(options: FlutterBoostRouteOptions) {
                //新建一个intent
                val build = FlutterBoostActivity.CachedEngineIntentBuilder(
                    if (options.pageName() == PageRouter.FTestPage) {
                        FubaoDialogActivity::class.java
                    }else{
                        FubaoBoostActivity::class.java
                    }
                )
                    .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                    .destroyEngineWithActivity(false)
                    .uniqueId(options.uniqueId())
                    .url(options.pageName())
                    .urlParams(options.arguments())
                    .build(FlutterBoost.instance().currentActivity())

                // An optional fubaoIntentFlag argument supplies extra intent flags, and -1 means
                // none. A non-Int value fails the cast with ClassCastException.
                options.arguments()?.get("fubaoIntentFlag")?.let {
                    if (it != -1) build.addFlags(it as Int)
                }
                FlutterBoost.instance().currentActivity().startActivity(build)
            }
        }) { engine ->

            FlutterMessagePlugin(engine.dartExecutor.binaryMessenger)

            FlutterBlocPlugin(engine.dartExecutor.binaryMessenger)

            FlutterNativePlugin(engine.dartExecutor.binaryMessenger)

            FlutterViewPlugin(engine.dartExecutor.binaryMessenger)

            // Stores the stream handler in FlutterEventChannel's companion, so sendEvent2Flutter
            // can reach the sink once Dart listens.
            FlutterEventChannel.registerEventChannel(engine.dartExecutor.binaryMessenger)

            ScreenUtil.sendScreenPixel(this)
        }


        // Both calls share one try block. If the first throws, the sensor mode is never set, and
        // the exception is only printed.
        try {

            V2TIMOfflinePushInfo().setAndroidSound("call_ring")

            TRTCCloud.sharedInstance(this).setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_UIFIXLAYOUT)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
