package net.telnoza.desktop

import androidx.compose.foundation.MarqueeSpacing
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.buy_down
import net.telnoza.desktop.generated.buy_up
import net.telnoza.desktop.generated.prediction_market_t
import net.telnoza.desktop.generated.range_ec92
import net.telnoza.desktop.generated.recent_wins
import net.telnoza.desktop.generated.s_range_up_to_r_return
import net.telnoza.desktop.generated.s_up_down_up_to_r_return
import net.telnoza.desktop.generated.touch_aa86
import net.telnoza.desktop.generated.u_fixed_return_s_r_won_p
import net.telnoza.desktop.generated.u_prediction_market_o_won_p
import net.telnoza.shared.Api
import net.telnoza.shared.Promo
import net.telnoza.shared.Win
import net.telnoza.shared.Wins
import org.jetbrains.compose.resources.stringResource

const val WINS_TICKER_TAG = "wins-ticker"

/**
 * Horizontally scrolling ticker of recent wins mixed with promo lines.
 * Each phrase is formed by the shared formatter ([Wins.line], [Wins.promoLine]);
 * this only paints them as one long scrolling line.
 *
 * Both feeds are read on [deskIo] and refreshed periodically; a failed read
 * keeps the previous content. Nothing is shown until the first wins read
 * succeeds, or when there is nothing to show.
 */
@Composable
fun WinsTicker(
    modifier: Modifier = Modifier,
    // Promo feed; overridable for tests.
    loadPromos: suspend () -> List<Promo> = { Api.promos() },
    // Blocking network read -- dispatched to deskIo below so nothing on the
    // Main thread ever blocks; overridable for tests.
    load: suspend () -> List<Win> = { Api.wins() },
) {
    var rows by remember { mutableStateOf<List<Win>?>(null) }
    var promos by remember { mutableStateOf<List<Promo>>(emptyList()) }
    // Keyed on Unit, so each loop starts once per entry into composition and keeps the load lambda
    // it first saw; passing a new lambda later does not restart it.
    LaunchedEffect(Unit) {
        while (true) {
            runCatching {
                // Blocking network read: dispatch to IO, stay on Main.
                withContext(deskIo) { load() }
            }.onSuccess { rows = it } // a failed refresh keeps the previous wins untouched
            // The delay runs after failures too, so a failed read is retried on the same 30-second
            // cadence.
            delay(30_000)
        }
    }
    // The promo feed refreshes on a slower cadence; failures likewise keep
    // the last list.
    LaunchedEffect(Unit) {
        while (true) {
            runCatching {
                withContext(deskIo) { loadPromos() }
            }.onSuccess { promos = it }
            // Five minutes between promo reads, successful or not.
            delay(300_000)
        }
    }
    // Resolve the strings up front so the formatters below get plain values.
    val bt = stringResource(Res.string.u_fixed_return_s_r_won_p)
    val pt = stringResource(Res.string.u_prediction_market_o_won_p)
    val up = stringResource(Res.string.buy_up)
    val down = stringResource(Res.string.buy_down)
    val rangeW = stringResource(Res.string.range_ec92)
    val sideW = sideWords()
    val touchW = stringResource(Res.string.touch_aa86)
    val tag = stringResource(Res.string.recent_wins)
    val udT = stringResource(Res.string.s_up_down_up_to_r_return)
    val rgT = stringResource(Res.string.s_range_up_to_r_return)
    val pmT = stringResource(Res.string.prediction_market_t)

    // Until the first wins read succeeds, rows stays null and nothing renders, even if promos have
    // already loaded.
    val list = rows ?: return
    // The shared pure formatter forms each phrase - never reimplemented here.
    val winLines = list.mapNotNull { w ->
        Wins.line(w, bt, pt) { play, side ->
            Wins.sideText(
                play,
                side,
                { k ->
                    when (k) {
                        // Code 0 yields no side word; codes above 3 fall through to sideW.
                        0 -> null
                        1 -> up
                        2 -> down
                        3 -> rangeW
                        else -> sideW(k)
                    }
                },
                { p ->
                    when (p) {
                        // Only codes 2 and 3 carry a word here; every other code yields null.
                        2 -> rangeW
                        3 -> touchW
                        else -> null
                    }
                },
            )
        }
    }
    val promoLines = promos.mapNotNull {
        Wins.promoLine(it, udT, rgT, pmT)
    }
    val lines = Wins.mix(winLines, promoLines)
    // If both feeds format to nothing, the ticker draws nothing.
    if (lines.isEmpty()) return
    // Loop every phrase in one joined string with a wide separator gap so the
    // run reads as distinct, scrolling continuously.
    val joined = lines.joinToString(TICKER_SEP) { it.text }
    val winColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.85f)
    val promoColor = MaterialTheme.colorScheme.onSurfaceVariant
    val sepColor = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f)
    // Colored by kind: wins in the primary color, promos in onSurfaceVariant,
    // separators dimmed.
    val annotated = buildAnnotatedString {
        lines.forEach { l ->
            withStyle(SpanStyle(color = if (l.win) winColor else promoColor)) { append(l.text) }
            // The separator follows every phrase, including the last, so the marquee's wrap point
            // gets the same gap as the joins; joined has no trailing separator.
            withStyle(SpanStyle(color = sepColor)) { append(TICKER_SEP) }
        }
    }
    Box(
        modifier = modifier.fadeEdges(24.dp),
    ) {
        // The marquee shows only a slice at a time, so the semantics carry the whole joined text,
        // prefixed by tag.
        Text(
            text = annotated,
            style = MaterialTheme.typography.labelSmall,
            maxLines = 1,
            modifier = Modifier
                .fillMaxWidth()
                // Continuous left scroll, looping indefinitely.
                .basicMarquee(
                    iterations = Int.MAX_VALUE,
                    // TICKER_SEP already carries the gap - keep it visible.
                    spacing = MarqueeSpacing(0.dp),
                )
                .semantics { contentDescription = "$tag $joined" }
                .testTag(WINS_TICKER_TAG),
        )
    }
}

/**
 * Side words for the side codes above range (3), which the ticker passes on to [Wins.sideText].
 * No such side has a word yet, so every code gets null and the phrase carries the play word alone.
 */
@Composable
internal fun sideWords(): (Int) -> String? = { null }

// Wide separator between the scrolling phrases so they read as distinct items.
private const val TICKER_SEP = "　　·　　"

// Horizontal edge fade: linear ramps from transparent at the ends to opaque
// at [width] (capped at half the width), applied via offscreen DstIn.
fun Modifier.fadeEdges(width: Dp): Modifier =
    this.graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
        .drawWithContent {
            drawContent()
            // Capping at half the width keeps the gradient stops ordered: a 30 px box with a 24 px
            // fade gets edge 15, giving stops 0, 0.5, 0.5, 1.
            val edge = width.toPx().coerceAtMost(size.width / 2f)
            // A zero-width box gives edge 0 here, which also avoids dividing by size.width in the
            // stops.
            if (edge <= 0f) return@drawWithContent
            // DstIn keeps the content only where the mask is opaque. The Offscreen layer confines
            // this to the ticker's pixels rather than what lies behind it.
            drawRect(
                brush = Brush.horizontalGradient(
                    0f to Color.Transparent,
                    edge / size.width to Color.Black,
                    1f - edge / size.width to Color.Black,
                    1f to Color.Transparent,
                ),
                blendMode = BlendMode.DstIn,
            )
        }
