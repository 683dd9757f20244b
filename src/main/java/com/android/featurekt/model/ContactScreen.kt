/*
 * Defines the contact destinations as a closed set of fixed routes; the detail destination also
 * builds concrete paths and reads their two arguments back from a back stack entry.
 */
package com.android.featurekt.model

import androidx.navigation.NavBackStackEntry
import com.android.featurekt.ext.getIntArgument
import com.android.featurekt.ext.getStringArgument

sealed class ContactScreen(route: String) : Screen(route) {

    companion object {
        private const val contactHomeScreen = "contactHomeScreen"
        private const val contactDetailScreen = "contactDetailScreen"
        private const val newContactScreen = "newContactScreen"

        /**
         * These keys name the detail route's placeholders and are also the keys getArgument looks
         * up, so they must stay in step.
         */
        private const val userId = "contactDetailUserId"
        private const val pageType = "pageType"
    }

    object ContactHomeScreen : ContactScreen(contactHomeScreen)
    /**
     * The placeholder pattern matches paths such as contactDetailScreen/42/1, which
     * generateRoute(42, 1) produces.
     */
    object ContactDetailScreen : ContactScreen("$contactDetailScreen/{$userId}/{$pageType}") {
        //根据id以及页面类型生成路由地址
        fun generateRoute(userId: Long, pageType: Int) = "$contactDetailScreen/$userId/$pageType"

        /**
         * The pair holds the user id, read as a string, followed by the page type, read as an int.
         */
        fun getArgument(entry: NavBackStackEntry) =
            Pair(entry.getStringArgument(userId), entry.getIntArgument(pageType))
    }

    object NewContactScreen : ContactScreen(newContactScreen)
}
