/*
 * Fills each row of item_bottom_menu from a list of strings, putting the string into the tv_menu
 * text view.
 */
package com.android.featurekt.core

import com.android.featurekt.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 底部菜单：每项一行文字
 */
class BottomMenuAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bottom_menu) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_menu, item)
    }
}
