/*
 * Shows a Compose web page built from the url and title intent extras, and on leaving may hand
 * back which protocol button was pressed.
 */
package com.brinorel.setting.ui.web

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.android.featurekt.base.BaseActivit
import com.blankj.utilcode.util.LogUtils
import com.brinorel.baselib.model.WebInfo

class WebActivity : BaseActivit() {


    override fun initView(savedInstanceState: Bundle?) {
        val memberId = intent.getStringExtra("memberId")

        // A missing extra gives 0, so backFinish then sets no result.
        fromType = intent.getIntExtra("fromType", 0)
        title = intent.getStringExtra("title") ?: ""

        val url = intent.getStringExtra("url") ?: ""
        val webInfo = WebInfo(title, url, fromType)
        LogUtils.d("====memberId:$memberId, fromType:$fromType, title:$title")
        setContent {
            PageContent(
                ){
                WebPage(titleStr = title, webInfo = webInfo);
            }
        }
    }
    companion object {
        const val AGREE_PROTOCAL = "agree_protocal"
    }

    /**
     * Set in initView, then read by backFinish.
     */
    var fromType: Int = 0
    var title = ""

    fun backFinish(btnType:Int) {
        //从协议页进入时 回传按钮结果
        if (fromType == 1 && (btnType == 1 || btnType == 2)) {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putInt(AGREE_PROTOCAL, btnType)
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK,intent)
        }
        finish()
    }
}
