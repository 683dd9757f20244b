/*
 * Shows a camera preview that decodes either one-dimensional barcodes or QR codes, chosen by the
 * "qrType" extra, and returns the decoded text to the caller. onCreate sets up the view and
 * registers the activity as its delegate. onStart and onStop pair camera start and stop, and
 * onDestroy releases the view. On a successful decode it waits 500 ms, vibrates, and finishes with
 * RESULT_OK, carrying the text under "SCAN_RESULT" and echoing "ScanType".
 */
package com.brinorel.baselib.scan

import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import cn.bingoogolapple.qrcode.core.BarcodeType
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.brinorel.baselib.R
import com.brinorel.baselib.databinding.ActivityScanBinding
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ScanActivity : AppCompatActivity(),QRCodeView.Delegate {

    lateinit var binding: ActivityScanBinding
    /**
     * Not used for scanning: it is read from the launching intent and copied unchanged into the
     * result intent.
     */
    var scanType = 0
    /**
     * A value of 1 selects one-dimensional barcodes; any other value, including the default 0 when
     * the extra is absent, selects QR codes only.
     */
    var qrType=0
    companion object {
        private const val TAG = "ScanActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).fullScreen(true)
            .statusBarDarkFont(true).init()
        super.onCreate(savedInstanceState)
        scanType = intent.getIntExtra("ScanType", 0)
        qrType=intent.getIntExtra("qrType",0)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_scan)
        binding.ivBack.setOnClickListener {

            finish()
        }

        // The delegate is set here, before onStart opens the camera, so the success, brightness
        // and error callbacks reach this activity.
        binding.zxingview.setDelegate(this)

        if(qrType==1){
            binding.zxingview.setType(BarcodeType.ONE_DIMENSION,null)
        }else{
            binding.zxingview.setType(BarcodeType.ONLY_QR_CODE,null)
        }
        // onCameraAmbientBrightnessChanged builds the same two tip strings, so any change here
        // must be made there too.
        binding.zxingview.scanBoxView.setTipText(
            if(qrType==1) "将条形码放入框内，即可自动扫描"
            else "将二维码放入框内，即可自动扫描")
    }

    override fun onStart() {
        super.onStart()
        // 打开后置摄像头开始预览，但是并未开始识别
        binding.zxingview.startCamera()
        // Starts recognition and draws the scan box. The camera is stopped in onStop, so each
        // return to the foreground restarts both.
        binding.zxingview.startSpotAndShowRect()
    }

    override fun onStop() {
        binding.zxingview.stopCamera()
        super.onStop()
    }

    override fun onDestroy() {
        binding.zxingview.onDestroy()
        super.onDestroy()
    }


    private fun vibrate() {
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(200)
    }

    /**
     * 二维码 扫描结果
     */
    override fun onScanQRCodeSuccess(result: String) {
        Log.d(TAG, "==================扫描结果为:$result")
        // MainScope runs on the main thread, so setResult and finish happen on the UI thread once
        // the 500 ms delay ends.
        MainScope().launch {
            delay(500)
            vibrate()
            val intent=Intent()
            val bundle=Bundle()
            bundle.putString("SCAN_RESULT",result)
            // ScanType goes in as its own extra, and the bundle is merged into the same extras, so
            // the caller reads both from one intent.
            intent.putExtra("ScanType",scanType)
            intent.putExtras(bundle)
            setResult(RESULT_OK,intent)
            finish()

        }

    }

    /**
     * For example, when it turns dark the tip becomes the base text plus the dark-scene suffix.
     * When light returns, the text is cut at the index where the suffix begins, which leaves only
     * the base text.
     */
    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        val tipText = if(qrType==1){
            "将条形码放入框内，即可自动扫描"
        }else{
            "将二维码放入框内，即可自动扫描"
        }
        val ambientBrightnessTip = "\n环境过暗，请打开闪光灯"

        // 环境亮度改变会回调这个方法
        // isDark 表示当前环境是否暗，可根据此值决定是否打开闪光灯
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                binding.zxingview.scanBoxView.setTipText(tipText + ambientBrightnessTip)
            }
        } else {
            val currentTipText = binding.zxingview.scanBoxView.tipText
            // A null tip, or one without the suffix, has nothing to strip and is left alone.
            if (currentTipText != null && currentTipText.contains(ambientBrightnessTip)) {
                val ambientBrightnessTipStartIndex = currentTipText.indexOf(ambientBrightnessTip)
                binding.zxingview.scanBoxView.setTipText(
                    currentTipText.substring(
                        0,
                        ambientBrightnessTipStartIndex
                    )
                )
            }
        }
    }

    /**
     * Only logs the failure; the activity stays open with no preview.
     */
    override fun onScanQRCodeOpenCameraError() {
        // 摄像头打开失败的回调
        Log.e(TAG, "打开相机出错")
    }
}
