/*
 * Routes page codes either to Flutter pages opened through FlutterBoost or to native Android
 * activities. openPageByUrl launches a Flutter page: from an Activity it builds a cached-engine
 * Intent itself, and from any other context it hands the request to FlutterBoost.instance().
 * openNativePage switches on the pageName entry and starts a native activity from
 * ActivityStackManager's current activity. The constants are page codes and map keys that both
 * paths read from the caller's params.
 */
package com.brinorel.robotmobile.flutter

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.databinding.ObservableArrayList
import com.blankj.utilcode.util.LogUtils
import com.brinorel.baselib.ActivityStackManager
import com.brinorel.baselib.model.WebInfo
import com.brinorel.baselib.scan.ScanActivity
import com.brinorel.robotmobile.constant.Constants
import com.brinorel.setting.ui.aboutus.AboutActivity
import com.brinorel.setting.ui.web.WebActivity
import com.github.lzyzsd.jsbridge.webview.WebViewActivity
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import io.flutter.embedding.android.FlutterActivityLaunchConfigs

/**
 * 页面路由类
 **/
object PageRouter {
    /**
     * These private codes are used only by nativePageList and by the branches of openNativePage.
     */
    private const val NAboutPage = "28000003"        //关于我们页面
    private const val NUndefinePage = "11000001"      //未定义页面
    private const val NWebViewPage = "11000002"      //H5页面(原生)

    const val NScanPage = "91000002"  //扫码

    const val FLoginPage = "20000002"
    const val FRegisterPage = "20000001"
    const val FCompletePage = "20000003"
    const val FCompleteInfoPage = "20000004"
    const val FForgetPasswdPage = "20000005"
    const val FHeadDefaultPage = "20000006"

    const val FHomePage = "21000001"          //首页
    const val FAboutPage = "21000003"          //关于我们
    const val FCreateFamilyPage = "23000001"   //创建家庭
    const val FQRCodeScanPage = "91000001"      //扫码页面

    /**
     * Default value of the path argument, and the only entry in pages, where it maps to itself.
     */
    private const val ALL_PLATFORM_ID = "allPlatformId"
    const val url = "url"
    const val pageName = "pageName"
    const val open = "1006"

    const val FTestPage = "21000002"          //dialog

    private const val flutterAndNativeMethod: String = "1012"
    const val toast: String = "1013"

    // 由原生实现的页面列表
    val nativePageList = ObservableArrayList<String>().apply {
        // Holds exactly the three codes that openNativePage branches on; being observable lets
        // listeners react if entries are added or removed later.
        add(NWebViewPage)
        add(NAboutPage)
        add(NScanPage)
    }

    val pages = hashMapOf(
        ALL_PLATFORM_ID to ALL_PLATFORM_ID
    )

    /**
     * 通过 FlutterBoost 打开 Flutter 页面
     * @param path 页面路径
     * @param params 参数，页面名称取自 pageName
     * @return true 启动成功，false 启动失败
     */
    @JvmOverloads
    fun openPageByUrl(
        context: Context,
        path: String = ALL_PLATFORM_ID,
        params: Map<String, Any?>?,
        requestCode: Int = Constants.FLUTTER_REQUEST_CODE,
        intentFlag: Int = -1
    ): Boolean {
        LogUtils.d("openPageByUrl")
        return try {
            // A null params fails this cast, and the catch below turns that into a false return;
            // the map is the caller's own object, so the put at 99 changes it.
            val map = params as MutableMap<String, Any?>
            if (context is Activity) {
                // FTestPage selects FubaoDialogActivity and every other page uses
                // FubaoBoostActivity; destroyEngineWithActivity(false) keeps the cached engine
                // alive after this activity finishes.
                val intent = FlutterBoostActivity.CachedEngineIntentBuilder(
                    if (map["pageName"] == FTestPage) FubaoDialogActivity::class.java
                    else FubaoBoostActivity::class.java
                )
                    .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                    .destroyEngineWithActivity(false)
                    .url(map["pageName"] as String?)
                    .urlParams(map)
                    .build(context)
                // -1 is the sentinel for adding no extra Intent flags.
                if (intentFlag != -1) {
                    intent.addFlags(intentFlag)
                }
                // The request code sends the result back to this calling activity.
                context.startActivityForResult(intent, requestCode)
                // Only the FAboutPage launch drops the transition animation.
                if (map["pageName"] == FAboutPage) {
                    context.overridePendingTransition(0, 0)
                }
            } else {
                // No Intent is built on this path, so the flag travels inside the arguments,
                // including the value -1.
                map["fubaoIntentFlag"] = intentFlag
                val options = FlutterBoostRouteOptions.Builder()
                    .pageName(map["pageName"] as String?)
                    .arguments(map)
                    .requestCode(requestCode)
                    .build()
                FlutterBoost.instance().open(options)
                if (map["pageName"] == FAboutPage) {
                    // The animation override goes to whichever activity the stack manager reports
                    // as current.
                    ActivityStackManager.getCurrentActivity()
                        .overridePendingTransition(0, 0)
                }
            }
            // True only means no exception was thrown while issuing the launch, not that the page
            // appeared.
            true
        } catch (t: Throwable) {
            // Any Throwable, such as a failed cast or a put on a read-only map, is logged and
            // reported as false.
            LogUtils.e(t, "openPageByUrl")
            false
        }
    }

    /**
     * Native页面跳转接口
     * @param params 参数，要打开的原生页面路由取自 pageName
     */
    fun openNativePage(params: Map<String, Any?>) {
        // A pageName that matches none of the branches does nothing, since the when has no else.
        when (params[pageName]) {
            NWebViewPage -> {
                // 跳转webActivity
                LogUtils.d(
                    "openNativePage WebViewPage. Url:" + params.get("url") + ", params:" + params
                )
                // Missing or non-String url or title values throw here; nothing in this method
                // catches them.
                val url = params["url"] as String
                val title = params["title"] as String
                // Only this exact title is sent to WebActivity; every other title falls through to
                // WebViewActivity.
                if (title == "隐私政策") {
                    val fromType = params["fromType"] as Int?
                    val intent = Intent(
                        ActivityStackManager.getCurrentActivity(),
                        WebActivity::class.java
                    )
                    intent.putExtra(
                        "title",
                        title
                    )
                    intent.putExtra(
                        "url",
                        url
                    )
                    intent.putExtra(
                        "fromType",
                        fromType
                    )
                    // WebInfo receives 0 when fromType is null, while the raw fromType extra keeps
                    // the null.
                    intent.putExtra(
                        "web_info",
                        WebInfo(
                            title,
                            url,
                            fromType ?: 0
                        )
                    )
                    // A fromType of 1 waits for a result under REQ_PRIVATE_PROTOCAL; 2, any other
                    // value, or a null (through the elvis) plain-starts the activity.
                    fromType?.let{
                        if (it==1){
                            ActivityStackManager.getCurrentActivity().startActivityForResult(intent, Constants.REQ_PRIVATE_PROTOCAL)
                        }else{
                            ActivityStackManager.getCurrentActivity().startActivity(intent)
                        }
                    }?: ActivityStackManager.getCurrentActivity().startActivity(intent)
                    // Return so the generic WebViewActivity launch below does not also run.
                    return
                }

                val intent =
                    Intent(ActivityStackManager.getCurrentActivity(), WebViewActivity::class.java)
                intent.putExtra("title", title)
                intent.putExtra("url", url)
                // These three report titles also need String token and memberId entries, and the
                // casts throw if either is absent.
                if (title in listOf(
                        "健康检测报告",
                        "健康检测记录",
                        "AI健康检测报告"
                    )
                ) {
                    intent.putExtra("token", params["token"] as String)
                    intent.putExtra("memberId", params["memberId"] as String)
                }
                ActivityStackManager.getCurrentActivity().startActivity(intent)
            }
            NAboutPage -> {
                ActivityStackManager.getCurrentActivity().startActivity(
                    Intent(ActivityStackManager.getCurrentActivity(), AboutActivity::class.java)
                )
            }
            NScanPage -> {
                // Both ScanType and qrType must be non-null Ints or the casts throw.
                val scanType = params["ScanType"] as Int
                val qrType = params["qrType"] as Int
                val intent =
                    Intent(ActivityStackManager.getCurrentActivity(), ScanActivity::class.java)
                intent.putExtra(
                    "ScanType",
                    scanType
                ) //扫描模式
                intent.putExtra("qrType", qrType)
                // The scan result comes back to the current activity under REQ_QR_CODE.
                ActivityStackManager.getCurrentActivity().startActivityForResult(intent, Constants.REQ_QR_CODE)
            }
        }
    }


}
