/*
 * Sets up a data-bound activity: onCreate makes the status bar white with dark icons, inflates the
 * layoutId layout into bind, then runs initView, initLiveData and initData in that order. The view
 * model's isLoading flag shows or hides one shared loading popup. A "TOKEN_VALID" bus event shows
 * a message and clears stored user data.
 */
package com.android.featurekt.base

import android.graphics.Color
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.android.featurekt.R
import com.android.featurekt.ext.toast
import com.drake.statusbar.darkMode
import com.drake.statusbar.setNavigationBar
import com.drake.statusbar.statusBarColor
import com.brinorel.baselib.common.UserInfoHelper
import com.brinorel.baselib.widget.LoadingPopKt
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import java.lang.reflect.ParameterizedType

abstract class BaseVmAct<VM : BaseVM, DB : ViewDataBinding> : BaseActivit() {
    lateinit var bind: DB
    /**
     * The VM class is read from the first type argument of the direct superclass, so a subclass
     * must extend this class directly with a concrete VM type. ViewModelProvider returns the same
     * stored instance on each access.
     */
    val vm: VM
        get() = ViewModelProvider(this).get(
            (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statusBarColor(Color.WHITE)
        darkMode(true)
        setNavigationBar(false)

        // bind is lateinit and must be assigned before initView and the other setup steps that may
        // read it.
        bind = DataBindingUtil.setContentView(this,layoutId)
        bind.setLifecycleOwner(this)
        initView(savedInstanceState)
        initLiveData()
        initData()

    }

    /**
     * 拦截登录过期失效监听
     */
    protected fun initLiveData(){
        vm.isLoading.observe(this, {
            if (it)showLoading()else hideLoading()
        })

        LiveEventBus.get("TOKEN_VALID", Boolean::class.java).observe(this, Observer{
            toast(getString(R.string.token_valid))
            UserInfoHelper.instance.clearAppData()
        })
    }

    private var loadingPop: LoadingPopKt?=null

    fun showLoading(){
        // Any popup on screen is dismissed first, so repeated true values leave only one popup
        // shown.
        hideLoading()
        loadingPop =
            XPopup.Builder(this)
                .isViewMode(true)
                .isRequestFocus(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(LoadingPopKt(this)) as LoadingPopKt
        loadingPop?.show()
    }

    fun hideLoading(){
        loadingPop?.dismiss()
        loadingPop=null
    }

    protected abstract fun initData()

    override fun onDestroy() {
        super.onDestroy()
        // This releases the binding's listeners once the activity is gone.
        bind.unbind()
    }

    protected abstract val layoutId:Int

}
