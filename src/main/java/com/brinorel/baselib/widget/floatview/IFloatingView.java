/*
 * Contract for a floating-view controller. Every method except getView returns FloatingView, so
 * calls can be chained. Content can be an icon, a layout resource or a ready-made magnet view.
 * Attach and detach each accept either an Activity or a FrameLayout as the host.
 */
package com.brinorel.baselib.widget.floatview;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.brinorel.baselib.widget.floatview.bean.FloatBean;

public interface IFloatingView {


    FloatingView icon(@DrawableRes int iconResId);


    FloatingView layoutParams(ViewGroup.LayoutParams params);

    FloatingView customView(@LayoutRes int layoutId);


    FloatingView customView(FloatingMagnetView view);


    FloatingView listener(MagnetViewListener magnetViewListener);


    FloatingView detach(Activity activity);

    FloatingView detach(FrameLayout frameLayout);


    FloatingView add(FloatBean floatBean);


    FloatingView remove();


    FloatingView attach(FrameLayout frameLayout);


    FloatingView attach(Activity activity);


    FloatingMagnetView getView();

}
