/*
 * Wraps the default MMKV instance with typed helpers. The put overloads write according to the
 * value's type and return MMKV's success flag, or false when nothing is written. The getters
 * return 0, false, an empty string or an empty set when a key is missing. removeKey and clearAll
 * delete from the same instance.
 */
package com.brinorel.baselib.utils

import android.os.Parcelable
import com.tencent.mmkv.MMKV
import java.util.Collections

object SpUtils {
    /**
     * Evaluated when the object is first accessed, so MMKV must already be initialized by then.
     */
    var mmkv: MMKV? = MMKV.defaultMMKV()

    //保存数据,根据类型保存
    fun put(key: String, `object`: Any?): Boolean {
        // The overload is picked by static type, so a Set passed as Any lands here and falls to
        // else. So do Short, List and null: each returns false and writes nothing.
        return when (`object`) {
            is String -> {
                // `!!` turns a null mmkv into a NullPointerException rather than a false result.
                mmkv?.encode(key, `object`)!!
            }
            is Float -> {
                mmkv?.encode(key, `object`)!!
            }
            is Boolean -> {
                mmkv?.encode(key, `object`)!!
            }
            is Int -> {
                mmkv?.encode(key, `object`)!!
            }
            is Long -> {
                mmkv?.encode(key, `object`)!!
            }
            is Double -> {
                mmkv?.encode(key, `object`)!!
            }
            is ByteArray -> {
                mmkv?.encode(key, `object`)!!
            }
            else -> {
                false
            }
        }
    }

    //保存parcelable数据
    fun <T : Parcelable?> put(key: String, t: T): Boolean {
        return if (t == null) {
            false
        } else {
            mmkv?.encode(key, t)!!
        }
    }

    //保存集合数据
    fun put(key: String, sets: Set<String?>?): Boolean {
        return if (sets == null) {
            false
        } else {
            mmkv?.encode(key, sets)!!
        }
    }

    //读取int数据
    fun getInt(key: String): Int? {
        // A missing key reads as 0, the same as a stored zero.
        return mmkv?.decodeInt(key, 0)
    }

    //读取double数据
    fun getDouble(key: String): Double? {
        return mmkv?.decodeDouble(key, 0.0)
    }

    //读取long数据
    fun getLong(key: String): Long? {
        return mmkv?.decodeLong(key, 0)
    }

    //读取boolean数据
    fun getBoolean(key: String): Boolean? {
        return mmkv?.decodeBool(key, false)
    }

    //读取float数据
    fun getFloat(key: String): Float? {
        return mmkv?.decodeFloat(key, 0f)
    }

    //读取Byte数据
    fun getByteArray(key: String): ByteArray? {
        return mmkv?.decodeBytes(key)
    }

    //读取String数据
    fun getString(key: String): String? {
        return mmkv?.decodeString(key, "")
    }

    //读取parcelable数据
    inline fun <reified T:Parcelable> getParcelable(key:String):T?{
        // Being inline, this function can only read a public mmkv. Making T reified supplies the
        // class object MMKV needs.
        return mmkv?.decodeParcelable(key,T::class.java)
    }

    //读取Set数据
    fun getStringSet(key: String): Set<String>? {
        return mmkv?.decodeStringSet(key, Collections.emptySet())
    }

    fun removeKey(key: String) {
        mmkv?.removeValueForKey(key)
    }

    // 清空所有数据
    fun clearAll() {
        // Removes every key in the default instance only. The "color" and "app" instances used by
        // SettingUtil keep their data.
        mmkv?.clearAll()
    }


}
