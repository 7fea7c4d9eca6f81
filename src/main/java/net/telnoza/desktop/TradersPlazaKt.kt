package net.telnoza.desktop

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import net.telnoza.shared.Trader

// Helpers that re-invoke the grid, card and stat composables with their captured arguments.
@Composable
private fun plazaGridLambda2(
    rows: List<Trader>, anyAtAll: Boolean, favs: Set<String>, followingIds: Set<String>,
    onOpen: (Trader) -> Unit, onCopy: (Trader) -> Unit, onFav: (Trader, Boolean) -> Unit,
    modifier: Modifier, onSim: (Trader) -> Unit, period: Int, more: () -> Unit, moreBusy: Boolean
) {
    // Positional order must match PlazaGrid exactly, since onOpen, onCopy and onSim share one type
    // and a swap would still compile.
    PlazaGrid(rows, anyAtAll, favs, followingIds, onOpen, onCopy, onFav, modifier, onSim, period, more, moreBusy)
}

@Composable
private fun plazaCardLambda2(
    t: Trader, period: Int, fav: Boolean, following: Boolean,
    onOpen: () -> Unit, onCopy: () -> Unit, onFav: (Boolean) -> Unit,
    onSim: () -> Unit
) {
    // onOpen, onCopy and onSim are all () -> Unit, so their order is checked only by position.
    PlazaCard(t, period, fav, following, onOpen, onCopy, onFav, onSim)
}

@Composable
private fun plazaStatLambda1(k: String, v: String, modifier: Modifier, tint: Color?) {
    // k and v are both String; swapping them compiles.
    PlazaStat(k, v, modifier, tint)
}
