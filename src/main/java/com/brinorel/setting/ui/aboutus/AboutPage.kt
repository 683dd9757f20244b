/*
 * Builds the about screen in Jetpack Compose: AboutPage stacks a title bar, the FubaoLogo header
 * and the AboutDetail rows on a gray background. Each row is drawn by ContentItem, which takes a
 * label, a trailing value and an optional click action. Three rows open web pages through
 * toFubaoWebPage, which packs a WebInfo into an Intent for WebViewActivity. The version row passes
 * its click to AboutUsViewModel.getAppUpdate. AboutPage and AboutDetail both cast LocalContext to
 * AboutActivity, so the screen has to be shown inside that activity.
 */
package com.brinorel.setting.ui.aboutus

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.rememberImagePainter
import com.android.featurekt.theme.background_Gray
import com.android.featurekt.theme.text_Hint
import com.android.featurekt.theme.text_Normal
import com.android.featurekt.view.TitleBar
import com.blankj.utilcode.util.AppUtils
import com.brinorel.baselib.Global
import com.brinorel.baselib.model.WebInfo
import com.brinorel.setting.R
import com.github.lzyzsd.jsbridge.webview.WebViewActivity

/**
 * 关于我们页面
 */

@Composable
fun AboutPage(
    model: AboutUsViewModel = viewModel()
) {
    // The cast throws ClassCastException if any other context hosts the composition; the activity
    // is needed so the back button can finish the screen.
    val activity = LocalContext.current as AboutActivity

    Column(
        modifier = Modifier
            .background(color = background_Gray)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TitleBar(
            text = stringResource(R.string.about_us),
            backClick = remember(activity) {
                {
                    activity.finish()
                }
            }
        )

        FubaoLogo()
        AboutDetail(model)
    }
}

//关于我们Logo
@Composable
fun FubaoLogo() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.White),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The divider sits at the top of the white box and separates the title bar from the
            // logo area.
            Divider(color = background_Gray)
            Spacer(modifier = Modifier.height(32.dp))
            // Coil loads the drawable by resource id; with ContentScale.Crop the image fills the
            // 80dp square and loses its edges if its aspect ratio differs.
            Image(
                painter = rememberImagePainter(
                    data = R.drawable.ic_app_logo
                ),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(80.dp)
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(text = stringResource(id = R.string.app_name))
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

//关于我们详细内容
@Composable
fun AboutDetail(vm: AboutUsViewModel) {
    // This is the same cast as in AboutPage; the activity serves as the Context for string lookups
    // and startActivity, and is passed to the view model.
    val activity = LocalContext.current as AboutActivity

    // There is no Column here, so these spacers and rows are emitted into the caller's Column and
    // stack vertically there.
    Spacer(modifier = Modifier.height(8.dp))
    ContentItem(
        name = stringResource(id = R.string.privacy_clause),
        value = "",
        click = remember(activity) {
            {
                toFubaoWebPage(
                    activity,
                    WebInfo(
                        activity.getString(R.string.privacy_clause),
                        Global.URL_PRIVATE_PROTOCOL,
                        0
                    )
                )
            }
        })
    ContentItem(
        name = stringResource(id = R.string.user_agreement),
        value = "",
        click = remember(activity) {
            {
                toFubaoWebPage(
                    activity,
                    WebInfo(
                        activity.getString(R.string.user_agreement),
                        Global.URL_USER_PROTOCOL,
                        0
                    )
                )
            }
        })
    // The value shows the version name followed by the code in parentheses, for example name 2.3.1
    // and code 45 give "2.3.1(45)". A click asks the view model for an update check and passes it
    // the activity.
    ContentItem(
        name = stringResource(id = R.string.version_update),
        value = "${AppUtils.getAppVersionName()}(${AppUtils.getAppVersionCode()})",
        click = remember(vm, activity) {
            {
                vm.getAppUpdate(
                    appId = "YOUR_APP_ID",
                    activity
                )
            }
        })

    Spacer(modifier = Modifier.height(8.dp))
    // The extra 8dp spacer sets this row apart as its own group; its value shows the
    // Global.URL_COMPANY text, cut with an ellipsis when it is too long.
    ContentItem(
        name = stringResource(id = R.string.official_website),
        value = Global.URL_COMPANY,
        click = remember(activity) {
            {
                toFubaoWebPage(
                    activity,
                    WebInfo(
                        activity.getString(R.string.official_website),
                        Global.URL_COMPANY,
                        0
                    )
                )
            }
        })
}

@Composable
fun ContentItem(
    name: String,
    value: String,
    hideArrow: Boolean = false,
    click: (() -> Unit)? = null
) {
    // Each row draws a divider above itself, so consecutive rows are separated by a gray line.
    Divider(color = background_Gray)
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .background(color = Color.White)
            .clickable(onClick = remember(click) {
                {
                    if (click != null) {
                        click()
                    }
                }
            })
            .padding(start = 16.dp, end = 10.dp)
    ) {
        // These references let the name hug the start edge while both the arrow box and the value
        // anchor to the end edge.
        val (leftRef, arrowRef, valueRef) = createRefs()
        Text(
            text = name,
            color = text_Normal,
            fontSize = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.constrainAs(leftRef) {
                start.linkTo(parent.start)
                centerVerticallyTo(parent)
                width = Dimension.wrapContent
            }
        )

        // The 36dp box keeps its space even when hideArrow is true, so values line up whether or
        // not an arrow is drawn; the icon fills 80% of that width.
        Box(
            modifier = Modifier
                .constrainAs(arrowRef) {
                    end.linkTo(parent.end)
                    centerVerticallyTo(parent)
                }
                .width(36.dp)
                .height(50.dp)
                .fillMaxHeight(),
            contentAlignment = Alignment.CenterEnd
        ) {
            if (hideArrow.not()) {
                Icon(
                    Icons.Default.KeyboardArrowRight,
                    null,
                    tint = text_Hint,
                    modifier = Modifier
                        .fillMaxHeight(1f)
                        .fillMaxWidth(0.8f)
                )
            }
        }

        // This text and the arrow box both link to the parent end; the 24dp end padding shifts the
        // visible value left so it sits beside the arrow instead of under it.
        Text(
            text = value,
            color = text_Hint,
            fontSize = 16.sp,
            textAlign = TextAlign.End,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier
                .constrainAs(valueRef) {
                    end.linkTo(parent.end)
                    centerVerticallyTo(parent)
                    width = Dimension.wrapContent
                }
                .padding(end = 24.dp)
        )

    }
}

/**
 * The three WebInfo fields go in as extras under the keys "title", "url" and "fromType", so the
 * receiving activity has to read the same keys. Every caller here passes AboutActivity, so the
 * activity starts without a new-task flag.
 */
fun toFubaoWebPage(context: Context, webInfo: WebInfo) {
    val intent = Intent(context, WebViewActivity::class.java)
    intent.putExtra("title", webInfo.title)
    intent.putExtra("url", webInfo.url)
    intent.putExtra("fromType", webInfo.fromType)
    context.startActivity(intent)
}
