/*
 * Fragment counterpart of the activity base: it inflates a data-binding layout in onCreateView,
 * resolves a fragment-scoped ViewModel from the first type argument, and reacts to its loading and
 * token LiveData. Everything follows the view lifecycle: binding and observers are tied to
 * viewLifecycleOwner, the hooks run in onViewCreated, and the binding is released in
 * onDestroyView.
 */
package com.brinorel.baselib.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.brinorel.baselib.common.UserInfoHelper
import com.brinorel.baselib.widget.LoadingPopKt
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import java.lang.reflect.ParameterizedType

/**
 * viewModel+databinding
 */
abstract class BaseVmFragment<VM : BaseViewModel, DB : ViewDataBinding> : Fragment() {

    protected abstract fun getLayoutId(): Int
    protected abstract fun initView(savedInstanceState: Bundle?)
    protected abstract fun initData()

    // viewmodel instance
    val viewmodel: VM
        get() = ViewModelProvider(this).get(javaClass.genericSuperclass!!.let {
            it as ParameterizedType
            it.actualTypeArguments[0] as Class<VM>
        })

    lateinit var bind: DB


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        bind=DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        bind.lifecycleOwner = viewLifecycleOwner
        return bind.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
        //监听viewmodel中的UI事件
        initLiveData()
        initData()
    }

    protected open fun initLiveData() {
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // a view recreated from the back stack registers them again without duplicates.
        viewmodel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                showLoading()
            } else {
                hideLoading()
            }
        }
        viewmodel.tokenValid.observe(viewLifecycleOwner) {
            UserInfoHelper.instance.clearAppData()
            ToastUtils.showLong("token 失效lallal")
        }
    }

    override fun onResume() {
        super.onResume()
        // Hides any soft keyboard left open when the fragment returns to the foreground.
        KeyboardUtils.hideSoftInput(bind.root)
    }
    /********************************请求状态的处理**************************************/
    private var mLoadingPop: LoadingPopKt? = null

    /**
     * 展示加载对话框
     */
    private fun showLoading() {
        hideLoading()
        mLoadingPop =
            XPopup.Builder(requireContext()).isViewMode(true).isRequestFocus(false)
                .popupAnimation(PopupAnimation.NoAnimation).asCustom(LoadingPopKt(requireContext())) as LoadingPopKt
        mLoadingPop?.show()
    }

    /**
     * 隐藏加载对话框
     */
    private fun hideLoading() {
        mLoadingPop?.dismiss()
        mLoadingPop = null
    }
    /********************************请求状态的处理**************************************/
    override fun onDestroyView() {
        super.onDestroyView()
        bind.unbind()
    }
}
