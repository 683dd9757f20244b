/*
 * Checks the server for a newer app build and downloads it. getAppUpdate fetches the latest record
 * for an appId in the view model's coroutine scope. It compares the record's versionNo with the
 * installed versionCode, then starts startUpdate at once or after the user agrees in a dialog.
 * startUpdate passes the APK URL and a file name to the download manager. isUpdate compares dotted
 * version strings.
 */
package com.brinorel.setting.ui.aboutus

import android.app.Activity
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.android.featurekt.base.BaseVM
import com.azhon.appupdate.listener.OnDownloadListenerAdapter
import com.azhon.appupdate.manager.DownloadManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.brinorel.baselib.ActivityStackManager
import com.brinorel.setting.R
import com.brinorel.setting.model.AppUpdateInfoBean
import com.brinorel.setting.net.RetrofitClient

class AboutUsViewModel : BaseVM() {

    fun getAppUpdate(appId: String, context: AboutActivity) {
        launch {

            // A null payload ends the check silently, with no toast.
            val data = RetrofitClient.instance.getAppUpdate(appId).getData()
            data?.let {
                // A page rotated while the request ran is a new activity; the old one shows nothing.
                val host = if (context.isDestroyed) ActivityStackManager.getCurrentActivity() ?: return@launch else context
                val appInfo = AppUtils.getAppInfo()!!
                // Integer comparison: server 12 against installed 11 leads on to the update, while
                // 11 or 12 against 12 shows the up-to-date toast.
                if ((it.versionNo) > appInfo.versionCode) {
                    // Only the string "1" forces the update. Any other value, null included, asks
                    // first.
                    if (it.isForce == "1") {
                        startUpdate(host, data)
                    } else {
                        // The dialog has only an upgrade button, so dismissing it leaves the app
                        // on its current version.
                        AlertDialog.Builder(host)
                            .setTitle("发现新版本")
                            .setMessage(it.remark)
                            .setPositiveButton("升级"){_, _ ->
                                startUpdate(host, data)
                            }
                            .create().show()
                    }
                } else {
                    ToastUtils.showLong("已经是最新版")
                }
            }

        }
    }


    private fun startUpdate(ac: Activity, data: AppUpdateInfoBean?) {
        val manager = DownloadManager.Builder(ac).run {
            apkUrl(data!!.versionFile)
            // The file name comes from appId, so appId "abc" saves as "abc.apk".
            apkName("${data.appId}.apk")
            smallIcon(R.mipmap.ic_app_logo)
            onDownloadListener(object : OnDownloadListenerAdapter() {

                // Progress is only logged; no UI is updated here.
                override fun downloading(max: Int, progress: Int) {
                    Log.e("TAG", "获取进度: ${progress}====${max.toDouble()}")
                }
            })
            build()
        }
        manager!!.download()
    }

    /**
     * 检查是否更新版本
     * @param oldVersion String 当前版本
     * @param newVersion String 最新版本
     * @return Boolean true：需要更新，false：不需要更新
     */
    private fun isUpdate(oldVersion: String, newVersion: String): Boolean {
        var isUpdate = false
        if (oldVersion == newVersion) {
            return false
        }
        try {
            val oldVersionArr = oldVersion.split("\\.".toRegex()).toTypedArray()
            val newVersionArr = newVersion.split("\\.".toRegex()).toTypedArray()
            // Loops over the new version's parts and stops at the first part that differs. For
            // example, "1.3" against old "1.2.10" gives 1=1, then 3>2, so the result is true. Any
            // exception, such as a non-numeric part or an old version with fewer parts, is caught,
            // and the result found so far is returned.
            for (i in newVersionArr.indices) {
                val oldVersionValue = oldVersionArr[i].toInt()
                val newVersionValue = newVersionArr[i].toInt()
                if (newVersionValue > oldVersionValue) {
                    isUpdate = true
                    break
                } else if (newVersionValue < oldVersionValue) {
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isUpdate
    }
}
