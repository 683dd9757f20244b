/*
 * Launch screen that waits two seconds, then opens the home page if a saved token exists or the
 * login page otherwise, and closes itself.
 */
package com.brinorel.robotmobile.ui.main

import android.os.Bundle

import androidx.lifecycle.lifecycleScope

import com.brinorel.baselib.base.BaseViewModel
import com.brinorel.baselib.base.BaseVmActivity
import com.brinorel.baselib.common.UserInfoHelper
import com.brinorel.robotmobile.R
import com.brinorel.robotmobile.databinding.ActivitySplashBinding
import com.brinorel.robotmobile.flutter.PageRouter

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @Description : 启动页
 */
class SplashActivity : BaseVmActivity<BaseViewModel, ActivitySplashBinding>(){

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun initView(savedInstanceState: Bundle?) { }

    override fun initData() {
        lifecycleScope.launch {
            // The wait runs in lifecycleScope, so leaving the activity before it ends cancels the
            // routing.
            delay(2000)
            val token = UserInfoHelper.instance.token
            // Both null and empty tokens count as logged out and go to the login page.
            if (!token.isNullOrEmpty()) {
                PageRouter.openPageByUrl(
                    this@SplashActivity, params = mapOf(
                        "pageName" to PageRouter.FHomePage,
                    )
                )
            } else {
                PageRouter.openPageByUrl(
                    this@SplashActivity, params = mapOf("pageName" to PageRouter.FLoginPage,)
                )
            }
            // Finishing after routing removes the splash from the back stack, so Back does not
            // return here.
            finish()
        }
    }
}
