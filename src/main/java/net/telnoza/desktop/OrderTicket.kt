package net.telnoza.desktop

import androidx.compose.runtime.Composable

import net.telnoza.shared.Symbol

/** The order ticket beside the chart: quote, play, expiry, stake, Up/Down. */
@Composable
internal fun OrderTicket(sym: Symbol, hotkey: Hotkey?) {
}

/** The contracts dock under the chart. */
@Composable
internal fun ContractsDock(syms: List<Symbol>, sym: Symbol?) {
}

/** The demo-account switch in the header. */
@Composable
internal fun DemoSwitch() {
}
