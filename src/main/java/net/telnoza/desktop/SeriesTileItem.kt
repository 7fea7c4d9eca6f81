/*
 * Draws the series at an index as a SeriesCard, marked as mine when picked holds one of its live
 * ids; a click opens its slug and picks its first card row.
 */
package net.telnoza.desktop

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import net.telnoza.shared.PmRounds
import net.telnoza.shared.PmSeries

/** A series = ONE tile; clicking it opens the series and picks its first card row. */
class SeriesTileItem(
    private val items: List<Any?>,
    private val catLabels: Map<String, String>,
    private val picked: MutableState<Long?>,
    private val openSlug: MutableState<String?>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Any item at this index that is not a PmSeries throws here.
        val s = items[index] as PmSeries

        val mine = s.live.any { it.id == picked.value }
        val onClick = remember(s) {
            {
                openSlug.value = s.slug
                val rep = PmRounds.cardRows(s).firstOrNull()
                // With no card rows, picked keeps its previous value.
                if (rep != null) picked.value = rep.id
            }
        }
        SeriesCard(s, catLabels, mine, onClick)
    }
}
