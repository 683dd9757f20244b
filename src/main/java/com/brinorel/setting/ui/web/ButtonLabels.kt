/*
 * Compose label content for the decline and agree buttons, written as RowScope lambdas to fill
 * button rows.
 */
package com.brinorel.setting.ui.web

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal val declineLabel: @Composable RowScope.() -> Unit = {
    Text(text = "拒绝")
}

internal val agreeLabel: @Composable RowScope.() -> Unit = {
    Text(text = "同意")
}
