/*
 * Tests the version check behind the about page's version row against a BackendServer that serves
 * app_versions.json from a temporary directory. The companion starts that server once per class
 * and points Global.baseURl at it. checkWith writes the version records, puts the v2 apk in place,
 * starts the app and taps the row; each test then waits for a download, a dialog or a toast.
 * withBackendStopped frees the port so withAnswer can serve a fixed body there. It always restarts
 * BackendServer on the same port, so later tests keep the same base URL.
 */
package com.brinorel.robotmobile

import android.app.Activity
import android.content.ContextWrapper
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import backend.BackendServer
import com.brinorel.baselib.Global
import androidx.lifecycle.ViewModelProvider
import com.brinorel.setting.ui.aboutus.AboutActivity
import com.brinorel.setting.ui.aboutus.AboutUsViewModel
import com.brinorel.setting.model.request.UpdatePasswordReq
import com.brinorel.setting.net.RetrofitClient
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

/** The version row of the about page against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    companion object {
        /**
         * The records file sits in a fresh temporary directory; the "files" directory beside it
         * holds the apk files the records point at.
         */
        private val data: File = Files.createTempDirectory("backend").toFile().resolve("app_versions.json")
        /**
         * Port 0 lets the server choose a free port, and baseUrl carries that port. The field is a
         * var because withBackendStopped replaces the server.
         */
        private var server = BackendServer(0, data).start().also { Global.baseURl = it.baseUrl() }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * versionNo sets the id, the name "v<no>" and the file "files/v<no>.apk". The page shows
     * version code 1, so versionNo 2 is newer and 1 is the same version.
     */
    private fun record(versionNo: Int, isForce: String) = """{"appId":"YOUR_APP_ID","createTime":1,"creator":"a","id":$versionNo,
        "isDeleted":"0","isForce":"$isForce","remark":"新功能","type":null,"updateTime":1,"versionFile":"files/v$versionNo.apk",
        "versionLogoFile":null,"versionName":"v$versionNo","versionNo":$versionNo}"""

    /** Taps the version row with [records] on the server; returns the about page. */
    private fun checkWith(vararg records: String): AboutActivity {
        // With no records, the file holds "[]".
        data.writeText(records.joinToString(",", "[", "]"))
        data.parentFile.resolve("files").mkdirs()
        // Only v2.apk exists, so only a download of version 2 has a file to fetch.
        data.parentFile.resolve("files/v2.apk").writeText("apk v2")
        Host.start()
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // Tapping the row that shows the installed version starts the check.
        compose.onNodeWithText("1.0.0(1)").performClick()
        return about
    }

    private fun downloaded(about: AboutActivity): File {
        // The download is expected in the app's external files directory, named after the appId.
        val apk = File(about.getExternalFilesDir(null), "YOUR_APP_ID.apk")
        // Waits until the whole file has been written, not just until it exists.
        Host.await { apk.isFile && apk.readText() == "apk v2" }
        return apk
    }

    @Test
    fun newerForcedVersionDownloadsAtOnce() {
        // Of the two records, version 2 is newer and forced, so it downloads without a dialog.
        val about = checkWith(record(1, "0"), record(2, "1"))
        downloaded(about)
    }

    @Test
    fun newerVersionAsksFirstThenDownloads() {
        val about = checkWith(record(2, "0"))
        // A newer version that is not forced first shows a dialog with the remark; only the
        // positive button starts the download.
        Host.await { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("新功能", dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        downloaded(about)
    }

    @Test
    fun sameVersionToastsLatest() {
        // The same version gives a toast and no dialog.
        checkWith(record(1, "1"))
        Host.await { Host.lastToast() == "已经是最新版" }
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun noRecordDoesNothingAndAnErrorAnswerToastsItsMessage() {
        val about = checkWith()
        // The page is the owner, so the provider returns the view model the page already uses, and
        // isLoading shows when the check has ended.
        val vm = ViewModelProvider(about)[AboutUsViewModel::class.java]
        Host.await { vm.isLoading.value == false }
        assertNull(Host.lastToast())
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(File(about.getExternalFilesDir(null), "YOUR_APP_ID.apk").exists())
        // A nonzero code in the answer is shown as a toast of its message.
        withAnswer({ """{"code":500,"message":"服务维护中","data":null}""" }) {
            compose.onNodeWithText("1.0.0(1)").performClick()
            Host.await { Host.lastToast() == "服务维护中" }
        }
    }

    @Test
    fun aNewerVersionFoundAfterARotationIsOfferedOnTheNewPage() {
        // The latch holds the server's answer until after recreate, so the answer arrives only
        // once the first page is gone.
        val answer = CountDownLatch(1)
        withAnswer({ answer.await(); """{"code":0,"message":"ok","data":${record(2, "0")}}""" }) {
            Host.start()
            val page = Robolectric.buildActivity(AboutActivity::class.java).setup()
            compose.onNodeWithText("1.0.0(1)").performClick()
            val rotated = page.recreate().get()
            answer.countDown()
            // waitForIdle lets Compose settle after the recreation, for this test and the next.
            Host.await { compose.waitForIdle(); ShadowDialog.getLatestDialog() != null }
            // The dialog's context may be wrapped, so baseContext is unwrapped until an Activity
            // appears; it must be the recreated page.
            var host = ShadowDialog.getLatestDialog().context
            while (host !is Activity) host = (host as ContextWrapper).baseContext
            assertSame(rotated, host)
        }
    }

    @Test
    fun requestBodiesStayOutOfTheLog() {
        // Collects the records published to the java.util.logging logger named after OkHttpClient.
        val lines = mutableListOf<String>()
        val log = Logger.getLogger(OkHttpClient::class.java.name)
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { lines += record.message }
            override fun flush() {}
            override fun close() {}
        }
        Host.start()
        log.addHandler(handler)
        try {
            // The call's outcome does not matter, only what was logged; both password fields
            // contain "secret", so any logged body would match.
            runCatching { runBlocking { RetrofitClient.instance.updatePassword(UpdatePasswordReq("9", "new-secret", "old-secret")) } }
        } finally {
            log.removeHandler(handler)
        }
        assertTrue(lines.any { "user/resetPwd" in it })
        assertFalse(lines.any { "secret" in it })
    }

    @Test
    fun serverDownToastsTheNetworkFailure() {
        // With the server stopped, nothing listens on the port, so the check fails.
        withBackendStopped {
            checkWith(record(2, "1"))
            Host.await { Host.lastToast() == "网络请求失败" }
        }
    }

    /** Runs [block] with a server on the backend's port that answers every request with [body]. */
    private fun withAnswer(body: () -> String, block: () -> Unit) = withBackendStopped { port ->
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/") { exchange ->
            val bytes = body().toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        try {
            server.start()
            block()
        } finally {
            // stop(0) releases the port at once, before withBackendStopped restarts BackendServer
            // on it.
            server.stop(0)
        }
    }

    /** Runs [block] with the backend stand-in stopped, its port free, and starts it again after. */
    private fun withBackendStopped(block: (port: Int) -> Unit) {
        server.stop()
        // The port is taken from the base URL so the restarted server reuses it.
        val port = java.net.URI(Global.baseURl).port
        try {
            block(port)
        } finally {
            // Runs even when block fails, so later tests still find a server at the same base URL.
            server = BackendServer(port, data).start()
        }
    }
}
