/*
 * Sets up a data-bound fragment: onCreateView inflates the layoutId layout into bind, tied to the
 * view's lifecycle, and onViewCreated then runs initView, initLiveData and initData in order. The
 * view model comes from this fragment's own ViewModelProvider, so it is not shared with the
 * hosting activity. isLoading shows or hides one loading popup, a "TOKEN_VALID" bus event clears
 * user data, and the soft keyboard is hidden on each resume.
 */
package com.android.featurekt.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.android.featurekt.R
import com.android.featurekt.ext.toast
import com.blankj.utilcode.util.KeyboardUtils
import com.brinorel.baselib.common.UserInfoHelper
import com.brinorel.baselib.widget.LoadingPopKt
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import java.lang.reflect.ParameterizedType

abstract class BaseVmFrag<VM:BaseVM, DB : ViewDataBinding> : Fragment() {
    lateinit var bind:DB
    /**
     * As in the activity base, a subclass must extend this class directly and name a concrete VM
     * as the first type argument.
     */
    val vm:VM get() = ViewModelProvider(this)[(javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>]

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?{
        // The layout is not attached to the container here because the fragment manager adds the
        // returned root itself.
        bind= DataBindingUtil.inflate(inflater, layoutId, container, false)
        bind.setLifecycleOwner(viewLifecycleOwner)
        return bind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
        initLiveData()
        initData()
    }

    /**
     * 拦截登录过期失效监听
     */
    protected open fun initLiveData(){
        vm.isLoading.observe(viewLifecycleOwner, {
            if (it)showLoading()else hideLoading()
        })

        // Bound to the view's lifecycle, like the loading observer, so a view made again from the
        // back stack does not add a second one. App data is cleared before the toast.
        LiveEventBus.get("TOKEN_VALID", Boolean::class.java).observe(viewLifecycleOwner, Observer{
            UserInfoHelper.instance.clearAppData()
            toast(getString(R.string.token_valid))
        })
    }

    protected abstract fun initView(savedInstanceState: Bundle?)

    protected abstract fun initData()

    override fun onResume() {
        super.onResume()
        // bind.root exists here because onResume runs after onCreateView has assigned bind.
        KeyboardUtils.hideSoftInput(bind.root)
    }

    private var loadingPop: LoadingPopKt?=null

    fun showLoading(){
        // Clearing the old popup first means a true value that repeats still leaves one popup on
        // screen.
        hideLoading()
        loadingPop =
            XPopup.Builder(requireContext())
                .isViewMode(true)
                .isRequestFocus(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(LoadingPopKt(requireContext())) as LoadingPopKt
        loadingPop?.show()
    }

    fun hideLoading(){
        loadingPop?.dismiss()
        loadingPop=null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // bind keeps pointing to this unbound binding until the next onCreateView assigns a new
        // one.
        bind.unbind()
    }
    protected abstract val layoutId:Int

}
