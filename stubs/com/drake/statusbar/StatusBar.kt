// Stand-in for drake StatusBar (outside code: not served). The three window calls the app
// makes, done on the activity's window.
@file:JvmName("StatusBarKt")

package com.drake.statusbar

import android.app.Activity
import android.view.View

/** Colours the status bar. */
fun Activity.statusBarColor(color: Int) {
    window.statusBarColor = color
}

/** Dark status bar icons and text when [darkMode] is true, light ones otherwise. */
fun Activity.darkMode(darkMode: Boolean) {
    val decorView = window.decorView
    decorView.systemUiVisibility = if (darkMode) {
        decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}

/** Shows the navigation bar when [show] is true, hides it otherwise. */
fun Activity.setNavigationBar(show: Boolean) {
    val hide = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    val decorView = window.decorView
    decorView.systemUiVisibility = if (show) {
        decorView.systemUiVisibility and hide.inv()
    } else {
        decorView.systemUiVisibility or hide
    }
}
