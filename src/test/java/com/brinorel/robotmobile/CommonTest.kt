/*
 * Checks app-wide behaviour from baselib and the push wiring under Robolectric. It covers activity
 * tracking, font scale and the foreground flag in ActivityStackManager and AppCommon, the global
 * coroutine error handler, BaseResult's error codes, and the manifest entries and handlers for
 * push messages. Each test instance starts the app through Host.start, which runs the
 * androidx.startup provider and idles the main looper, so initializers have run before any test
 * body. The tracked activities and counters are process-wide singletons, so a test resets what it
 * reads before it begins.
 */
package com.brinorel.robotmobile

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.brinorel.baselib.ActivityStackManager
import com.brinorel.baselib.AppCommon
import com.brinorel.baselib.base.ApiException
import com.brinorel.baselib.base.BaseResult
import com.brinorel.baselib.globalCoroutineHandler
import com.brinorel.robotmobile.push.HornorMsgService
import com.brinorel.robotmobile.push.HuweiHmsMessageService
import com.brinorel.robotmobile.ui.main.SplashActivity
import com.hihonor.push.sdk.HonorMessageService
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.net.UnknownHostException

@RunWith(RobolectricTestRunner::class)
class CommonTest {
    /**
     * Runs once per test instance; the returned App is the context for the broadcast and the
     * package manager queries below.
     */
    private val app = Host.start()

    @Test
    fun appCommonFollowsActivitiesFontScaleForegroundAndExit() {
        // The stack and the active count are static, so activities left over from other tests
        // would change which one is current and whether the app counts as backgrounded.
        ActivityStackManager.clearTask()
        ActivityStackManager.activeCount = 0
        // The environment asks for 1.5, yet the next assertion expects 1 on the activity's own
        // configuration, so the app must override the system font scale.
        RuntimeEnvironment.setFontScale(1.5f)
        val first = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        assertEquals(1f, first.get().resources.configuration.fontScale)
        val second = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // The activity set up most recently is expected to be the current one.
        assertSame(second.get(), ActivityStackManager.getCurrentActivity())
        assertFalse(AppCommon.isRunInBackground)
        // Stopping only one of two activities leaves a started activity, so the background flag
        // turns true only after both are stopped.
        second.pause().stop()
        first.pause().stop()
        assertTrue(AppCommon.isRunInBackground)
        // Starting a single activity again is enough to bring the app back to the foreground.
        first.start()
        assertFalse(AppCommon.isRunInBackground)
        // Destroying the top activity must drop it from the stack, which leaves first as current.
        second.destroy()
        assertSame(first.get(), ActivityStackManager.getCurrentActivity())
        // AppExit is expected to finish every activity still on the stack.
        AppCommon.AppExit()
        assertTrue(first.get().isFinishing)
    }

    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun globalHandlerToastsAndBaseResultThrowsOnErrorCodes() {
        // An UnknownHostException is shown as a fixed network message rather than as the
        // exception's own text.
        GlobalScope.launch(globalCoroutineHandler) { throw UnknownHostException() }
        // The coroutine fails on a background thread and the toast is posted back to the main
        // looper, so await keeps idling the looper until the toast appears, for up to 1000 tries
        // 10 ms apart.
        Host.await { Host.lastToast() == "网络异常，请检查你的网络" }
        // Other exceptions are toasted with their own message.
        GlobalScope.launch(globalCoroutineHandler) { throw IllegalStateException("坏了") }
        Host.await { Host.lastToast() == "坏了" }
        // Code 0 counts as success and getData returns the payload; any other code, here 500,
        // makes getData throw an ApiException that carries that code.
        assertEquals("x", BaseResult(0, "ok", "x").getData())
        assertEquals(500, assertThrows(ApiException::class.java) { BaseResult(500, "bad", "x").getData() }.code)
    }

    @Test
    fun pushNotificationClickStartsTheAppAndServicesReceiveTheirIntents() {
        // The broadcast is limited to the app's package, so only the app's own receiver sees the
        // click.
        app.sendBroadcast(Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.packageName)
            .putExtra(PushMessageReceiver.EXTRA_MESSAGE_TYPE, PushMessageReceiver.TYPE_NOTIFICATION_CLICKED)
            .putExtra(PushMessageReceiver.EXTRA_MESSAGE, MiPushMessage().apply { content = "hi"; topic = "news" }))
        // Delivers the broadcast, whose handler then starts an activity.
        Host.idle()
        assertEquals(SplashActivity::class.java.name, Host.nextStarted()!!.component!!.className)

        // single() fails the test when the manifest has no service for the action, or more than
        // one.
        fun service(action: String) = app.packageManager.queryIntentServices(Intent(action).setPackage(app.packageName), 0).single().serviceInfo.name
        assertEquals(HornorMsgService::class.java.name, service("com.hihonor.push.action.MESSAGING_EVENT"))
        assertEquals(HuweiHmsMessageService::class.java.name, service("com.huawei.push.action.MESSAGING_EVENT"))
        // The start ids only need to differ. The token intent and the data intent drive the two
        // callbacks that the log check below looks for.
        Robolectric.buildService(HornorMsgService::class.java, Intent().putExtra(HonorMessageService.EXTRA_TOKEN, "tok")).create().startCommand(0, 1)
        Robolectric.buildService(HornorMsgService::class.java, Intent().putExtra(HonorMessageService.EXTRA_DATA, "d1")).create().startCommand(0, 2)
        // An empty intent is enough here; the test only needs the start not to throw.
        Robolectric.buildService(HuweiHmsMessageService::class.java, Intent()).create().startCommand(0, 3)
        // The whole log list becomes the assertion message, so a failure shows what was actually
        // logged under the tag.
        val logs = ShadowLog.getLogsForTag("HornorPush").map { it.msg }
        assertTrue(logs.toString(), logs.any { it.endsWith("onNewToken: tok") } && logs.any { it.contains("data=d1") })
    }
}
