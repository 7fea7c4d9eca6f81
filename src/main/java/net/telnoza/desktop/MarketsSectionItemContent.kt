/*
 * Renders one row of a lazy markets list, reading the market at the given index from a shared
 * list. Selection is a single id held in `picked` and shared by all rows, so at most one row shows
 * as selected. `localized` decides how the category is shown, and `priceAvailable` decides whether
 * the probability column shows a price.
 */
package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.expiry
import net.telnoza.desktop.generated.liquidity
import net.telnoza.desktop.generated.probability
import net.telnoza.desktop.generated.volume
import net.telnoza.shared.DateFmt
import net.telnoza.shared.Fmt
import net.telnoza.shared.Market
import org.jetbrains.compose.resources.stringResource

/** Row content for one market in the markets list; clicking a row toggles its selection. */
class MarketsSectionItemContent(
    private val items: List<Market>,
    private val picked: MutableState<Long?>,
    private val localized: MutableState<Boolean>,
    private val priceAvailable: MutableState<Boolean>,
) {
    /**
     * Reading the three states inside this composable makes the row recompose whenever any of them
     * changes.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie in 0 until items.size, or this throws IndexOutOfBoundsException.
        val m = items[index]
        val on = picked.value == m.id
        // The click lambda is remembered on `on` and `m`, so it is rebuilt when either changes.
        // Clicking the selected row clears `picked` to null, and clicking any other row makes it
        // the selected one.
        Row(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
                .background(if (on) MaterialTheme.colorScheme.primary.copy(alpha = 0.08f) else Color.Transparent)
                .clickable(onClick = remember(on, m) { { picked.value = if (on) null else m.id } }).padding(6.dp),
        ) {
            // Weight 1f gives the title column all the width the three value columns leave.
            Column(Modifier.weight(1f)) {
                Text(m.title, style = MaterialTheme.typography.bodyMedium,
                    fontWeight = if (on) FontWeight.SemiBold else FontWeight.Normal)
                // The category goes through serverText only when `localized` is false.
                val catName = if (localized.value) m.category else serverText(m.category)
                Dim("$catName · ${DateFmt.endsAt(m.endsAt)} ${stringResource(Res.string.expiry)}")
            }
            // When `priceAvailable` is false, a dash takes the value's place and the header still
            // shows.
            Col(stringResource(Res.string.probability), if (priceAvailable.value) "${m.yesPrice / 10000}%" else "—")
            Col(stringResource(Res.string.volume), Fmt.usdBig(m.volumeUsd))
            Col(stringResource(Res.string.liquidity), Fmt.usdBig(m.liquidityUsd))
        }
    }
}
