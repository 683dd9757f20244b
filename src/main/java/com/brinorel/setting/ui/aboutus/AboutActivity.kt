/*
 * Shows the about screen by setting Compose content that places AboutPage inside PageContent.
 */
package com.brinorel.setting.ui.aboutus

import android.os.Bundle
import androidx.activity.compose.setContent
import com.android.featurekt.base.BaseActivit

class AboutActivity : BaseActivit() {

    override fun initView(savedInstanceState: Bundle?) {
        setContent {
            PageContent {
                AboutPage()
            }
        }
    }
}
