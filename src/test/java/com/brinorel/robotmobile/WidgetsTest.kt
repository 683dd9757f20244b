/*
 * Robolectric tests that drive three widgets through clicks, touches and Compose semantics: a
 * header menu popup that posts the chosen row on an event bus, a floating view attached over an
 * activity's content that snaps to the right edge after a rightward drag, and a Compose title bar
 * with back and right-hand actions. The first two tests use the shared activity field, and
 * frames() runs posted main-thread work before each check.
 */
package com.brinorel.robotmobile

import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.android.featurekt.view.TitleBar
import com.android.featurekt.widget.HeaderMenuPop
import com.brinorel.baselib.widget.floatview.FloatingMagnetView
import com.brinorel.baselib.widget.floatview.FloatingView
import com.brinorel.baselib.widget.floatview.MagnetViewListener
import com.brinorel.baselib.widget.floatview.bean.FloatBean
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * JUnit makes a new instance for each test, so each test gets its own resumed activity;
     * Host.start() only runs first, and its result is dropped.
     */
    private val activity = Host.start().let { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    /**
     * Runs the main-looper tasks due within one second of clock time, so shows, dismisses and
     * snaps finish before the next assertion.
     */
    private fun frames() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    @Test
    fun headerMenuPostsTheChosenRowAndCancelCloses() {
        val clicks = mutableListOf<Int>()
        // observeForever needs no lifecycle owner, so every value posted during the test lands in
        // clicks.
        LiveEventBus.get("REGISTER_HEADER_MENU_CLICK", Int::class.javaObjectType).observeForever { clicks += it }
        val pop = XPopup.Builder(activity).asCustom(HeaderMenuPop(activity)).show() as HeaderMenuPop
        frames()
        val rows = pop.bind!!.rvMenuList
        assertEquals(listOf("更改头像", "默认头像", "相册", "拍照"), (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() })
        // The first row is not a choice: clicking it leaves the popup open, and the later check
        // shows it posted nothing.
        rows.getChildAt(0).performClick()
        assertTrue(pop.isShow)
        rows.getChildAt(2).performClick()
        frames()
        assertFalse(pop.isShow)
        // Only the third row's index, 2, was posted, so the posted value is the row's position.
        assertEquals(listOf(2), clicks)
        pop.show()
        pop.bind!!.tvMenuCancel.performClick()
        assertFalse(pop.isShow)
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    @Test
    fun floatingViewShowsDragsToTheEdgeClicksAndRemoves() {
        val events = mutableListOf<String>()
        val floating = FloatingView().listener(object : MagnetViewListener {
            override fun onClick(magnetView: FloatingMagnetView) { events += "click" }
            override fun onRemove(magnetView: FloatingMagnetView) { events += "remove" }
        }).add(FloatBean("来电", "张三", "10:00")).attach(activity)
        frames()
        val view = floating.view
        val content = activity.findViewById<FrameLayout>(android.R.id.content)!!
        assertSame(content, view.parent)
        assertEquals("张三", view.findViewById<TextView>(R.id.tv_name)!!.text.toString())
        assertEquals("来电", view.findViewById<TextView>(R.id.tv_tips)!!.text.toString())

        // Drag 200 right and 100 down in view coordinates; after release the view snaps so x
        // equals content width minus view width.
        touch(view, MotionEvent.ACTION_DOWN, 2f, 2f)
        touch(view, MotionEvent.ACTION_MOVE, 202f, 102f)
        touch(view, MotionEvent.ACTION_UP, 202f, 102f)
        frames()
        assertEquals((content.width - view.width).toFloat(), view.x)
        // Down and up at one point with no move in between counts as a click, not a drag.
        touch(view, MotionEvent.ACTION_DOWN, 2f, 2f)
        touch(view, MotionEvent.ACTION_UP, 2f, 2f)
        view.findViewById<View>(R.id.btn_cancel)!!.performClick()
        assertNull(view.parent)
        assertNull(floating.view)
        // The click is reported before the removal, each exactly once.
        assertEquals(listOf("click", "remove"), events)
    }

    @Test
    fun titleBarBackAndRightText() {
        var clicks = ""
        // The empty compose rule has no activity of its own and finds the content set on this
        // separate activity.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            TitleBar(text = "标题", rightText = "保存", rightClick = { clicks += "right" }, backClick = { clicks += "back" })
        }
        compose.onNodeWithText("标题").assertExists()
        compose.onNodeWithText("保存").performClick()
        compose.onNodeWithContentDescription("Back").performClick()
        // The string's order shows the right action fired before back, each once.
        assertEquals("rightback", clicks)
    }
}
