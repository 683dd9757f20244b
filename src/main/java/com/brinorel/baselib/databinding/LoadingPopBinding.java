/*
 * Holds the ProgressBar of loading_pop, found by id once after the base constructor has tagged the
 * root view.
 */
package com.brinorel.baselib.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.PlainViewDataBinding;

import com.brinorel.baselib.R;

/** Binding of layout/loading_pop. */
public class LoadingPopBinding extends PlainViewDataBinding {

    public final ProgressBar progress;

    public LoadingPopBinding(View root) {
        super(root);
        progress = root.findViewById(R.id.progress);
    }
}
