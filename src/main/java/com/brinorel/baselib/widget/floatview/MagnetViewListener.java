/*
 * Callbacks that receive the floating magnet view when it is clicked or removed.
 */
package com.brinorel.baselib.widget.floatview;

import androidx.annotation.NonNull;

public interface MagnetViewListener {


    void onClick(@NonNull FloatingMagnetView magnetView);


    void onRemove(@NonNull FloatingMagnetView magnetView);
}
