/*
 * Hooks into AndroidX App Startup to initialize the FubaoInitinizerSDK singleton with the
 * Application at launch, declaring no other initializers it depends on.
 */
package com.brinorel.baselib.base

import android.app.Application
import android.content.Context
import androidx.startup.Initializer

class AppInitializer : Initializer<FubaoInitinizerSDK> {
    override fun create(context: Context): FubaoInitinizerSDK {
        FubaoInitinizerSDK.instance.init(context as Application)
        return FubaoInitinizerSDK.instance
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

}
