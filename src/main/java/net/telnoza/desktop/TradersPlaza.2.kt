package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.favorites_only
import net.telnoza.desktop.generated.followers_6cea
import net.telnoza.desktop.generated.max_drawdown
import net.telnoza.desktop.generated.pnl
import net.telnoza.desktop.generated.roi
import net.telnoza.desktop.generated.search_traders
import net.telnoza.desktop.generated.settled
import net.telnoza.desktop.generated.sharpe_ratio
import net.telnoza.desktop.generated.sort
import net.telnoza.desktop.generated.win_rate
import net.telnoza.shared.PlazaSort

// Sort options offered only when a period list is available.
private val STATS_SORTS = setOf(PlazaSort.DRAWDOWN, PlazaSort.SHARPE, PlazaSort.FOLLOWERS, PlazaSort.SETTLED)

// Filter bar: period chips, sort chips, search field and favourites toggle.
@Composable
fun PlazaFilters(
    query: String, onQuery: (String) -> Unit,
    sort: PlazaSort, onSort: (PlazaSort) -> Unit,
    favOnly: Boolean, onFavOnly: (Boolean) -> Unit,
    period: Int = 30, periods: List<Int> = emptyList(), onPeriod: (Int) -> Unit = {},
) {
    val cs = MaterialTheme.colorScheme
    // With an empty period list the period row is hidden and the stats-based sorts are dropped, so
    // callers without period data get only ROI, PnL and win-rate chips.
    val rich = periods.isNotEmpty()
    // Period row.
    if (rich) {
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            periods.forEach { d ->
                val on = d == period
                // No chip is highlighted unless period is one of periods, so the default of 30
                // marks nothing when 30 is absent. Tags take the day count, e.g.
                // "plaza-period-30".
                Text(traderPeriodLabel(d),
                    modifier = Modifier.clip(RoundedCornerShape(50))
                        .background(if (on) cs.primary.copy(alpha = 0.10f) else Color.Transparent)
                        .clickable { onPeriod(d) }
                        .padding(horizontal = 12.dp, vertical = 5.dp)
                        .testTag("plaza-period-$d"),
                    color = if (on) cs.primary else cs.onSurfaceVariant,
                    fontWeight = if (on) FontWeight.SemiBold else FontWeight.Normal,
                    style = MaterialTheme.typography.labelLarge)
            }
        }
    }
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(Res.string.sort), color = cs.onSurfaceVariant, style = MaterialTheme.typography.labelLarge)
        // Clipping the outer row keeps a highlighted first or last chip's background inside the
        // rounded border.
        Row(Modifier.clip(RoundedCornerShape(8.dp)).border(1.dp, cs.outline, RoundedCornerShape(8.dp)).background(cs.surface)) {
            listOf(
                PlazaSort.RETURN to stringResource(Res.string.roi),
                PlazaSort.PNL to stringResource(Res.string.pnl),
                PlazaSort.WIN_RATE to stringResource(Res.string.win_rate),
                PlazaSort.DRAWDOWN to stringResource(Res.string.max_drawdown),
                PlazaSort.SHARPE to stringResource(Res.string.sharpe_ratio),
                PlazaSort.FOLLOWERS to stringResource(Res.string.followers_6cea),
                PlazaSort.SETTLED to stringResource(Res.string.settled),
            ).filter { rich || it.first !in STATS_SORTS }.forEach { (s, l) ->
                val on = s == sort
                // Tags take the enum name, e.g. "plaza-sort-WIN_RATE".
                Text(l, modifier = Modifier.background(if (on) cs.primary.copy(alpha = 0.10f) else Color.Transparent)
                    .clickable { onSort(s) }.padding(horizontal = 12.dp, vertical = 7.dp).testTag("plaza-sort-${s.name}"),
                    color = if (on) cs.primary else cs.onSurfaceVariant,
                    fontWeight = if (on) FontWeight.SemiBold else FontWeight.Normal,
                    style = MaterialTheme.typography.labelLarge)
            }
        }
        // Search field with a placeholder while the query is empty.
        Box(Modifier.width(240.dp)
            .clip(RoundedCornerShape(8.dp)).border(1.dp, cs.outline, RoundedCornerShape(8.dp)).background(cs.surface)
            .padding(horizontal = 12.dp, vertical = 7.dp)) {
            // The placeholder comes before the field in the Box, so the field is drawn over it. It
            // disappears as soon as the query holds a character.
            if (query.isEmpty()) Text("🔍 " + stringResource(Res.string.search_traders),
                color = cs.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
            BasicTextField(query, onQuery, modifier = Modifier.fillMaxWidth().typingField().testTag("plaza-search"),
                textStyle = MaterialTheme.typography.bodyMedium.copy(color = cs.onSurface), singleLine = true,
                cursorBrush = SolidColor(cs.onSurface))
        }
        // The weighted spacer takes all leftover width, which pushes the favourites toggle to the
        // right edge of the full-width row.
        Spacer(Modifier.weight(1f))
        // Favorites-only toggle.
        Text((if (favOnly) "★ " else "☆ ") + stringResource(Res.string.favorites_only),
            modifier = Modifier.clip(RoundedCornerShape(8.dp))
                .border(1.dp, if (favOnly) cs.primary else cs.outline, RoundedCornerShape(8.dp))
                .background(cs.surface).clickable { onFavOnly(!favOnly) }.padding(horizontal = 12.dp, vertical = 7.dp).testTag("plaza-fav-only"),
            color = if (favOnly) cs.primary else cs.onSurfaceVariant, style = MaterialTheme.typography.labelLarge)
    }
}
