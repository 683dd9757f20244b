/*
 * Defines the settings destinations as a closed set of singletons, each with a fixed route that
 * takes no arguments.
 */
package com.android.featurekt.model

sealed class SettingScreen(route: String) : Screen(route) {
    companion object {
        private const val settingHomeScreen = "settingHomeScreen"
        private const val aboutUsScreen = "aboutUsScreen"
        private const val feedbackScreen = "feedbackScreen"
    }

    object SettingHomeSettingScreen : SettingScreen(settingHomeScreen)
    object AboutUsSettingScreen : SettingScreen(aboutUsScreen)
    object FeedbackSettingScreen : SettingScreen(feedbackScreen)
}
