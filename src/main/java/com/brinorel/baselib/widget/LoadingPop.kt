/*
 * A centered XPopup dialog that inflates the loading_pop layout and, once created, tints its
 * progress indicator's spinning drawable black.
 */
package com.brinorel.baselib.widget

import android.content.Context
import android.graphics.PorterDuff

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.brinorel.baselib.R
import com.brinorel.baselib.databinding.LoadingPopBinding
import com.lxj.xpopup.core.CenterPopupView

class LoadingPopKt(
    context: Context,
) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.loading_pop

    override fun onCreate() {
        super.onCreate()
        val binding = DataBindingUtil.bind<LoadingPopBinding>(popupImplView)
        binding?.let {
            // MULTIPLY keeps the drawable's alpha and darkens its colors toward black, so the
            // spinner keeps its shape and transparency.
            it.progress.indeterminateDrawable.setColorFilter(
                ContextCompat.getColor(context, R.color.black),
                PorterDuff.Mode.MULTIPLY
            )
        }
    }
}
