package com.brinorel.robotmobile

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.idlefish.flutterboost.FlutterBoost
import io.flutter.embedding.engine.dart.DartExecutor
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/**
 * The host's part of running the app under Robolectric: what Android does and Robolectric leaves
 * out (androidx.startup's provider, starting the activities the app asks for), and the Dart side.
 */
object Host {
    fun start(): App {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.brinorel.robotmobile.androidx-startup")
        idle()
        return ApplicationProvider.getApplicationContext()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun dart(): DartExecutor = FlutterBoost.instance().engine.dartExecutor

    /** Runs the main looper until [done] holds, for work that other threads hand back to it. */
    fun await(done: () -> Boolean) {
        repeat(1000) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** The text of the latest toast, a system one or one with its own view (blankj's). */
    fun lastToast(): String? {
        val toast = ShadowToast.getLatestToast() ?: return null
        return ShadowToast.getTextOfLatestToast() ?: toast.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }

    /** The next activity the app started, or null. */
    fun nextStarted(): Intent? = shadowOf(ApplicationProvider.getApplicationContext<App>()).nextStartedActivity

    /** Launches the activity of [intent] as Android would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> launch(intent: Intent): ActivityController<T> {
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup()
    }

    fun <T : Activity> launchNext(): T = launch<T>(nextStarted()!!).get()
}
