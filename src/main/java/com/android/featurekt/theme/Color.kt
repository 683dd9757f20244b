/*
 * Shared ARGB color constants for the theme; 0xFF in the top byte means fully opaque.
 */
package com.android.featurekt.theme

import androidx.compose.ui.graphics.Color

//上层色
val BluePrimary = Color(0xFF2FB5FD)
val BluePrimaryDark =Color(0xFF157EFB)
val Second = Color(0xFFE64A19)
val text_Normal = Color(0xFF333333)
val text_Second = Color(0xFF666666)
val text_Hint = Color(0xFF999999)
val background_Gray = Color(0xFFF2F2F2)

//--------------------------------------------------------

val Color_CCCCCC = Color(0xFFCCCCCC)

/**
 * The same blue as BluePrimaryDark, with alpha 0x55 (85 of 255), so it is about one-third opaque.
 */
val Color_55157EFB = Color(0x55157EFB)
