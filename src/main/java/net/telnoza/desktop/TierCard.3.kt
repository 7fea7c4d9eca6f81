package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.current
import net.telnoza.shared.Tier
import net.telnoza.shared.TierLevel
import net.telnoza.shared.TierText

/**
 * Horizontal track with a background bar, a fill bar of [fill] (0–1) and one node per level,
 * spread evenly along the bar with the first and last nodes aligned to the edges.
 */
@Composable
private fun TierTrack(t: Tier, w: TierWords, fill: Double, modifier: Modifier = Modifier) {
    val cs = MaterialTheme.colorScheme
    val n = t.levels.size
    Layout(
        modifier = modifier.fillMaxWidth(),
        content = {
            Box(
                Modifier
                    .height(4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(cs.onSurface.copy(alpha = 0.10f))
            )
            Box(
                Modifier
                    .height(4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(cs.primary)
                    .testTag("tier-fill")
            )
            t.levels.forEachIndexed { i, l ->
                val st = TierText.state(t, l)
                val on = st != TierText.State.TODO
                // This must match the x placement in the measure policy, or circles drift off the
                // bar ends.
                val align = when (i) {
                    0 -> Alignment.Start
                    n - 1 -> Alignment.End
                    else -> Alignment.CenterHorizontally
                }
                val text = when (i) {
                    0 -> TextAlign.Start
                    n - 1 -> TextAlign.End
                    else -> TextAlign.Center
                }
                Column(
                    Modifier.testTag("tier-node-${l.tier}"),
                    verticalArrangement = Arrangement.spacedBy(3.dp),
                    horizontalAlignment = align
                ) {
                    Box(
                        Modifier
                            .size(26.dp)
                            .clip(CircleShape)
                            .background(if (on) cs.primary else cs.surface)
                            .border(2.dp, if (on) cs.primary else cs.onSurface.copy(alpha = 0.12f), CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            when (st) {
                                TierText.State.DONE -> "\u2713"
                                TierText.State.NOW -> "\u2605"
                                TierText.State.TODO -> ""
                            },
                            color = if (on) cs.onPrimary else cs.onSurfaceVariant,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                    Box(Modifier.height(6.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(l.name, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium)
                        if (st == TierText.State.NOW) {
                            Text(
                                stringResource(Res.string.current),
                                modifier = Modifier.padding(start = 4.dp)
                                    .clip(RoundedCornerShape(6.dp))
                                    .background(cs.primary.copy(alpha = 0.08f))
                                    .padding(horizontal = 7.dp, vertical = 1.dp)
                                    .testTag("tier-now"),
                                color = cs.primary,
                                fontWeight = FontWeight.SemiBold,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                    }
                    Text(condText(l, w), color = cs.onSurfaceVariant, textAlign = text, style = MaterialTheme.typography.bodySmall)
                    Text(payoutPct(l.bonusBp), fontWeight = FontWeight.SemiBold, textAlign = text, style = MaterialTheme.typography.bodySmall)

                    Text(
                        noteText(t, l, true),
                        modifier = Modifier.testTag("tier-note-${l.tier}"),
                        color = if (on) cs.primary else cs.onSurfaceVariant,
                        fontWeight = if (on) FontWeight.SemiBold else FontWeight.Normal,
                        textAlign = text, style = MaterialTheme.typography.labelMedium
                    )
                }
            }
        },
        // Children: [0] background bar, [1] fill bar, [2..] one column per level.
        measurePolicy = remember(fill, n) {
            // Children are read by index, so the content order above must stay as it is.
            MeasurePolicy { measurables, constraints ->
                val totalW = constraints.maxWidth
                val dotPx = 26.dp.roundToPx()
                val half = dotPx / 2
                // The bar runs from the first node's centre to the last node's centre, so it is
                // one circle narrower than the row. With totalW 400px and a 26px circle, the bar
                // is 374px wide and starts at x 13. It is clamped so a row narrower than one
                // circle gives 0, not a negative width.
                val trackW = (totalW - dotPx).coerceAtLeast(0)
                val base = measurables[0].measure(Constraints.fixed(trackW, 4.dp.roundToPx()))
                // The fill is clamped to 0–1 and truncated. With fill 0.5 on a 374px bar, 187px
                // are filled.
                val fillPx = (trackW * fill.coerceIn(0.0, 1.0)).toInt()
                val filledP = measurables[1].measure(Constraints.fixed(fillPx, 4.dp.roundToPx()))
                // Each column gets an equal share of the width, capped at 200dp. With 900px and 3
                // levels the share is 300px, then the cap applies. With one level it gets the
                // whole width, which also avoids dividing by n - 1.
                val labelMaxW = minOf(200.dp.roundToPx(), if (n > 1) totalW / n else totalW)
                val labels = measurables.drop(2).map { m ->
                    m.measure(Constraints(maxWidth = labelMaxW.coerceAtLeast(dotPx)))
                }
                // The row is as tall as the tallest column. With no levels it falls back to one
                // circle's height.
                val totalH = labels.maxOfOrNull { it.height } ?: dotPx
                layout(totalW, totalH) {
                    // Bars are vertically centred on the node circles.
                    val trackY = half - 2.dp.roundToPx()
                    base.place(half, trackY)
                    filledP.place(half, trackY)
                    labels.forEachIndexed { i, p ->
                        val cx = half + if (n > 1) trackW * i / (n - 1) else 0
                        // The first and last columns sit flush with the edges. Their Start and End
                        // alignment then puts their circles exactly on the bar's ends.
                        val x = when (i) {
                            0 -> 0
                            n - 1 -> totalW - p.width
                            else -> cx - p.width / 2
                        }
                        // The clamp keeps wide middle columns from spilling past either edge.
                        p.place(x.coerceIn(0, (totalW - p.width).coerceAtLeast(0)), 0)
                    }
                }
            }
        }
    )
}
