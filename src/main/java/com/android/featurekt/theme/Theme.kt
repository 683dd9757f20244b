/*
 * Wraps content in MaterialTheme, choosing the dark or light palette by a flag and adding the
 * shared typography and shapes.
 */
package com.android.featurekt.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

//私有，对外提供Composable函数读取
private val DarkColorPalette = darkColors(
    primary = BluePrimaryDark,
    primaryVariant = BluePrimaryDark,
    secondary = Second,
)

/**
 * Uses the same primary and secondary colors as the dark palette, so only the library's defaults
 * for the other colors differ.
 */
private val LightColorPalette = lightColors(
    primary = BluePrimaryDark,
    primaryVariant = BluePrimaryDark,
    secondary = Second,
)

/**
 * darkTheme defaults to true, so callers get the dark palette unless they pass false.
 */
@Composable
fun ComposeXTheme(
    darkTheme: Boolean = true,
    content: @Composable () -> Unit
) {
    val colors = if (darkTheme) {
        DarkColorPalette
    } else {
        LightColorPalette
    }

    MaterialTheme(
        colors = colors,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}
