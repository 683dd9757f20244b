/*
 * Robolectric tests of start-up and of the native side of the Flutter channels. Each test starts
 * the app through Host and clears the stored token. It then drives activities, method channels or
 * the event channel, and checks replies, stored user data and which activity the app starts next.
 * splashOpens and container both build SplashActivity first and then read back what the app
 * started. Pages are compared by the page names carried in url or pageName extras.
 */
package com.brinorel.robotmobile

import android.content.Intent
import android.view.KeyEvent
import com.brinorel.baselib.Global
import com.brinorel.baselib.MKVManager
import com.brinorel.baselib.common.UserInfoHelper
import com.brinorel.robotmobile.flutter.FlutterEventChannel
import com.brinorel.robotmobile.flutter.FubaoBoostActivity
import com.brinorel.robotmobile.flutter.FubaoDialogActivity
import com.brinorel.robotmobile.flutter.PageRouter
import com.brinorel.robotmobile.ui.main.SplashActivity
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.tencent.trtc.TRTCCloud
import io.flutter.plugin.common.EventChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private lateinit var app: App

    @Before
    fun start() {
        app = Host.start()
        // Every test begins with an empty token, whatever an earlier test stored.
        UserInfoHelper.instance.token = ""
    }

    private fun splashOpens(): Intent {
        // setup() takes the activity through create, start and resume.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Runs two seconds of main-looper time. After that the splash must be finishing and must
        // have started an intent, or the !! throws.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertTrue(splash.isFinishing)
        return Host.nextStarted()!!
    }

    private fun container(page: String): FubaoBoostActivity {
        val base = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Opens the given page from the splash, then launches what was started and returns it as
        // the container.
        PageRouter.openPageByUrl(base, params = mapOf("pageName" to page))
        return Host.launchNext()
    }

    @Test
    fun startRegistersChannelsAndSendsScreenSizeInDp() {
        val dart = Host.dart()
        // Each of these five channel names must have a handler once the app has started.
        listOf("data_method_channel", "bloc_method_channel", "FlutterNativeChannel", "view_method_channel",
            "com.fubaorobot.health/FlutterEventChannel").forEach { assertTrue(it, dart.hasHandler(it)) }
        // single fails unless exactly one message with method 100002 was sent to Dart; its
        // arguments are a map.
        val screen = dart.sentToDart().single { it.method == "100002" }.arguments as Map<*, *>
        val metrics = app.resources.displayMetrics
        // Width in dp is pixels divided by density, so 1080 px at density 2.75 gives about 392.7.
        assertEquals(metrics.widthPixels / metrics.density, screen["width"])
        // Start-up must leave the sensor mode at 2, the same value that method 300001 sets in a
        // later test.
        assertEquals(2, TRTCCloud.sharedInstance(app).gSensorMode)
        assertTrue(MKVManager.setFlutterProperty("k", "v"))
    }

    @Test
    fun splashOpensLoginThenHomeOnceFlutterSentTheToken() {
        // With the empty token from @Before, the splash first starts the container for page
        // 20000002.
        val login = splashOpens()
        assertEquals(FubaoBoostActivity::class.java.name, login.component!!.className)
        val boost = Host.launch<FubaoBoostActivity>(login).get()
        assertEquals("20000002", boost.pageName)

        // Method 200001 carries a token and a phone. Its reply may come later, so the test awaits
        // it before reading the stored phone.
        val reply = Host.dart().invokeFromDart("FlutterNativeChannel", "200001", mapOf("token" to "t1", "phone" to "138"))
        Host.await { reply.answered }
        assertEquals(0, reply.value)
        assertEquals("138", UserInfoHelper.instance.phone)
        // A second splash, now that a token is stored, must open page 21000001, passed as the url
        // extra.
        assertEquals("21000001", splashOpens().getStringExtra("url"))
    }

    @Test
    fun dataChannelStoresAndReadsValues() {
        val dart = Host.dart()
        // getValue is sent after setValue and must read back zh.
        val stored = dart.invokeFromDart("data_method_channel", "setValue", mapOf("key" to "lang", "value" to "zh"))
        val value = dart.invokeFromDart("data_method_channel", "getValue", mapOf("key" to "lang"))
        // The argument here is a bare string, not a map; the reply must equal Global.baseURl.
        val baseUrl = dart.invokeFromDart("data_method_channel", "getValue", "baseUrl")
        // An unknown method on this channel answers 0 rather than not-implemented.
        val other = dart.invokeFromDart("data_method_channel", "unknown", null)
        // The reply to print is neither awaited nor checked.
        dart.invokeFromDart("data_method_channel", "print", "hello")
        Host.await { value.answered && baseUrl.answered && other.answered }
        assertEquals(true, stored.value)
        assertEquals("zh", value.value)
        assertEquals(Global.baseURl, baseUrl.value)
        assertEquals(0, other.value)
    }

    @Test
    fun nativeChannelAndLogoutFromTheBlocChannel() {
        val dart = Host.dart()
        // Setting the mode to 0 first makes the later 2 show that method 300001 set it.
        TRTCCloud.sharedInstance(app).setGSensorMode(0)
        assertEquals(0, dart.invokeFromDart("FlutterNativeChannel", "300001", null).value)
        assertEquals(2, TRTCCloud.sharedInstance(app).gSensorMode)
        // The same method id 100002 is not implemented when it comes from Dart on this channel.
        assertTrue(dart.invokeFromDart("FlutterNativeChannel", "100002", null).notImplemented)
        // Signs in with token t2, so the logout below has a user to clear.
        val stored = dart.invokeFromDart("FlutterNativeChannel", "200001", mapOf("token" to "t2", "phone" to "139"))
        Host.await { stored.answered }
        val home = container("21000001")
        // Method 100001 with isKickout 1 must answer 0, clear token and phone, and finish the open
        // 21000001 container. The next splash then opens page 20000002 again.
        assertEquals(0, dart.invokeFromDart("bloc_method_channel", "100001", mapOf("isKickout" to 1)).value)
        assertEquals("", UserInfoHelper.instance.token)
        assertEquals("", UserInfoHelper.instance.phone)
        assertTrue(home.isFinishing)
        assertEquals("20000002", splashOpens().getStringExtra("url"))
        // Any other method on the bloc channel is not implemented.
        assertTrue(dart.invokeFromDart("bloc_method_channel", "100002", null).notImplemented)
    }

    @Test
    fun showHomePageClosesTheHomePageAndOpensAFreshOne() {
        val home = container("21000001")
        val reply = Host.dart().invokeFromDart("view_method_channel", "showHomePage", null)
        // Checked before any idling, so the old home page must start finishing within the call
        // itself.
        assertTrue(home.isFinishing)
        var next: Intent? = null
        // next keeps the first non-null intent, so later polls do not overwrite it while the reply
        // is still pending.
        Host.await { next = next ?: Host.nextStarted(); reply.answered && next != null }
        assertEquals("21000001", next!!.getStringExtra("url"))
        assertTrue(Host.dart().invokeFromDart("view_method_channel", "other", null).notImplemented)
    }

    @Test
    fun flutterRoutesPickTheContainerAndFlags() {
        // A running splash gives the app a live activity; the routes themselves are opened from
        // the application context.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Page 21000002 goes to the dialog container and keeps the CLEAR_TOP flag passed in. Page
        // 23000001 goes to the normal container.
        PageRouter.openPageByUrl(app, params = mutableMapOf("pageName" to "21000002"), intentFlag = Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val dialog = Host.nextStarted()!!
        assertEquals(FubaoDialogActivity::class.java.name, dialog.component!!.className)
        assertTrue(dialog.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        PageRouter.openPageByUrl(app, params = mutableMapOf("pageName" to "23000001"))
        val page = Host.nextStarted()!!
        assertEquals(FubaoBoostActivity::class.java.name, page.component!!.className)
        // Without an explicit flag, CLEAR_TOP must not be added.
        assertEquals(0, page.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    @Test
    fun backOnHomeToastsFirstAndDialogPageCloses() {
        val home = container("21000001")
        // The first back press on the home page is consumed. It shows a toast and leaves the
        // activity open.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        Host.idle()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)

        // Builds the dialog container's intent directly for page 21000003, without going through
        // the router.
        val dialog = Host.launch<FubaoDialogActivity>(FlutterBoostActivity.CachedEngineIntentBuilder(FubaoDialogActivity::class.java)
            .urlParams(mapOf("pageName" to "21000003")).build(app)).get()
        // On a dialog page, a single back press returns true and finishes the activity.
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertTrue(dialog.isFinishing)
    }

    @Test
    fun eventChannelReachesTheListeningFlutterSide() {
        val events = mutableListOf<Any?>()
        // Listens as Dart would; success events are collected, and errors and end of stream are
        // ignored.
        Host.dart().listenFromDart("com.fubaorobot.health/FlutterEventChannel", object : EventChannel.EventSink {
            override fun success(event: Any?) { events += event }
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}
            override fun endOfStream() {}
        })
        // One send must deliver exactly one event, battery80, once the looper has idled.
        FlutterEventChannel.sendEvent2Flutter()
        Host.idle()
        assertEquals(listOf<Any?>("battery80"), events)
    }

    @Test
    fun nativeRouteFromFlutterGoesToThePageRouter() {
        container("21000001")
        // Flutter asks for a native page. pageName 28000003 must start AboutActivity of the
        // setting module.
        FlutterBoost.instance().delegate.pushNativeRoute(
            FlutterBoostRouteOptions.Builder().pageName("28000003").arguments(mapOf("pageName" to "28000003")).build())
        assertEquals("com.brinorel.setting.ui.aboutus.AboutActivity", Host.nextStarted()!!.component!!.className)
    }
}
