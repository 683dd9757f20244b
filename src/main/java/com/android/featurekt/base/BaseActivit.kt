/*
 * Base activity that sets up window flags and the status and navigation bars, wraps Compose
 * content in ComposeXTheme and hands out view models scoped to the application. onCreate sets the
 * system UI flags, calls initView and then registers the token observer. onResume reapplies the
 * bar styling each time the activity returns to the foreground. The observer reacts to the
 * TOKEN_VALID event that BaseVM.onError posts on a 401 reply.
 */
package com.android.featurekt.base

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.android.featurekt.R
import com.android.featurekt.ext.toast
import com.android.featurekt.theme.ComposeXTheme
import com.drake.statusbar.darkMode
import com.drake.statusbar.setNavigationBar
import com.drake.statusbar.statusBarColor
import com.brinorel.baselib.BaseApplication
import com.brinorel.baselib.common.UserInfoHelper
import com.jeremyliao.liveeventbus.LiveEventBus

abstract class BaseActivit : AppCompatActivity() {

    /**
     * Lazy, so the cast runs on first use; it throws ClassCastException unless the application
     * class is BaseApplication. View models come from the application's store, so every activity
     * gets the same instance.
     */
    private val mApplicationProvider: ViewModelProvider by lazy {
        ViewModelProvider(applicationContext as BaseApplication)
    }

    @Composable
    protected fun PageContent(content: @Composable () -> Unit) {
        ComposeXTheme {
            content()
        }
    }


    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)


        // Runs after the window flags are set, so subclasses can override them here. BaseVmAct
        // calls it itself once its binding is set.
        if (this !is BaseVmAct<*, *>) initView(savedInstanceState)

        //token失效监听
        token()


    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume rather than once in onCreate, so the bar styling is set again after
        // any change made while the activity was away.
        setBar()
    }


    private fun setBar() {
        //状态栏字体颜色设置 -false白色 true黑色
        statusBarColor(Color.WHITE)
        darkMode(true)
        setNavigationBar(true)
    }


    protected open fun <T : ViewModel> getApplicationScopeViewModel(modelClass: Class<T>): T {
        return mApplicationProvider.get(modelClass)
    }

    private fun token() {
        // Observing with this as lifecycle owner limits delivery to while the activity is active
        // and removes the observer on destroy. The value posted is ignored, so any post shows the
        // message and clears user data.
        LiveEventBus.get("TOKEN_VALID", Boolean::class.javaObjectType).observe(
            this, Observer<Boolean> {
                getString(R.string.token_valid).toast()
                UserInfoHelper.instance.clearAppData()
            })
    }

}
