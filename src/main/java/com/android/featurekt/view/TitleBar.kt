/*
 * Draws a 50dp white, flat top bar whose content is one full-size Box with up to three overlapping
 * layers drawn in order: an optional back arrow at the start, the bold title centred over the
 * whole width, and right-aligned text that reports taps. The caller supplies both click handlers,
 * and their defaults do nothing.
 */
package com.android.featurekt.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.featurekt.ext.clickableNoRipple
import com.android.featurekt.theme.text_Second

/**
 * 标题栏
 **/
@Composable
fun TitleBar(
    text: String,
    showBack: Boolean = true,
    rightText: String = "",
    rightClick: () -> Unit = {},
    backClick: () -> Unit = {},
) {
    // Absolute padding sets only the left inset to 4dp and gives the other sides zero, so the
    // layers span the full bar height.
    TopAppBar(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp),
        backgroundColor = Color.White,
        elevation = 0.dp,
        contentPadding = PaddingValues.Absolute(left = 4.dp)
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.CenterStart
        ) {

            // With showBack false no back button is composed, and the title keeps its position
            // because it is centred on its own layer.
            if (showBack) {
                // The height fraction applies to the bar's content height, so 0.6 of 50dp gives a
                // 30dp-tall button.
                IconButton(
                    modifier = Modifier.fillMaxHeight(0.6f),
                    onClick = backClick,
                    content = {
                        Icon(
                            imageVector = Icons.Outlined.ArrowBack,
                            contentDescription = "Back",
                            tint = text_Second
                        )
                    }
                )
            }

            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                // A title wider than the bar is cut to one line with an ellipsis at the full bar
                // width, not at the space between the side items.
                Text(
                    text = text,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.Black,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }

            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Because the clickable modifier comes before padding, the 15dp end padding is
                // part of the tap area, so an empty rightText still leaves a padded, tappable
                // region.
                Text(
                    text = rightText,
                    fontSize = 14.sp,
                    color = text_Second,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier
                        .clickableNoRipple(onClick = { rightClick() })
                        .padding(end = 15.dp)
                )
            }
        }

    }
}
