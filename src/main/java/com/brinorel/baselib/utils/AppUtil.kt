/*
 * Gives code that holds no Context access to the process Application through reflection on
 * ActivityThread. Both toast overloads post to the main thread, so they can be called from any
 * thread.
 */
package com.brinorel.baselib.utils

import android.app.Application
import android.widget.Toast
import java.lang.reflect.InvocationTargetException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object AppUtil {
    /**
     * 获取Application的唯一对象
     */
    fun getApplication(): Application? {
        try {
            // currentApplication is static, so invoke takes null as its target. Each listed
            // reflection failure is printed, and the method then returns null.
            return Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication")
                    .invoke(null) as Application
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    fun toast(text: String?, duration: Int = Toast.LENGTH_SHORT) {
        // Null, empty or whitespace-only text shows nothing.
        if (text.isNullOrBlank()) {
            return
        }

        GlobalScope.launch(Dispatchers.Main) {
            ToastUtil.show(getApplication(), text, duration)
        }
    }

    /**
     * The Int overload takes a resource id and, unlike the String one, has no emptiness check.
     */
    fun toast(text: Int, duration: Int = Toast.LENGTH_SHORT) {
        GlobalScope.launch(Dispatchers.Main) {
            ToastUtil.show(getApplication(), text, duration)
        }
    }
}
