/*
 * Implements Application.ActivityLifecycleCallbacks by forwarding each callback to an optional
 * lambda given in the constructor, so a callback whose lambda was left null does nothing. Callers
 * pass, by name, only the lambdas they need; since the class is open, a subclass can also override
 * the methods directly.
 */
package com.brinorel.baselib.common

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 用于简化接口方法的书写，可以按需重写自己需要的生命周期，而不是必须全部重写
 * onActivityCreated
 * onActivityStarted
 * onActivityResumed
 * onActivitySaveInstanceState
 * onActivityPaused
 * onActivityStopped
 * onActivityDestroyed
 */
open class ActivityLifecycleCallbackAdapter(

    /**
     * activity生命周期
     */
    private val onActivityCreated: ((activity: Activity, savedInstanceState: Bundle?) -> Unit)? = null,
    private val onActivityStarted: ((activity: Activity) -> Unit)? = null,
    private val onActivityResumed: ((activity: Activity) -> Unit)? = null,
    private val onActivitySaveInstanceState: ((activity: Activity, outState: Bundle?) -> Unit)? = null,
    private val onActivityPaused: ((activity: Activity) -> Unit)? = null,
    private val onActivityStopped: ((activity: Activity) -> Unit)? = null,
    private val onActivityDestroyed: ((activity: Activity) -> Unit)? = null,

    ) : Application.ActivityLifecycleCallbacks {

    /**
     * Inside the method, onActivityCreated without parentheses names the lambda property, not the
     * override, and ?.invoke skips the call when it is null.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        onActivityCreated?.invoke(activity, savedInstanceState)
    }

    override fun onActivityStarted(activity: Activity) {
        onActivityStarted?.invoke(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        onActivityResumed?.invoke(activity)
    }

    /**
     * The platform gives a non-null Bundle here, and the stored lambda takes Bundle?, so it passes
     * straight through.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        onActivitySaveInstanceState?.invoke(activity, outState)
    }

    override fun onActivityPaused(activity: Activity) {
        onActivityPaused?.invoke(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        onActivityStopped?.invoke(activity)
    }

    /**
     * A subclass that overrides any of these methods replaces the forwarding unless it calls
     * super.
     */
    override fun onActivityDestroyed(activity: Activity) {
        onActivityDestroyed?.invoke(activity)
    }
}
