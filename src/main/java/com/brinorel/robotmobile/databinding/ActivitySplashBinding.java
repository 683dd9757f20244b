/*
 * Binding of a layout with no looked-up views; it keeps only the tagged root.
 */
package com.brinorel.robotmobile.databinding;

import android.view.View;

import androidx.databinding.PlainViewDataBinding;

/** Binding of layout/activity_splash. */
public class ActivitySplashBinding extends PlainViewDataBinding {

    public ActivitySplashBinding(View root) {
        super(root);
    }
}
