/*
 * Reads the display size in pixels, replaces the width with a value derived from the height on
 * tablets, and converts both values to dp. It then sends them as a width/height map over the
 * Flutter method channel under the MScreenSize method.
 */
package com.brinorel.robotmobile.utils

import android.content.Context
import com.blankj.utilcode.util.DeviceUtils
import com.brinorel.baselib.BaseApplication
import com.brinorel.robotmobile.flutter.FlutterNativePlugin
import io.flutter.plugin.common.MethodChannel

object ScreenUtil {
    fun sendScreenPixel(mContext: Context) {
        //当前屏幕分辨率
        var screenWidth = mContext.resources.displayMetrics.widthPixels
        val screenHeight = mContext.resources.displayMetrics.heightPixels
        // On a tablet the real width is discarded and replaced by the height divided by 2.2222223,
        // truncated by toInt. For example, a screen 2000 px high gives a width of about 900 px.
        if (DeviceUtils.isTablet()) {
            //平板的话，按屏幕高度换算成手机的宽度
            screenWidth = (mContext.resources.displayMetrics.heightPixels / 2.2222223f).toInt()
        }
        val param = mapOf(
            "width" to convertPixelToDp(screenWidth),
            "height" to convertPixelToDp(screenHeight)
        )

        // This is a safe call, so if the channel has not been set yet, nothing is sent and no
        // callback runs.
        FlutterNativePlugin.channel?.invokeMethod(
            FlutterNativePlugin.MScreenSize,
            param,
            object : MethodChannel.Result {
                override fun success(result: Any?) {

                }

                override fun error(
                    errorCode: String,
                    errorMessage: String?,
                    errorDetails: Any?
                ) {
                }

                override fun notImplemented() {

                }
            }
        )
    }

    /**
     * This uses the application context's density, not the caller's context. For example, 1080 px
     * at density 3.0 gives 360.0 dp.
     */
    private fun convertPixelToDp(pixel: Int): Float {
        val context = BaseApplication.getContext().applicationContext
        return pixel / context.resources.displayMetrics.density
    }
}
