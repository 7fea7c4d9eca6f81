package net.telnoza.desktop

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import net.telnoza.shared.Trader

@Composable
private fun PlazaStat(k: String, v: String, modifier: Modifier, tint: Color? = null) {
    Column(modifier = modifier) {
        Text(
            k,
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = 1,
        )
        Text(
            v,
            style = MaterialTheme.typography.bodyMedium,
            color = tint ?: MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Each traderId may appear only once in rows, because Compose lazy grids reject duplicate keys.
 */
private fun LazyGridScope.plazaGridContent(
    rows: List<Trader>, more: (() -> Unit)?, moreBusy: Boolean,
    period: Int, followingIds: Set<String>, favs: Set<String>,
    openDetail: (Trader) -> Unit, runCopy: (Trader) -> Unit,
    follow: (Trader, Boolean) -> Unit, sim: ((Trader) -> Unit)?,
) {
    // No per-item span, so every card takes one cell.
    items(rows, key = { it.traderId }) { t ->
        TraderCard(t, period, t.traderId in favs, t.traderId in followingIds, openDetail, runCopy, follow, sim)
    }
    // A null more adds no button row at all.
    if (more != null) {
        // Spans the full line so the button gets its own row under the cards, whatever the column
        // count.
        item(span = { GridItemSpan(maxLineSpan) }) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp),
                contentAlignment = Alignment.Center,
            ) {
                OutlinedButton(
                    onClick = more,
                    enabled = !moreBusy,
                    modifier = Modifier.testTag("plaza-more"),
                ) {
                    Text("Load more")
                }
            }
        }
    }
}
