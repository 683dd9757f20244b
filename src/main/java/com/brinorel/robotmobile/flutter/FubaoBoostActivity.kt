/*
 * FlutterBoost container activity that records which Flutter page it hosts and relays native
 * activity results back to Flutter. getUrlParams copies the "pageName" parameter into pageName,
 * which onKeyDown and FlutterViewPlugin compare against PageRouter routes. QR-scan and
 * privacy-agreement results are forwarded through FlutterNativePlugin.channel. On the home page,
 * Back needs a second press within two seconds before the task is cleared and the process exits.
 */
package com.brinorel.robotmobile.flutter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import com.blankj.utilcode.util.LogUtils
import com.brinorel.baselib.ActivityStackManager
import com.brinorel.baselib.utils.AppUtil
import com.brinorel.robotmobile.constant.Constants
import com.brinorel.robotmobile.R
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import io.flutter.embedding.android.DrawableSplashScreen
import io.flutter.embedding.android.SplashScreen
import kotlin.system.exitProcess

open class FubaoBoostActivity : FlutterBoostActivity() {

    /**
     * Stays empty until getUrlParams runs, so the key checks below match no route before then.
     */
    var pageName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.TRANSPARENT
    }

    override fun provideSplashScreen(): SplashScreen? {
        return DrawableSplashScreen(resources.getDrawable(R.drawable.shape_bg_flutter_transition,null));
    }

    override fun onResume() {
        super.onResume()
        Log.d("FubaoBoostActivity", "EtsmeBoostActivity----onResume() pageName=$pageName")
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode != Activity.RESULT_OK){
            return
        }
        when (requestCode) {
            Constants.REQ_QR_CODE -> {
                LogUtils.i("========FubaoBoostActivity=" + data?.extras?.getString("SCAN_RESULT"))
                // Missing data or extras fall back to "" and 0, so Flutter always receives both
                // keys.
                val scanResult = data?.extras?.getString("SCAN_RESULT", "") ?: ""
                val scanType = data?.extras?.getInt("ScanType", 0) ?: 0

                FlutterNativePlugin.channel?.invokeMethod(FlutterNativePlugin.FMQRCodeScanBack, mapOf("SCAN_RESULT" to scanResult, "ScanType" to scanType))
            }

            Constants.REQ_PRIVATE_PROTOCAL -> {
                // Null data or extras give 1, but an existing Bundle without the key gives
                // Bundle.getInt's default of 0.
                val code = data?.extras?.getInt("agree_protocal") ?: 1

                FlutterNativePlugin.channel?.invokeMethod(FlutterNativePlugin.FMPrivateProtocal, mapOf("agree_protocal" to code))
            }

        }
    }

    override fun getUrlParams(): MutableMap<String, Any> {
        val params = super.getUrlParams()
        // The cast throws if "pageName" is absent or not a String.
        pageName = params["pageName"] as String
        return params
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (pageName == PageRouter.FHomePage && keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp(2000)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    private var firstTime: Long = 0

    /**
     * SPACE is the window in milliseconds: a press at t=10000 shows the toast and sets firstTime;
     * a press at 11500 (1500 < 2000) exits; a press at 12500 instead toasts again and restarts the
     * window.
     */
    private fun exitApp(SPACE: Long) {
        if (System.currentTimeMillis() - firstTime < SPACE) {
            finish()//会回调onDestroy()函数
            //退出APP的代码
            ActivityStackManager.clearTask()
            exitProcess(0)

        } else {
            AppUtil.toast("再按一次退出程序")
            firstTime = System.currentTimeMillis()
        }
    }

    override fun onDestroy() {
        // Exceptions from the parent's teardown are caught and printed so the log line below still
        // runs.
        try {
            super.onDestroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LogUtils.d("-----boost finish ---$pageName")
    }
}
