/*
 * Base activity that inflates a data-binding layout and resolves its ViewModel from the subclass's
 * first type argument. It reacts to that ViewModel's LiveData by showing or hiding a loading popup
 * and clearing user data. Subclasses supply the layout plus the initView and initData hooks, which
 * onCreate calls in a fixed order once binding is ready.
 */
package com.brinorel.baselib.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.brinorel.baselib.common.UserInfoHelper
import com.brinorel.baselib.widget.LoadingPopKt
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import java.lang.reflect.ParameterizedType

/**
 * 有 ViewModel 的基类 activity
 */
abstract class BaseVmActivity<VM: BaseViewModel,V: ViewDataBinding>:AppCompatActivity() {

    protected abstract fun getLayoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    protected abstract fun initData()


    lateinit var bind: V
    /**
     * Reads the direct superclass's first type argument, so this only works when the concrete
     * activity extends BaseVmActivity with concrete types. ViewModelProvider returns the same
     * instance per activity, so every read yields one shared ViewModel.
     */
    val vm:VM
        get() = ViewModelProvider(this).get(javaClass.genericSuperclass!!.let {
            it as ParameterizedType
            it.actualTypeArguments[0] as Class<VM>
        })
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding is assigned before initView so subclasses can use bind there. Observers are
        // attached before initData so that a loading state set by its first request is already
        // shown.
        bind=DataBindingUtil.setContentView(this,getLayoutId())
        bind.lifecycleOwner = this
        initView(savedInstanceState)
        initLiveData()
        initData()

    }
    override fun onResume() {
        super.onResume()
        setBar()
    }
    protected fun initLiveData() {
        vm.isLoading.observe(this) {
            if (it) {
                showLoading()
            } else {
                hideLoading()
            }
        }
        vm.tokenValid.observe(this) {
            ToastUtils.showShort("token 失效uuuuu")
            UserInfoHelper.instance.clearAppData()
        }

    }
    private var mLoadingPop: LoadingPopKt? = null
    /**
     * 展示加载对话框
     */
    private fun showLoading() {
        // Dismissing any previous popup first keeps at most one tracked popup, so repeated true
        // values do not stack dialogs.
        hideLoading()
        mLoadingPop =
            XPopup.Builder(this).isViewMode(true).isRequestFocus(false)
                .popupAnimation(PopupAnimation.NoAnimation).asCustom(LoadingPopKt(this)) as LoadingPopKt
        mLoadingPop?.show()
    }
    /**
     * 隐藏加载对话框
     */
    private fun hideLoading() {
        mLoadingPop?.dismiss()
        mLoadingPop = null
    }
    override fun onDestroy() {
        super.onDestroy()
        bind.unbind()
    }
    private fun setBar(){
        //隐藏掉底部虚拟按键
        val immersionBar: ImmersionBar = ImmersionBar.with(this)
        immersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        immersionBar.fullScreen(true)
        immersionBar.statusBarDarkFont(true) //状态栏字体是深色，不写默认为亮色
        immersionBar.init()
    }
}
