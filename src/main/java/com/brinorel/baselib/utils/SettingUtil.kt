/*
 * Stores the theme colour and the list mode in two separate MMKV instances, "color" and "app",
 * each read back with a default.
 */
package com.brinorel.baselib.utils

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.brinorel.baselib.R
import com.tencent.mmkv.MMKV

object SettingUtil {
    fun getColor(context: Context): Int {
        val defaultColor = ContextCompat.getColor(context, R.color.colorPrimary)
        val sp = MMKV.mmkvWithID("color")
        val color = sp.decodeInt("color", defaultColor)
        // With nothing stored, the default colour is returned. A stored 0x80FF0000 has alpha 128,
        // so the default is returned. A stored 0 is returned as it is, and any fully opaque colour
        // is returned unchanged.
        return if (color != 0 && Color.alpha(color) != 255) {
            defaultColor
        } else {
            color
        }
    }

    fun setColor(color: Int) {
        val sp = MMKV.mmkvWithID("color")
        sp.encode("color", color)
    }
    fun getListMode(): Int {
        val sp = MMKV.mmkvWithID("app")
        // Reads 2 until setListMode has written a value.
        return sp.decodeInt("mode", 2)
    }

    fun setListMode(mode: Int) {
        val sp = MMKV.mmkvWithID("app")
        sp.encode("mode", mode)
    }
}
