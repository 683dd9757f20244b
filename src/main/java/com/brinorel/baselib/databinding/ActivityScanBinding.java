/*
 * Holds the back ImageView and the ZXingView scanner of activity_scan, found by id once in the
 * constructor. The layout has no variables, so nothing else is bound.
 */
package com.brinorel.baselib.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.PlainViewDataBinding;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import com.brinorel.baselib.R;

/** Binding of layout/activity_scan. */
public class ActivityScanBinding extends PlainViewDataBinding {

    public final ImageView ivBack;
    public final ZXingView zxingview;

    public ActivityScanBinding(View root) {
        super(root);
        ivBack = root.findViewById(R.id.iv_back);
        zxingview = root.findViewById(R.id.zxingview);
    }
}
