/*
 * Hosts the social area: tabs for the trader plaza as cards or as a ranked table, the user's
 * copies and a compare view. While a trader is open, that trader's detail page replaces the tab
 * content. Server calls are module-level lambdas handed down to the panes. The user's follows are
 * read when the section starts and again whenever reload is bumped after a copy, a stop or a
 * finished copy dialog. Their trader ids mark who is already followed in every pane, and an
 * incoming link can open a trader or switch to the copies tab.
 */
package net.telnoza.desktop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.withContext
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.compare
import net.telnoza.desktop.generated.my_copies
import net.telnoza.desktop.generated.ranking
import net.telnoza.desktop.generated.traders
import net.telnoza.shared.Api
import net.telnoza.shared.Dest
import net.telnoza.shared.Follow
import net.telnoza.shared.MyTraderProfile
import net.telnoza.shared.TradersPage
import org.jetbrains.compose.resources.stringResource

// The tabs after the plaza's cards (0): the same traders ranked, my copies, compare.
private const val TAB_TABLE = 1
private const val TAB_COPIES = 2
private const val TAB_COMPARE = 3

// Plaza pages, favourites, my copies and my trader page: calls the section hands to its panes.
private val tradersPage: suspend (Int, Int) -> TradersPage = { p, from -> Api.tradersPage(p, from) }
/**
 * Returned as a set, for membership checks by the plaza.
 */
private val favIds: suspend () -> Set<Long> = { Api.traderFavorites().toSet() }
private val myFollows: suspend () -> List<Follow> = { Api.follows() }
private val traderSelf: suspend () -> MyTraderProfile = { Api.traderSelf() }
private val saveSelf: suspend (String, List<String>) -> MyTraderProfile =
    { bio, tags -> Api.saveTraderSelf(bio, tags) }

/** The Social section; [link] may name a trader to open, or my copies. */
@Composable
internal fun SocialSection(link: Dest?) {
    // One instance is kept for the section's life and shared by the detail page, the compare view
    // and the plaza's favourite action.
    val api = remember { TraderPageApi() }
    var tab by remember { mutableStateOf(0) }
    var open by remember { mutableStateOf<Long?>(null) }
    var copying by remember { mutableStateOf<Long?>(null) }
    var editing by remember { mutableStateOf(false) }
    var follows by remember { mutableStateOf<List<Follow>>(emptyList()) }
    var reload by remember { mutableStateOf(0) }
    // A trader link keeps the current tab, so Back returns to it; the copies link also closes any
    // open trader; other destinations change nothing.
    LaunchedEffect(link) {
        when (link) {
            is Dest.TraderDetail -> open = link.id
            Dest.Copies -> { open = null; tab = TAB_COPIES }
            else -> {}
        }
    }
    // Read again after each copy or stop; a failed read keeps the last list.
    LaunchedEffect(reload) { runCatching { withContext(deskIo) { loadFollows(myFollows) } }.onSuccess { follows = it } }
    // Rebuilt on each composition from the latest follows.
    val followingIds = follows.mapTo(HashSet()) { it.traderId }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            val labels = listOf(Res.string.traders, Res.string.ranking, Res.string.my_copies, Res.string.compare)
            // -1 selects no tab while a trader is open, and choosing any tab, including the
            // current one, closes the trader.
            PlazaTabs(labels.map { stringResource(it) }, if (open == null) tab else -1) { tab = it; open = null }
            Spacer(Modifier.weight(1f))
            TraderApplyButton(onEditBio = { editing = true })
        }
        val id = open
        // An open trader takes precedence over the tab; tab 0 and TAB_TABLE both show the plaza
        // and differ only in its table flag.
        when {
            id != null -> TraderDetail(api, id, id in followingIds, onCopy = { copying = id }, onBack = { open = null })
            // The table's callback re-reads follows after a change.
            tab == TAB_COPIES -> CopiesTable(follows) { reload++ }
            tab == TAB_COMPARE -> CompareView(api)
            else -> TradersPlaza(tab == TAB_TABLE, followingIds, { open = it }, { copying = it }, tradersPage, favIds, api.favorite)
        }
    }
    // Drawn over the section for whichever trader started it; a finished copy closes the dialog
    // and re-reads follows.
    copying?.let { c -> CopyDialog(c, c in followingIds, onClose = { copying = null }, onDone = { copying = null; reload++ }) }
    // The editor loads and saves the user's own trader page through the lambdas above; closing it
    // clears editing.
    if (editing) SelfProfileEditor(traderSelf, saveSelf) { editing = false }
}
