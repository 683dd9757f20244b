/*
 * Shows a web page inside a rounded grey column, with a title bar on top and the web view filling
 * the rest. The host activity's `fromType` decides the layout. When it is 0, the title bar's click
 * closes the activity. When it is 1, a two-button row is added at the bottom and system back
 * presses are captured while the page is composed. `WebView` builds the platform view once, then
 * loads the URL and runs a short scroll sequence on each update.
 */
package com.brinorel.setting.ui.web

import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.android.featurekt.theme.background_Gray
import com.android.featurekt.view.TitleBar
import com.brinorel.baselib.model.WebInfo
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun WebPage(
    model: WebViewModel = viewModel(),
    titleStr: String,
    webInfo: WebInfo
) {
    // The cast requires the composable to be hosted by a `WebActivity`; any other context throws a
    // `ClassCastException` here.
    val activity = LocalContext.current as WebActivity
    val onBackPressedDispatcher = activity.onBackPressedDispatcher

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(background_Gray, RoundedCornerShape(12.dp))
            .clip(RoundedCornerShape(12.dp))
    ) {
        Box(
            modifier = Modifier
                .height(50.dp)
        ) {
            // The second argument is true for every `fromType` except 1. The click lambda acts
            // only for 0, so for a value such as 2 the click does nothing.
            TitleBar(
                titleStr,
                webInfo.fromType != 1,
            ) {
                if (webInfo.fromType == 0)
                    activity.finish()
            }
        }
        Divider(
            color = background_Gray,
            thickness = 0.5.dp
        )
        // `weight(1f)` gives the web area whatever height is left after the 50dp title box and the
        // divider, and also the 60dp button row when it is shown.
        Box(
            modifier = Modifier
                .weight(1f)
                .padding(top = 2.dp)
        ) {
            WebView(webInfo.url)
        }
        if (webInfo.fromType == 1) {
            Row (
                modifier = Modifier
                    .height(60.dp)
                    .fillMaxWidth()
                    .padding(20.dp, 8.dp, 20.dp, 12.dp)
                    .align(Alignment.CenterHorizontally)
            ) {
                // The left button passes 1 and the right button passes 2 to `backFinish`, so the
                // activity can tell which one was pressed.
                Button(
                    onClick = {
                        activity.backFinish(1)
                    },
                    modifier = Modifier
                        .width(120.dp)
                        .height(40.dp)
                ) {
                    Text(text = "< 返回")
                }
                Spacer(Modifier.weight(1f))
                Button(
                    onClick = {
                        activity.backFinish(2)
                    },
                    modifier = Modifier
                        .width(120.dp)
                        .height(40.dp)
                ) {
                    Text(text = "确定")
                }
            }
            // Swallows the system back press while this page is shown
            val callback = remember {
                // The callback is enabled from construction, and its empty body means the
                // dispatcher consumes each back press without doing anything.
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                    }
                }
            }
            // `remember` keeps one callback instance across recompositions, so the instance
            // removed in `onDispose` is the same one that was added. With a `Unit` key,
            // registration happens once each time this branch enters composition.
            DisposableEffect(Unit) {
                onBackPressedDispatcher.addCallback(callback)
                onDispose {
                    callback.remove()
                }
            }
        }
    }
}

@Composable
fun WebView(url: String) {
    AndroidView(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(1f),
        factory = { context ->
            WebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // These settings are applied once, when the view is created in `factory`, and are
                // not reapplied on recomposition.
                settings.apply {
                    javaScriptEnabled = true
                    javaScriptCanOpenWindowsAutomatically = true
                    domStorageEnabled = true
                    allowFileAccess = true
                    useWideViewPort = true
                    allowContentAccess = true
                    loadsImagesAutomatically = true
                    mediaPlaybackRequiresUserGesture = false
                }
                // A default `WebViewClient` keeps link navigation inside this view instead of
                // handing it to another app.
                webViewClient = android.webkit.WebViewClient()
            }
        },
        update = { webView ->
            webView.loadUrl(url)
            MainScope().launch {
                // Each update calls `loadUrl` and then launches this sequence on the main thread:
                // scroll down 1000 px, wait 800 ms, then return to the top.
                webView.scrollBy(0, 1000)
                delay(800)
                webView.scrollTo(0, 0)
            }
        }
    )
}
