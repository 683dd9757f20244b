/*
 * Dialog-style FubaoBoostActivity without a splash screen; on the about page Back only finishes
 * this activity, while other keys fall through to the parent's handling.
 */
package com.brinorel.robotmobile.flutter

import android.view.KeyEvent
import io.flutter.embedding.android.SplashScreen

class FubaoDialogActivity : FubaoBoostActivity() {

    /**
     * 屏蔽监听的键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if(pageName == PageRouter.FAboutPage && keyCode == KeyEvent.KEYCODE_BACK){
            finish()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun provideSplashScreen(): SplashScreen? {
        return null
    }
}
