package net.telnoza.desktop

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import net.telnoza.shared.Bar
import net.telnoza.shared.Health
import net.telnoza.shared.Interval
import net.telnoza.shared.SymTab
import net.telnoza.shared.Symbol
import net.telnoza.shared.Tick

/** The Binary section: symbol tabs over the chart and the order ticket, the contracts dock below. */
@Composable
internal fun BinarySection(
    syms: List<Symbol>,
    tabs: List<SymTab>,
    active: Int,
    setTabs: (List<SymTab>, Int) -> Unit,
    hotkey: Hotkey?,
) {
    val sym = syms.firstOrNull { it.id == tabs.getOrNull(active)?.id }
    Column(Modifier.fillMaxSize()) {
        SymbolTabStrip(syms, tabs, active,
            onPick = { setTabs(tabs, it) },
            onClose = { i -> setTabs(tabs.filterIndexed { j, _ -> j != i }, if (i < active) active - 1 else active) },
            onAdd = { id ->
                val i = tabs.indexOfFirst { it.id == id }
                if (i >= 0) setTabs(tabs, i) else setTabs(tabs + SymTab(id), tabs.size)
            })
        Row(Modifier.fillMaxWidth().weight(1f)) {
            Column(Modifier.weight(1f)) {
                if (sym != null) LiveChart(sym, tabs[active].interval) { iv ->
                    setTabs(tabs.mapIndexed { j, t -> if (j == active) t.copy(interval = iv) else t }, active)
                }
            }
            if (sym != null) OrderTicket(sym, hotkey)
        }
        ContractsDock(syms, sym)
    }
}

/** The symbol's header and live chart: ticks every second, bars of [interval] polled. */
@Composable
internal fun LiveChart(sym: Symbol, interval: Interval, onInterval: (Interval) -> Unit) {
    var ticks by remember(sym.id) { mutableStateOf<List<Tick>>(emptyList()) }
    var loading by remember(sym.id) { mutableStateOf(true) }
    var bars by remember { mutableStateOf<List<Bar>>(emptyList()) }
    LaunchedEffect(sym.id) {
        var first = true
        while (true) {
            val r = runCatching { withContext(deskIo) { loadTicks(first, sym.id) } }
            r.onSuccess { first = false; ticks = it }
            if (r.exceptionOrNull() !is CancellationException) loading = false
            delay(Health.delayMs(1_000))
        }
    }
    LaunchedEffect(sym.id, interval) {
        bars = emptyList()
        val wire = interval.wire ?: return@LaunchedEffect
        while (true) {
            runCatching { withContext(deskIo) { loadCandles(sym.id, wire) } }.onSuccess { bars = it }
            delay(Health.delayMs(when (interval) { Interval.S1 -> 2_000L; Interval.M1 -> 6_000L; else -> 30_000L }))
        }
    }
    SymbolHeader(sym, ticks.lastOrNull()?.price)
    Box(Modifier.fillMaxSize()) {
        if (ticks.isEmpty()) ChartPlaceholder(loading, sym.id, Modifier.fillMaxSize())
        else CandleChart(ticks, sym.id, sym.scale, Modifier.fillMaxSize(),
            bars = bars, interval = interval, onIntervalChange = onInterval)
    }
}
