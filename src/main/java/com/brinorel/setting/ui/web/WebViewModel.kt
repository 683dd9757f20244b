/*
 * Holds a WebInfo state flow, starting empty with type 0, plus token and memberId strings.
 */
package com.brinorel.setting.ui.web

import com.android.featurekt.base.BaseVM
import com.brinorel.baselib.model.WebInfo
import kotlinx.coroutines.flow.MutableStateFlow

class WebViewModel: BaseVM() {
    var webInfo = MutableStateFlow(WebInfo("","",0))
    var token = ""
    var memberId = ""
}
