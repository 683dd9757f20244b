/*
 * Drives the native pages that Flutter opens through FlutterBoost: the about page, the web pages
 * and the code scanner. Before each test, PageRouter opens page "21000001" and the resulting
 * FubaoBoostActivity container is launched from the intent the app started. A test then pushes a
 * native route by page name and launches the started intent itself. When the page returns a
 * result, the test hands that result to the container by hand and reads back the method and
 * arguments the app sent to Dart. Compose assertions go through an empty compose rule, which finds
 * content in the activities the test launches.
 */
package com.brinorel.robotmobile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.brinorel.baselib.Global
import com.brinorel.baselib.scan.ScanActivity
import com.brinorel.robotmobile.flutter.FubaoBoostActivity
import com.brinorel.robotmobile.flutter.PageRouter
import com.brinorel.robotmobile.ui.main.SplashActivity
import com.brinorel.setting.ui.aboutus.AboutActivity
import com.brinorel.setting.ui.web.AndroidToJs
import com.brinorel.setting.ui.web.WebActivity
import com.github.lzyzsd.jsbridge.webview.WebViewActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class NativePagesTest {
    /**
     * An empty rule launches nothing; it attaches to whatever activities the test launches with
     * Robolectric.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Set in openHome; every native page's result is handed back to this activity.
     */
    private lateinit var container: FubaoBoostActivity

    @Before
    fun openHome() {
        Host.start()
        // SplashActivity serves only as the context for openPageByUrl.
        val base = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        PageRouter.openPageByUrl(base, params = mapOf("pageName" to "21000001"))
        // Robolectric does not launch activities that the app starts, so the container is launched
        // from the recorded intent.
        container = Host.launchNext()
    }

    /** Flutter pushes a native page; returns the intent the app started. */
    private fun pushNative(page: String, args: Map<String, Any>): Intent {
        // pageName is always added to the arguments; because the right side of + wins, it
        // overrides any pageName already in args.
        FlutterBoost.instance().delegate.pushNativeRoute(
            FlutterBoostRouteOptions.Builder().pageName(page).arguments(args + ("pageName" to page)).build())
        // The intent read here also serves as the request that returnResult matches.
        return Host.nextStarted()!!
    }

    /** The host hands the finished page's result back to the container. */
    private fun returnResult(page: Activity, request: Intent) {
        // receiveResult finds the container's pending startActivityForResult for this request and
        // calls onActivityResult with the code and data the page set before finishing.
        shadowOf(container).receiveResult(request, shadowOf(page).resultCode, shadowOf(page).resultIntent)
    }

    @Test
    fun aboutPageShowsRowsAndOpensWebPages() {
        val intent = pushNative("28000003", emptyMap())
        Host.launch<AboutActivity>(intent)
        compose.onNodeWithText("关于我们").assertExists()
        compose.onNodeWithText("RobotMobile").assertExists()
        // The version row is expected to read as the version name followed by the version code in
        // parentheses.
        compose.onNodeWithText("1.0.0(1)").assertExists()
        // Each row must start WebViewActivity with its Global URL in the "url" extra.
        listOf("隐私条款" to Global.URL_PRIVATE_PROTOCOL, "用户协议" to Global.URL_USER_PROTOCOL, "官方网站" to Global.URL_COMPANY)
            .forEach { (row, url) ->
                compose.onNodeWithText(row).performClick()
                val web = Host.nextStarted()!!
                assertEquals(WebViewActivity::class.java.name, web.component!!.className)
                assertEquals(url, web.getStringExtra("url"))
            }
    }

    @Test
    fun privacyPageWithButtonsReturnsAgreementToFlutter() {
        val request = pushNative("11000002", mapOf("url" to "https://example.org/p", "title" to "隐私政策", "fromType" to 1))
        // The container must have started this page for result with request code 11003;
        // returnResult depends on that pending request.
        assertEquals(11003, shadowOf(container).nextStartedActivityForResult.requestCode)
        val web: WebActivity = Host.launch<WebActivity>(request).get()
        compose.onNodeWithText("< 返回").assertExists()
        // With fromType 1, back is swallowed and the page stays open; only the confirm button
        // finishes it.
        web.onBackPressedDispatcher.onBackPressed()
        assertFalse(web.isFinishing)
        compose.onNodeWithText("确定").performClick()
        assertTrue(web.isFinishing)
        returnResult(web, request)
        // The last message sent to Dart is the one produced by handling the returned result.
        val sent = Host.dart().sentToDart().last()
        assertEquals("99_00_02", sent.method)
        assertEquals(mapOf("agree_protocal" to 2), sent.arguments)
    }

    @Test
    fun webPageFromAboutClosesFromTheTitleBar() {
        // With fromType 0, the title bar's back icon closes the page.
        val web: WebActivity = Host.launch<WebActivity>(pushNative("11000002",
            mapOf("url" to "https://example.org/p", "title" to "隐私政策", "fromType" to 0))).get()
        compose.onNodeWithContentDescription("Back").performClick()
        assertTrue(web.isFinishing)
    }

    @Test
    fun otherTitlesOpenTheWebViewPageThatJsCanClose() {
        // Titles other than the two used above open WebViewActivity instead, with token and
        // memberId passed along as extras.
        val report = pushNative("11000002", mapOf("url" to "https://example.org/r", "title" to "健康检测报告",
            "token" to "t", "memberId" to "m7"))
        assertEquals(WebViewActivity::class.java.name, report.component!!.className)
        assertEquals("m7", report.getStringExtra("memberId"))
        val page = Host.launch<WebViewActivity>(pushNative("11000002", mapOf("url" to "https://example.org/h", "title" to "帮助"))).get()
        // The page registers an AndroidToJs under this name. Calling goBack from another thread
        // mirrors a JavaScript call, which does not arrive on the main thread.
        val js = shadowOf(page.webView).getJavascriptInterface("AndroidToJs") as AndroidToJs
        thread { js.goBack() }.join()
        assertTrue(page.isFinishing)
    }

    /**
     * Encodes text into a black-on-white bitmap of the given format, 200 pixels high. Flat index
     * it maps to column it % width and row it / width; with a matrix 200 wide, index 450 is column
     * 50, row 2.
     */
    private fun frame(format: BarcodeFormat, text: String, width: Int): Bitmap {
        val matrix = MultiFormatWriter().encode(text, format, width, 200)
        val pixels = IntArray(matrix.width * matrix.height) { if (matrix[it % matrix.width, it / matrix.width]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }

    /**
     * Every scan opens page 91000002 with ScanType 3. The container must have started it for
     * result with code 11002.
     */
    private fun scan(qrType: Int, frame: (ScanActivity) -> Bitmap): Pair<ScanActivity, Intent> {
        val request = pushNative("91000002", mapOf("ScanType" to 3, "qrType" to qrType))
        assertEquals(11002, shadowOf(container).nextStartedActivityForResult.requestCode)
        val scan: ScanActivity = Host.launch<ScanActivity>(request).get()
        // Feeding a bitmap straight to onPreviewFrame skips the camera.
        scan.binding.zxingview.onPreviewFrame(frame(scan))
        Host.idle()
        // Advances the clock by 600 ms so that delayed work after a decode runs before the caller
        // checks whether the page is finishing.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        return scan to request
    }

    @Test
    fun scanningAQrCodeReturnsItToFlutter() {
        val (scan, request) = scan(0) { frame(BarcodeFormat.QR_CODE, "robot-42", 200) }
        assertTrue(scan.isFinishing)
        returnResult(scan, request)
        val sent = Host.dart().sentToDart().last()
        assertEquals("99_00_01", sent.method)
        // The decoded text comes back under SCAN_RESULT, together with the ScanType that was sent.
        assertEquals(mapOf("SCAN_RESULT" to "robot-42", "ScanType" to 3), sent.arguments)
    }

    @Test
    fun barcodeModeReadsOneDimensionCodesOnly() {
        // qrType 1 must decode a CODE_128 frame; in the same mode a QR frame is not accepted, and
        // the page stays open.
        val (scan, _) = scan(1) { frame(BarcodeFormat.CODE_128, "6901234567892", 400) }
        assertEquals("6901234567892", shadowOf(scan).resultIntent.getStringExtra("SCAN_RESULT"))
        val (qrOnBarcode, _) = scan(1) { frame(BarcodeFormat.QR_CODE, "robot-42", 200) }
        assertFalse(qrOnBarcode.isFinishing)
    }

    @Test
    fun darkFrameAddsTheFlashTipAndLightRemovesItBackCloses() {
        // An all-black 10 by 10 frame is expected to append a second line to the tip; a white
        // frame restores the first line alone.
        val (scan, _) = scan(0) { Bitmap.createBitmap(IntArray(100) { Color.BLACK }, 10, 10, Bitmap.Config.ARGB_8888) }
        val tip = scan.binding.zxingview.scanBoxView
        assertEquals("将二维码放入框内，即可自动扫描\n环境过暗，请打开闪光灯", tip.tipText)
        scan.binding.zxingview.onPreviewFrame(Bitmap.createBitmap(IntArray(100) { Color.WHITE }, 10, 10, Bitmap.Config.ARGB_8888))
        Host.idle()
        // The same tip view is read both through tipText and through its displayed TextView text.
        assertEquals("将二维码放入框内，即可自动扫描", (tip as TextView).text.toString())
        scan.binding.ivBack.performClick()
        assertTrue(scan.isFinishing)
    }
}
