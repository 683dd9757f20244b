/*
 * Shares one Moshi instance whose reflection adapter factory lets it read and write Kotlin
 * classes.
 */
package com.android.featurekt.core

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * 读写接口 Kotlin 类的 Moshi
 */
object MoshiHelper {
    val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
}
