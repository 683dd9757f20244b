/*
 * Walks the app's start-up chain one activity at a time. Each pass launches the current intent,
 * prints and screenshots the activity, then idles the main looper until the app starts something
 * new. The walk ends when nothing new starts within the wait. screenshot lays out the decor view
 * at display size when it has not been laid out yet.
 */
package com.brinorel.robotmobile

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.brinorel.baselib.Global
import com.brinorel.robotmobile.flutter.FubaoBoostActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Starts the app as Android would, under Robolectric: App from the manifest, the launcher
 * activity, then each activity that the app starts, while the main looper runs. Prints the
 * activity in front and saves a screenshot of each in target/screenshots.
 * Run: mvn -q test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false [-DbaseUrl=http://127.0.0.1:8089/]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {

    @Test
    fun run() {
        // A baseUrl system property, when given, replaces Global.baseURl before the app starts.
        System.getProperty("baseUrl")?.let { Global.baseURl = it }
        val app = Host.start()
        // Null when the package has no launcher activity, and then the loop never runs.
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var shown = 0
        while (intent != null) {
            val activity = Host.launch<Activity>(intent).get()
            shown++
            val page = (activity as? FubaoBoostActivity)?.let { " (Flutter page ${it.pageName})" } ?: ""
            println("In front: ${activity.javaClass.simpleName}$page")
            screenshot(activity, File("target/screenshots/$shown-${activity.javaClass.simpleName}.png"))
            // Reset, so the walk ends unless a new start shows up during the wait below.
            intent = null
            // Waits at most 50 slices of 100 ms, which is 5 seconds of looper time. The first
            // started intent ends the wait and becomes the next activity, while a null idles
            // again.
            for (step in 0 until 50) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                intent = Host.nextStarted() ?: continue
                break
            }
        }
    }

    private fun screenshot(activity: Activity, file: File) {
        val view: View = activity.window.decorView
        val metrics = activity.resources.displayMetrics
        // Width 0 means the view was never laid out, and a 0 by 0 bitmap cannot be created, so the
        // view is measured and laid out at the display size.
        if (view.width == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Creates target/screenshots the first time a screenshot is saved.
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }
}
