package net.telnoza.desktop

import androidx.compose.runtime.Composable

import net.telnoza.shared.Dest

/** The Markets section; [link] may name a market to open. */
@Composable
internal fun MarketsSection(link: Dest?) {
}

/** The prediction-market block of the Positions section. */
@Composable
internal fun PmHoldings() {
}
