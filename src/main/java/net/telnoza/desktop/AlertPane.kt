package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import kotlin.math.pow
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.above_the_current_price_notifies_on_the
import net.telnoza.desktop.generated.alert
import net.telnoza.desktop.generated.dismiss
import net.telnoza.desktop.generated.enter_a_target_price
import net.telnoza.desktop.generated.falls_to
import net.telnoza.desktop.generated.no_alerts_set_for_this_market_yet
import net.telnoza.desktop.generated.prediction_market_prices_are_between_0_a
import net.telnoza.desktop.generated.price
import net.telnoza.desktop.generated.price_alerts
import net.telnoza.desktop.generated.rises_to
import net.telnoza.desktop.generated.target_price
import net.telnoza.desktop.generated.temporarily_cannot_reach_the_server_try
import net.telnoza.desktop.generated.this_market_n_max_up_to_total_in_total_e
import net.telnoza.desktop.generated.triggered
import net.telnoza.shared.AlertPage
import net.telnoza.shared.Api
import net.telnoza.shared.DateFmt
import net.telnoza.shared.Fmt
import net.telnoza.shared.Money
import net.telnoza.shared.PriceAlert
import net.telnoza.shared.userText

/** Tag on the bell. */
const val ALERT_BELL_TAG = "alert-bell"

/** Tag on the target-price field in the open panel. */
const val ALERT_INPUT_TAG = "alert-target-price"

/**
 * The bell glyph and, once toggled open, its alert panel below it.
 *
 * The alert backend calls are injectable; by default they go through [Api].
 */
@Composable
fun AlertBell(
    ctx: AlertCtx,
    modifier: Modifier = Modifier,
    // Seams over the backend calls; tests can swap in seeded or no-op lambdas.
    load: suspend () -> AlertPage = { alertLoad(ctx) },
    add: suspend (Long, Int) -> Unit = { raw, outcome -> alertAdd(ctx, raw, outcome) },
    remove: suspend (String) -> Unit = { id -> Api.deleteAlert(id) },
) {
    // Keyed on the market or coin (not its moving price), so switching to another one closes the panel.
    var open by remember(ctx.copy(cur = null, midBp = null)) { mutableStateOf(false) }
    Column(modifier) {
        AlertBellButton(open = open, onClick = { open = !open })
        if (open) {
            AlertPanel(
                ctx = ctx,
                load = load,
                add = add,
                remove = remove,
                onClose = { open = false },
            )
        }
    }
}

/** Loads the alerts for a coin (crypto) or for a prediction market. */
suspend fun alertLoad(ctx: AlertCtx): AlertPage =
    if (ctx.crypto) Api.alerts(ctx.code) else Api.alerts(pmId = ctx.marketId)

/** Adds an alert for a coin (crypto) or for an outcome of a prediction market. */
suspend fun alertAdd(ctx: AlertCtx, raw: Long, outcome: Int) {
    // A PM target goes out as an Int. Targets from the panel are at most 10000, so the conversion
    // keeps their value.
    if (ctx.crypto) Api.addAlert(ctx.code, raw) else Api.addPmAlert(ctx.marketId, outcome, raw.toInt())
}

/** The bell that toggles the panel; tinted with the primary color while open. */
@Composable
fun AlertBellButton(open: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Resolved here because the semantics block is not composable.
    val label = stringResource(Res.string.price_alerts)
    Box(
        modifier = modifier
            .testTag(ALERT_BELL_TAG)
            .clip(RoundedCornerShape(6.dp))
            .clickable(onClick = onClick)
            .semantics { contentDescription = label }
            .padding(4.dp),
    ) {
        // The primary tint marks the panel as open.
        BellGlyph(color = if (open) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/**
 * The alert panel: target input, outcome picker, the alert list and the cap footer.
 *
 * The list reloads on [ctx] and on the local reload tick.
 */
@Composable
fun AlertPanel(
    ctx: AlertCtx,
    load: suspend () -> AlertPage,
    add: suspend (Long, Int) -> Unit,
    remove: suspend (String) -> Unit,
    onClose: () -> Unit,
) {
    // Resolved up front, since the click handlers below are not composable.
    val genericError = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val enterTarget = stringResource(Res.string.enter_a_target_price)
    val pmRangeBad = stringResource(Res.string.prediction_market_prices_are_between_0_a)
    // The market or coin without its moving price.
    val key = ctx.copy(cur = null, midBp = null)
    // Every piece of panel state is keyed on it, so moving to another coin or market drops the
    // page, the typed target and the picked outcome back to their defaults.
    var page by remember(key) { mutableStateOf<AlertPage?>(null) }
    var loadError by remember(key) { mutableStateOf<String?>(null) }
    var reloadTick by remember(key) { mutableStateOf(0) }
    // Stays 0 for crypto and for markets with a single outcome, because the picker is only shown
    // when there is more than one name.
    var outcome by remember(key) { mutableStateOf(0) } // 0 = first outcome (PM detail only)
    val input = remember(key) { mutableStateOf("") }
    val inputError = remember(key) { mutableStateOf<String?>(null) }
    // Guards the add in flight — see the disabled add button below.
    val busy = remember(key) { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // Keyed on ctx and reloadTick, so bumping the tick reruns the load. A key change cancels the
    // running load, which then ends in a CancellationException.
    LaunchedEffect(key, reloadTick) {
        // runCatching also catches cancellation, hence the filter below. On failure the previous
        // page stays on screen next to the error.
        runCatching { withContext(deskIo) { load() } }
            .onSuccess {
                page = it
                loadError = null
            }
            .onFailure { t ->
                // Cancellation is not shown as a load error.
                if (t !is CancellationException) loadError = userText(t, genericError)
            }
    }

    Column(
        modifier = Modifier
            .widthIn(max = 300.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(MaterialTheme.colorScheme.surfaceContainer)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Header: title and the dismiss button.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(Res.string.price_alerts),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleSmall,
            )
            // Resolved outside the semantics block, which cannot call stringResource.
            val dismiss = stringResource(Res.string.dismiss)
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clip(RoundedCornerShape(50))
                    .clickable(role = Role.Button) { onClose() }
                    .semantics { contentDescription = dismiss },
                contentAlignment = Alignment.Center,
            ) { Text("×") }
        }

        // Outcome picker — prediction markets with more than one outcome only.
        if (!ctx.crypto && ctx.names.size > 1) {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                // The index picked here is the outcome passed to add and used for the current
                // price.
                ctx.names.forEachIndexed { i, nm ->
                    Text(
                        nm,
                        modifier = Modifier.clickable { outcome = i },
                        color = if (i == outcome) MaterialTheme.colorScheme.primary
                        else MaterialTheme.colorScheme.onSurfaceVariant,
                        fontWeight = if (i == outcome) FontWeight.SemiBold else FontWeight.Normal,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
        }

        // Current price: the coin's price, or the selected outcome's price in basis points
        // (the mid is quoted for the first outcome, the other side is 10000 minus it).
        val curRaw: Long? = if (ctx.crypto) ctx.cur
        else ctx.midBp?.let { if (outcome == 0) it.toLong() else (10000 - it).toLong() }
        // With no price available the label falls back to a dash. For a market with midBp 6200,
        // outcome 0 shows 6200 and outcome 1 shows 3800.
        val curLabel = curRaw?.let { alertFmt(ctx, it) } ?: "—"
        Text(
            stringResource(Res.string.price) + " " + curLabel,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium,
        )

        // Add row — target field and the add button.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            val target = stringResource(Res.string.target_price)
            BasicTextField(
                value = input.value,
                onValueChange = {
                    input.value = it
                    inputError.value = null
                },
                singleLine = true,
                textStyle = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onSurface),
                cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                modifier = Modifier.weight(1f).height(40.dp).testTag(ALERT_INPUT_TAG).typingField(),
                decorationBox = { inner ->
                    Box(
                        Modifier.fillMaxSize()
                            .tile()
                            .then(
                                if (inputError.value != null) {
                                    // The red border stays while inputError is set. Any edit
                                    // clears it through onValueChange.
                                    Modifier.border(1.dp, MaterialTheme.colorScheme.error, RoundedCornerShape(8.dp))
                                } else {
                                    Modifier
                                },
                            )
                            .padding(horizontal = 12.dp),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        // The placeholder is drawn only while the field is empty. inner() comes
                        // after it, so typed text sits on top.
                        if (input.value.isEmpty()) {
                            Text(
                                target,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                        inner()
                    }
                },
            )
            Button(
                onClick = {
                    // Commas are dropped before parsing.
                    val typed = input.value.trim().replace(",", "").toDoubleOrNull()
                    when {
                        typed == null || typed <= 0.0 -> inputError.value = enterTarget
                        // Only PM targets have an upper bound. Zero and negative targets were
                        // already rejected by the line above.
                        !ctx.crypto && typed >= 100.0 -> inputError.value = pmRangeBad
                        else -> {
                            inputError.value = null
                            // The crypto target is a price at the coin's scale; a PM
                            // target is a % (< 100) → basis points.
                            val raw = if (ctx.crypto) {
                                // Scales the typed price to the coin's integer units. With scale
                                // 2, typing 1234.5 gives 123450.
                                Math.round(typed * 10.0.pow(ctx.scale.toDouble()))
                            } else {
                                // A PM percentage becomes basis points, so 42.5 gives 4250. The
                                // check above keeps this at most 10000, which the Int conversion
                                // in alertAdd relies on.
                                Math.round(typed * 100.0)
                            }
                            // Set before launching so a second click cannot start another add. It
                            // is cleared after runCatching on both success and failure.
                            busy.value = true
                            scope.launch {
                                // On success the field is emptied and the tick bumped, which
                                // reloads the list through the effect above.
                                runCatching { add(raw, outcome) }
                                    .onSuccess { input.value = ""; reloadTick++; loadError = null }
                                    .onFailure { t -> if (t !is CancellationException) loadError = userText(t, genericError) }
                                busy.value = false
                            }
                        }
                    }
                },
                // One add at a time.
                enabled = !busy.value,
            ) { Text(stringResource(Res.string.alert)) }
        }

        // Validation message from the add button, shown until the next edit or a valid add.
        inputError.value?.let {
            Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall)
        }
        Text(
            stringResource(Res.string.above_the_current_price_notifies_on_the),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall,
        )
        loadError?.let {
            Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall)
        }

        // Copied to a local so the null check below can smart-cast the delegated state.
        val loaded = page
        // A page that is still loading, or whose load failed, shows the same empty message as a
        // market with no alerts.
        if (loaded == null || loaded.rows.isEmpty()) {
            Text(
                stringResource(Res.string.no_alerts_set_for_this_market_yet),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        } else {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                loaded.rows.forEach { a ->
                    AlertRow(ctx, a) { id ->
                        scope.launch {
                            // Delete errors share loadError with the load, and the list reloads
                            // only when the delete succeeds.
                            try {
                                remove(id); loadError = null
                                reloadTick++
                            } catch (t: Throwable) {
                                // CancellationException must propagate.
                                if (t is CancellationException) throw t
                                loadError = userText(t, genericError)
                            }
                        }
                    }
                }
            }
        }

        // The cap footer appears only after a load has succeeded. Each placeholder is swapped for
        // the value from the page.
        loaded?.let {
            // Cap footer: live alerts on this market, per-market and total limits, days.
            Text(
                stringResource(Res.string.this_market_n_max_up_to_total_in_total_e)
                    .replace("{n}", it.live.toString())
                    .replace("{max}", it.perMarket.toString())
                    .replace("{total}", it.total.toString())
                    .replace("{days}", it.days.toString()),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/**
 * One alert line with the outcome name (PM only), the direction and the target. A fired alert
 * shows its trigger date, and a live one gets a dismiss button that passes its id to onDelete.
 */
@Composable
private fun AlertRow(ctx: AlertCtx, a: PriceAlert, onDelete: (String) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // A positive dir reads as "rises to". Zero or a negative value reads as "falls to".
        val dir = stringResource(if (a.dir > 0) Res.string.rises_to else Res.string.falls_to)
        // An outcome index outside names falls back to an empty name.
        val prefix = if (!ctx.crypto) (ctx.names.getOrNull(a.outcome) ?: "") + " " else ""
        Text(
            prefix + dir + " " + alertFmt(ctx, a.priceRaw),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodySmall,
        )
        // Fired alerts offer no delete button.
        if (a.fired) {
            // A fired alert shows when it triggered instead of a delete button.
            Text(
                stringResource(Res.string.triggered) + " " + DateFmt.shortDate(a.firedAt),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        } else {
            TextButton(
                onClick = { onDelete(a.id) },
                modifier = Modifier.height(28.dp),
                contentPadding = PaddingValues(horizontal = 8.dp),
                colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error),
            ) { Text(stringResource(Res.string.dismiss)) }
        }
    }
}

/** A raw price in its own scale: crypto → "$" + the price at the coin's scale; prediction market → a % from basis points. */
fun alertFmt(ctx: AlertCtx, raw: Long): String =
    if (ctx.crypto) "$" + Money.price(raw, ctx.scale) else Fmt.pct(raw.toInt())
