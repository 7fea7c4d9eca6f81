package net.telnoza.desktop

import androidx.compose.runtime.Composable

/** The Positions section: fixed-return contracts, then the prediction-market holdings. */
@Composable
internal fun PositionsSection() {
}
