/*
 * Draws a small badge for a coin code in Compose. CoinBadge asks CoinIcons for path layers; if
 * there are any, coinVector turns them into an ImageVector that is painted as an image. If there
 * are none, it draws a colored circle with a letter instead. Each branch carries its own test tag,
 * so UI tests can tell which one rendered.
 */
package net.telnoza.desktop

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.telnoza.shared.CoinIcons
import net.telnoza.shared.CoinLayer

/**
 * Test tag on the vector-glyph branch.
 */
const val COIN_ICON_TAG = "coin-icon"
/**
 * Test tag on the dot fallback branch.
 */
const val COIN_DOT_TAG = "coin-dot"

/**
 * The coin for [code]: a vector glyph built from [CoinIcons]'s path data when there is one,
 * otherwise a colored dot showing the coin's letter.
 */
@Composable
fun CoinBadge(code: String, size: Dp = 18.dp, modifier: Modifier = Modifier) {
    val layers = CoinIcons.of(code)
    if (layers != null) {
        // The vector is cached by remember and keyed on the layers list, so it is rebuilt only
        // when CoinIcons returns a list that is not equal to the previous one.
        val painter = rememberVectorPainter(remember(layers) { coinVector(layers) })
        Image(
            painter = painter,
            contentDescription = null,
            modifier = modifier.size(size).testTag(COIN_ICON_TAG),
        )
    } else {
        Box(
            modifier = modifier
                .size(size)
                .clip(CircleShape)
                .background(Color(CoinIcons.dotArgb(code)))
                .testTag(COIN_DOT_TAG),
            contentAlignment = Alignment.Center,
        ) {
            // The letter scales with the badge using the raw dp number as sp: the default 18.dp
            // gives 18 × 0.55 = 9.9.sp.
            Text(
                text = CoinIcons.letter(code),
                color = Color.White,
                fontSize = (size.value * 0.55f).sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * Assemble a 32×32-viewport vector from coin layers. Every layer fills explicitly with its
 * own color.
 */
fun coinVector(layers: List<CoinLayer>): ImageVector =
    ImageVector.Builder(
        defaultWidth = 32.dp,
        defaultHeight = 32.dp,
        viewportWidth = 32f,
        viewportHeight = 32f,
    ).apply {
        for (layer in layers) {
            // Layers are added in list order, so later layers paint over earlier ones. With
            // EvenOdd, nested subpaths inside a layer cut holes instead of filling solid.
            addPath(
                pathData = addPathNodes(layer.d),
                pathFillType = if (layer.evenOdd) PathFillType.EvenOdd else PathFillType.NonZero,
                fill = SolidColor(Color(layer.argb)),
            )
        }
    }.build()
