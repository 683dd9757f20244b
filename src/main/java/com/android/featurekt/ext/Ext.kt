/*
 * Shared helpers: two toast shortcuts that forward to AppUtil.toast, a LiveData setter that picks
 * setValue or postValue by thread, readers of navigation arguments, and a Compose click without
 * ripple.
 */
package com.android.featurekt.ext

import android.os.Looper
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavBackStackEntry
import com.brinorel.baselib.utils.AppUtil

/**
 * 吐司当前文本
 */
fun String?.toast() = AppUtil.toast(this)

/**
 * 吐司文本
 */
@JvmName("toastText")
fun toast(text: String?) = AppUtil.toast(text)

/**
 * 给 LiveData 赋值：主线程直接设置，其他线程 post
 */
fun <T> plus(liveData: MutableLiveData<T>, value: T) {
    // setValue is only allowed on the main thread. Other threads use postValue, which delivers
    // later and keeps only the last of several quick posts.
    if (Looper.myLooper() == Looper.getMainLooper()) liveData.value = value else liveData.postValue(value)
}

fun NavBackStackEntry.getStringArgument(key: String): String? = arguments?.getString(key)

/**
 * getInt gives 0 for a missing key, so this returns null only when the entry has no arguments at
 * all.
 */
fun NavBackStackEntry.getIntArgument(key: String): Int? = arguments?.getInt(key)

/**
 * 无水波纹的点击
 */
fun Modifier.clickableNoRipple(onClick: () -> Unit): Modifier = composed {
    clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
}
