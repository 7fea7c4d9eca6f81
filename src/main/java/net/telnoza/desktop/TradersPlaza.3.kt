package net.telnoza.desktop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.no_matching_traders
import net.telnoza.desktop.generated.no_traders_yet
import net.telnoza.desktop.generated.show_more
import net.telnoza.shared.Trader
import org.jetbrains.compose.resources.stringResource

/**
 * Passing null for onSim makes the tile's sim action do nothing.
 */
@Composable
fun PlazaGrid(
    rows: List<Trader>,
    anyAtAll: Boolean,
    favs: Set<Long>,
    followingIds: Set<Long>,
    onOpen: (Long) -> Unit,
    onCopy: (Long) -> Unit,
    onFav: (Long, Boolean) -> Unit,
    modifier: Modifier = Modifier,
    onSim: ((Long) -> Unit)? = onOpen,   // defaults to open; caller overrides to launch sim
    period: Int = 30,   // the selected window the tiles display
    more: (() -> Unit)? = null,   // non-null => render the Show-more footer
    moreBusy: Boolean = false,    // paging in progress -> button shows disabled
) {
    if (rows.isEmpty()) {
        // Distinguish "there is nothing at all" from "nothing matches the
        // current filters", based on whether there's anything in the data.
        Dim(
            stringResource(if (anyAtAll) Res.string.no_matching_traders else Res.string.no_traders_yet),
            Modifier.padding(top = 16.dp),
        )
        // An empty list returns before the grid, so neither Show-more nor PlazaFooter is shown,
        // even when more is non-null.
        return
    }
    // Adaptive tiles self-size: ~270dp each, the grid adapts the column
    // count to the available width.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(270.dp),
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Keys are trader ids, so tiles keep their state when rows reorder or a page is appended;
        // ids must be unique, since the lazy grid throws on a duplicate key.
        items(rows, key = { it.id }) { t ->
            PlazaTile(
                t = t,
                following = t.id in followingIds,
                favorited = t.id in favs,
                modifier = Modifier.padding(0.dp),
                onOpen = { onOpen(t.id) },
                onCopy = { onCopy(t.id) },
                onFav = { onFav(t.id, it) },
                onSim = { onSim?.invoke(t.id) },
                period = period,
            )
        }
        // Show-more footer — a grid item spanning the full row, so it sits
        // after the last tile and before the closing footer.
        if (more != null) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                // Disabled while moreBusy, so repeated taps cannot call more again before the
                // current page arrives.
                TextButton(
                    onClick = more, enabled = !moreBusy,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    if (moreBusy) CircularProgressIndicator(strokeWidth = 2.dp)
                    else Text(stringResource(Res.string.show_more))
                }
            }
        }
        // Always the last item; it spans every column whatever count the adaptive width yields.
        item(span = { GridItemSpan(maxLineSpan) }) { PlazaFooter() }
    }
}
