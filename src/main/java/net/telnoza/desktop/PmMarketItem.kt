/*
 * Renders one selectable market card in a Compose lazy list, with its title, display price, an
 * optional bar, an optional note for the original title, and either outcome prices or a status
 * line, followed by an end date. All cards from one PmMarketItem share pickedState. Each card
 * reads that state to decide its highlight, and a click writes its own id there. Setting a new id
 * therefore moves the highlight to that card and clears it from the card picked before.
 */
package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import kotlin.ranges.coerceIn

import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.original
import net.telnoza.desktop.generated.price_e0ff
import net.telnoza.desktop.generated.probability
import net.telnoza.shared.DateFmt
import net.telnoza.shared.Pm
import net.telnoza.shared.PmCardStatus
import net.telnoza.shared.PmMarket

import org.jetbrains.compose.resources.stringResource

// Card for one market in the lazy list; a click marks it as the picked one.
class PmMarketItem(
    private val items: List<PmMarket>,
    private val pickedState: MutableState<Long?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // The index i must be within items, or the lookup throws. Reading pickedState.value during
        // composition makes this card recompose whenever the picked id changes.
        val m = items[i]; val picked = pickedState.value; val sel = picked == m.id
        val scheme = MaterialTheme.colorScheme
        Column(Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(if (sel) scheme.primary.copy(alpha = 0.06f) else scheme.surface)
            .border(1.dp, if (sel) scheme.primary.copy(alpha = 0.55f) else scheme.outline, RoundedCornerShape(10.dp))
            .clickable { pickedState.value = m.id }
            .padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(m.title, Modifier.weight(1f),
                    fontWeight = if (sel) FontWeight.SemiBold else FontWeight.Normal,
                    style = MaterialTheme.typography.bodyMedium)
                // The number comes from Pm.midDisplay. The suffix string is picked by pricing
                // alone: pricing 2 uses price_e0ff and every other value uses probability.
                Text(Pm.midDisplay(m.quote.midBp, m.pricing, m.quote.open) + " " + stringResource(if (m.pricing == 2) Res.string.price_e0ff else Res.string.probability),
                    color = scheme.onSurface, fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelLarge)
            }
            // Probability bar only for open markets that are not price-based (pricing 2).
            if (m.quote.open && m.pricing != 2) {
                // The clamp keeps the fraction within 0 to 1. For example, 6500 gives 0.65, while
                // 12000 is clamped to 10000 and gives 1.0, so the fill never runs past the track.
                val frac = m.quote.midBp.coerceIn(0, 10000) / 10000f
                Box(Modifier.fillMaxWidth().height(4.dp).clip(RoundedCornerShape(50))
                    .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.071f))) {
                    // The inner box fills only frac of the outer track's width, drawn over the
                    // dimmed full-width background.
                    Box(Modifier.fillMaxWidth(frac).height(4.dp).clip(RoundedCornerShape(50))
                        .background(pmProbBar()))
                }
            }
            // "Original" note, when Pm.showsOriginal applies to the title.
            if (Pm.showsOriginal(m.lang, m.titleLang, m.translated)) {
                Dim(stringResource(Res.string.original))
            }
            if (m.quote.open) {
                // 2 outcomes -> green/red pair; 3+ outcomes -> neutral per-outcome prices.
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    m.outcomes.forEachIndexed { idx, name ->
                        val priceBp = m.quote.buyBp.getOrElse(idx) { 0 }
                        val label = "$name ${Pm.bpPrice(priceBp)}"
                        val color = when (m.outcomes.size) {
                            // The first of the two outcomes takes UpDown.up() and the second takes
                            // UpDown.down().
                            2 -> if (idx == 0) UpDown.up() else UpDown.down()
                            else -> MaterialTheme.colorScheme.onSurfaceVariant
                        }
                        Text(label, color = color, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelMedium)
                    }
                }
            } else Dim(PmCardStatus.cardText(m, pmCardLabels()), Modifier.testTag("pm-card-status"))
            // The end-date line is added only when DateFmt.endsAt returns a non-empty string.
            DateFmt.endsAt(m.closeAt).takeIf { it.isNotEmpty() }?.let { Dim(it) }
        }
    }
}
