/*
 * Holds the cancel text view and the menu RecyclerView of pop_bottom_menu. Both are looked up by
 * id once in the constructor, after the base constructor has tagged the root.
 */
package com.android.featurekt.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.PlainViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.android.featurekt.R;

/** Binding of layout/pop_bottom_menu. */
public class PopBottomMenuBinding extends PlainViewDataBinding {

    public final TextView tvMenuCancel;
    public final RecyclerView rvMenuList;

    public PopBottomMenuBinding(View root) {
        super(root);
        tvMenuCancel = root.findViewById(R.id.tv_menu_cancel);
        rvMenuList = root.findViewById(R.id.rv_menu_list);
    }
}
