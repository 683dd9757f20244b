/*
 * Shows a bottom popup built from a fixed four-row list. Tapping rows 1 to 3 closes the popup and
 * posts that row's position on the REGISTER_HEADER_MENU_CLICK event bus channel. The cancel view
 * only closes it. All wiring happens in onCreate, after the layout from getImplLayoutId is
 * inflated.
 */
package com.android.featurekt.widget

import android.content.Context
import androidx.databinding.DataBindingUtil
import com.android.featurekt.R
import com.android.featurekt.core.BottomMenuAdapter
import com.android.featurekt.databinding.PopBottomMenuBinding
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.BottomPopupView

class HeaderMenuPop(context: Context) : BottomPopupView(context) {

    var bind: PopBottomMenuBinding? = null

    override fun getImplLayoutId(): Int = R.layout.pop_bottom_menu

    override fun onCreate() {
        super.onCreate()
        // This binds the already inflated popupImplView, so it must follow super.onCreate(). The
        // ?.let below skips all wiring when bind is null.
        bind = DataBindingUtil.bind<PopBottomMenuBinding>(popupImplView)
        bind?.let {
            it.tvMenuCancel.setOnClickListener {
                dismiss()
            }
            it.rvMenuList.let {
                val adapter = BottomMenuAdapter()
                adapter.setOnItemClickListener { _, _, position ->
                    // Item 0 is the title row; only the actual options react
                    if (position == 1 || position == 2 || position == 3) {
                        dismiss()
                        // Tapping the third row posts 2. Int::class.javaObjectType keys the
                        // channel by the boxed java.lang.Integer.
                        LiveEventBus.get("REGISTER_HEADER_MENU_CLICK", Int::class.javaObjectType).post(position)
                    }
                }
                // Index 0 here is the row the click check ignores.
                val data = arrayListOf("更改头像", "默认头像", "相册", "拍照")
                adapter.setList(data)
                it.adapter = adapter
            }
        }
    }
}
