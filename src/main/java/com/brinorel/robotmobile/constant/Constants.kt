package com.brinorel.robotmobile.constant

/**
 * Request codes must stay distinct so activity results can be told apart.
 */
object Constants {
    // Flutter 页面 请求码
    const val FLUTTER_REQUEST_CODE = 100
    // 隐私权 请求码
    const val REQ_PRIVATE_PROTOCAL = 11003
    // 扫描二维码 请求码
    const val REQ_QR_CODE = 11002
    // 扫描二维码 intent extra key
    const val INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result"
}
