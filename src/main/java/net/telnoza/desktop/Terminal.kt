/*
 * Builds the desktop app's root screen: Terminal decides between the sign-in form and the
 * signed-in workspace and holds the shared account, section, link and session-gone state. It asks
 * the server who the restored session belongs to, accepts provider sign-in returns and section
 * links from DeskLink, and hosts the shortcut and support dialogs. Workspace draws the rail, the
 * header chrome and the chosen section, and keeps the symbol tabs that choose the main chart,
 * storing them in DeskPrefs through readTabs and writeTabs. Symbol nudges and hotkeys reach
 * Workspace as counters, and it acts only on values newer than the ones it has already seen.
 */
package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogWindow
import androidx.compose.ui.window.rememberDialogState

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.activity
import net.telnoza.desktop.generated.apple_sign_in_failed
import net.telnoza.desktop.generated.fixed_return
import net.telnoza.desktop.generated.funds
import net.telnoza.desktop.generated.google_sign_in_failed
import net.telnoza.desktop.generated.help
import net.telnoza.desktop.generated.keyboard_shortcuts
import net.telnoza.desktop.generated.markets
import net.telnoza.desktop.generated.positions
import net.telnoza.desktop.generated.settings
import net.telnoza.desktop.generated.social
import net.telnoza.desktop.generated.support
import net.telnoza.desktop.generated.temporarily_cannot_reach_the_server_try
import net.telnoza.shared.Api
import net.telnoza.shared.ApiError
import net.telnoza.shared.Bar
import net.telnoza.shared.Dest
import net.telnoza.shared.Features
import net.telnoza.shared.Health
import net.telnoza.shared.Interval
import net.telnoza.shared.Me
import net.telnoza.shared.SessionGone
import net.telnoza.shared.SymTab
import net.telnoza.shared.Symbol
import net.telnoza.shared.Tick
import net.telnoza.shared.userText

import org.jetbrains.compose.resources.stringResource

/**
 * Tag on the rail column, for tests.
 */
const val RAIL_TAG = "rail"
/** Prefix of a rail entry's tag; sections add their enum name. */
const val RAIL_ITEM_TAG = "rail-"

/**
 * The main workspace. Signed out it is the sign-in form; signed in, the section rail, the header
 * chrome and the section on show. [nudge] counts previous/next-symbol steps, [hotkey] is the last
 * key shortcut (new [Hotkey.seq] = new press), [onMainChart] learns the symbol on the main chart.
 */
@Composable
internal fun Terminal(
    nudge: Int,
    showShortcuts: Boolean,
    onShortcutsClose: () -> Unit,
    showSupport: Boolean,
    onSupportClose: () -> Unit,
    onMainChart: (id: Int, code: String) -> Unit,
    hotkey: Hotkey?,
) {
    // Passed as the fallback text to userText when a server call fails.
    val generic = stringResource(Res.string.temporarily_cannot_reach_the_server_try)
    val googleGeneric = stringResource(Res.string.google_sign_in_failed)
    val appleGeneric = stringResource(Res.string.apple_sign_in_failed)
    val scope = rememberCoroutineScope()
    // Null means signed out; every sign-in path sets it and clears the matching failure.
    var me by remember { mutableStateOf<Me?>(null) }
    // False until the restored session has been asked who it is.
    var checked by remember { mutableStateOf(false) }
    // A message shown on the sign-in form while the server cannot be reached.
    var blocked by remember { mutableStateOf<String?>(null) }
    var googleFailure by remember { mutableStateOf<String?>(null) }
    var appleFailure by remember { mutableStateOf<String?>(null) }
    // Null until a link or the user picks one: then the first section that is on.
    var section by remember { mutableStateOf<Section?>(null) }
    // The last link that names a place inside a section (a market, a trader).
    var link by remember { mutableStateOf<Dest?>(null) }
    // Raised through SessionGone; while set, ReauthDialog is shown over the workspace.
    var gone by remember { mutableStateOf(false) }
    // The e-mail to put back in the sign-in form (a saved account whose session expired).
    var prefill by remember { mutableStateOf("" to 0) }

    // A refused session (ApiError) means signed out; an unreachable server is retried and said.
    LaunchedEffect(Unit) {
        // Stops on success, or on an ApiError, which leaves me null and shows the sign-in form;
        // any other failure sets blocked and retries after a delay.
        while (me == null) {
            val r = runCatching { withContext(deskIo) { Api.me() } }
            val e = r.exceptionOrNull()
            // Cancellation is rethrown so leaving composition ends the loop instead of being
            // treated as a failure.
            if (e is CancellationException) throw e
            r.onSuccess { me = it }
            // Set after the first answer, so the sign-in form is not drawn before the session has
            // been checked.
            checked = true
            blocked = if (e == null || e is ApiError) null else userText(e, generic)
            if (blocked == null) break
            delay(Health.delayMs(5_000))
        }
    }
    // Links: provider sign-in returns, else the section they name. Queued ones arrive first.
    LaunchedEffect(Unit) {
        // Each provider's return signs in on deskIo and keeps its own failure message for the
        // sign-in form.
        DeskLink.install { d ->
            when (d) {
                is Dest.GoogleAuth -> scope.launch {
                    runCatching { withContext(deskIo) { googleLogin(d.code, d.verifier) } }
                        .onSuccess { me = it; gone = false; googleFailure = null }
                        .onFailure { if (it !is CancellationException) googleFailure = userText(it, googleGeneric) }
                }
                is Dest.AppleAuth -> scope.launch {
                    runCatching { withContext(deskIo) { appleLogin(d.code, d.verifier) } }
                        .onSuccess { me = it; gone = false; appleFailure = null }
                        .onFailure { if (it !is CancellationException) appleFailure = userText(it, appleGeneric) }
                }
                else -> { section = DeskLink.sectionOf(d); link = d }
            }
        }
    }
    DisposableEffect(Unit) { StopOnDispose(SessionGone.onGone { gone = true }) }

    // The shortcuts window closes from its close button or Esc.
    if (showShortcuts) DialogWindow(
        onCloseRequest = onShortcutsClose,
        state = rememberDialogState(width = 460.dp, height = 640.dp),
        title = stringResource(Res.string.keyboard_shortcuts),
        icon = AppIcon.painter,
        onPreviewKeyEvent = EscapeKeyHandler(onShortcutsClose),
        content = ComposableSingletons.dialogWindowContent,
    )
    if (showSupport) Dialog(onDismissRequest = onSupportClose) {
        Modal(onSupportClose)
        SupportDialog(onClose = onSupportClose)
    }

    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        val m = me
        if (m == null) {
            // Nothing is drawn until the session check has answered.
            if (checked) LoginScroll {
                LoginPane(blocked = blocked, googleFailure = googleFailure, appleFailure = appleFailure, prefill = prefill,
                    onSignedIn = { me = it; gone = false; googleFailure = null; appleFailure = null })
            }
        } else {
            // Relogin stores the e-mail with the next count, then signs out so the form appears
            // already filled.
            Workspace(m, { me = it }, { prefill = it to prefill.second + 1; me = null }, section, link, { section = it }, nudge, hotkey, onMainChart)
            // Signing in again clears gone; dismissing signs out.
            if (gone) ReauthDialog(m.email, onSignedIn = { me = it; gone = false }, onDismiss = { gone = false; me = null })
        }
    }
}

/** The signed-in workspace: rail | header chrome over the section. */
@Composable
private fun Workspace(
    me: Me,
    onMe: (Me?) -> Unit,
    onRelogin: (String) -> Unit,
    picked: Section?,
    link: Dest?,
    onSection: (Section) -> Unit,
    nudge: Int,
    hotkey: Hotkey?,
    onMainChart: (id: Int, code: String) -> Unit,
) {
    val features = me.features
    // With no pick, the first section that the account's features turn on.
    val section = picked ?: firstSection(features)
    // Set on every composition, so DeskDemo always refers to the shown account.
    DeskDemo.account = me.id
    LaunchedEffect(me) { QuickCardState.account = me.hideQuickOrder }
    // Demo mode needs it on for this account and not paused; sections read it through LocalDemo.
    val demo = DeskDemo.isOn(me.id) && !DeskDemo.paused
    var showHelp by remember { mutableStateOf(false) }

    // Symbol tabs, kept in DeskPrefs; the active one is the main chart.
    var syms by remember { mutableStateOf<List<Symbol>>(emptyList()) }
    // Tabs and the active index are read from DeskPrefs once and written back by setTabs.
    var tabs by remember { mutableStateOf(readTabs(DeskPrefs.symTabs)) }
    var active by remember { mutableStateOf(DeskPrefs.symTabIdx) }
    // Clamps the index and stores both; e.g. 3 tabs and a = 5 give 2, and no tabs give 0 because
    // maxOf turns lastIndex -1 into 0.
    fun setTabs(t: List<SymTab>, a: Int) {
        tabs = t; active = a.coerceIn(0, maxOf(0, t.lastIndex))
        DeskPrefs.symTabs = writeTabs(t); DeskPrefs.symTabIdx = active
    }
    // Wraps around; e.g. active 0, d = -1 with 3 tabs gives floorMod(-1, 3) = 2.
    fun step(d: Int) { if (tabs.isNotEmpty()) setTabs(tabs, Math.floorMod(active + d, tabs.size)) }
    LaunchedEffect(Unit) {
        // Retries after a delay until a non-empty list arrives; failures are dropped.
        while (syms.isEmpty()) {
            runCatching { withContext(deskIo) { loadSymbols() } }.onSuccess { all ->
                syms = all
                // Tabs of symbols that are gone are dropped; none left opens the first symbol.
                val kept = tabs.filter { t -> all.any { it.id == t.id } }
                // The active index is kept where possible and clamped by setTabs when tabs were
                // dropped.
                if (all.isNotEmpty()) setTabs(kept.ifEmpty { listOf(SymTab(all.first().id)) }, active)
            }
            if (syms.isEmpty()) delay(Health.delayMs(5_000))
        }
    }
    // Null until symbols load or when the active tab names none of them.
    val sym = syms.firstOrNull { it.id == tabs.getOrNull(active)?.id }
    // Reports only when the chart's symbol id changes.
    LaunchedEffect(sym?.id) { sym?.let { onMainChart(it.id, it.code) } }

    // Presses and nudges from before this workspace opened are not replayed.
    val seen = remember { intArrayOf(nudge, hotkey?.seq ?: 0) }
    // Steps by the change since last time; e.g. nudge 5 to 7 steps two tabs forward, and the first
    // run steps by 0.
    LaunchedEffect(nudge) { step(nudge - seen[0]); seen[0] = nudge }
    LaunchedEffect(hotkey?.seq) {
        // Only a press with a higher seq than the last handled is acted on.
        val h = hotkey?.takeIf { it.seq > seen[1] } ?: return@LaunchedEffect
        seen[1] = h.seq
        when (h.act) {
            // -1 flips Fixed return and Markets.
            Act.Section -> onSection(if (h.arg >= 0) Section.entries[h.arg]
                else if (section == Section.Markets) Section.Binary else Section.Markets)
            Act.Symbol -> step(h.arg)
            else -> {}
        }
    }

    // Every section below reads demo mode and features from these locals.
    CompositionLocalProvider(LocalDemo provides demo, LocalFeatures provides features) {
        Column(Modifier.fillMaxSize()) {
            SiteBanner(Modifier.fillMaxWidth())
            Row(Modifier.fillMaxWidth().weight(1f)) {
                Rail(features, section, onSection) { showHelp = true }
                VerticalDivider(color = MaterialTheme.colorScheme.outline)
                Column(Modifier.weight(1f).fillMaxHeight()) {
                    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically) {
                        DemoSwitch()
                        UpdateNotice()
                        Box(Modifier.weight(1f)) { ComposableSingletons.winsTickerRow() }
                        AccountMenu(me, onMe, onRelogin)
                        // Opens Settings at its tier part.
                        TierChip(key = me.id, onClick = { SettingsJump.go(SettingsJump.TIER); onSection(Section.Settings) })
                    }
                    Box(Modifier.padding(horizontal = 16.dp)) {
                        // Opens Settings at TOTP; TotpKick.seq++ changes a counter even when
                        // Settings is already on show.
                        VerifyActions(me, onTotp = {
                            SettingsJump.go(SettingsJump.TOTP); TotpKick.seq++; onSection(Section.Settings)
                        })
                    }
                    Box(Modifier.fillMaxWidth().weight(1f)) {
                        // A section turned off for this account shows FeatureOffPane, which moves
                        // to the first section that is on.
                        if (!section.on(features)) FeatureOffPane { onSection(firstSection(features)) }
                        else when (section) {
                            // Only the fixed-return section gets the symbol tabs and can change
                            // them.
                            Section.Binary -> BinarySection(syms, tabs, active, ::setTabs, hotkey)
                            Section.Markets -> MarketsSection(link)
                            Section.Positions -> PositionsSection()
                            Section.Funds -> FundsSection()
                            Section.Social -> SocialSection(link)
                            Section.Settings -> SettingsSection(me, onMe)
                            Section.Activity -> ActivitySection()
                            Section.Support -> SupportWorkbench()
                        }
                    }
                }
            }
        }
        if (showHelp) {
            Modal { showHelp = false }
            HelpCentreDialog(onClose = { showHelp = false })
        }
    }
}

/** Sections that are on ([RailKind.Tool]), then Help ([RailKind.Action]) at the foot. */
@Composable
private fun Rail(features: Features, section: Section, onSection: (Section) -> Unit, onHelp: () -> Unit) {
    Column(
        Modifier.width(96.dp).fillMaxHeight().background(MaterialTheme.colorScheme.surface)
            .padding(vertical = 8.dp).testTag(RAIL_TAG),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        // In Section.entries order, leaving out sections the features turn off.
        Section.entries.filter { it.on(features) }.forEach { s ->
            RailItem(RailKind.Tool, s.label(), s == section, RAIL_ITEM_TAG + s.name) { onSection(s) }
        }
        // Pushes Help to the foot of the rail.
        Spacer(Modifier.weight(1f))
        RailItem(RailKind.Action, stringResource(Res.string.help), false, RAIL_ITEM_TAG + "help", onHelp)
    }
}

/** A rail entry: a Tool or Toggle shows [on]; an Action never stays lit. */
@Composable
private fun RailItem(kind: RailKind, label: String, on: Boolean, tag: String, onClick: () -> Unit) {
    val cs = MaterialTheme.colorScheme
    // Action entries are never highlighted, whatever on says.
    val lit = on && kind != RailKind.Action
    Text(
        label,
        Modifier.fillMaxWidth().padding(horizontal = 6.dp).clip(RoundedCornerShape(8.dp))
            .background(if (lit) cs.primary.copy(alpha = 0.12f) else Color.Transparent)
            .clickable(onClick = onClick).padding(horizontal = 4.dp, vertical = 10.dp).testTag(tag),
        color = if (lit) cs.primary else cs.onSurfaceVariant,
        style = MaterialTheme.typography.labelMedium,
        textAlign = TextAlign.Center,
    )
}

/**
 * The rail label for each section, from string resources.
 */
@Composable
private fun Section.label(): String = when (this) {
    Section.Binary -> stringResource(Res.string.fixed_return)
    Section.Markets -> stringResource(Res.string.markets)
    Section.Funds -> stringResource(Res.string.funds)
    Section.Settings -> stringResource(Res.string.settings)
    Section.Support -> stringResource(Res.string.support)
    Section.Positions -> stringResource(Res.string.positions)
    Section.Social -> stringResource(Res.string.social)
    Section.Activity -> stringResource(Res.string.activity)
}

/** Marks a dialog as on top while it is shown, so Esc closes it and plain keys stay out. */
@Composable
internal fun Modal(onClose: () -> Unit) = DisposableEffect(Unit) {
    // Sets the modal flag and its close action on DeskFocus; the returned ModalFocusRelease is
    // what runs when the effect is disposed.
    DeskFocus.modal = true; DeskFocus.closeModal = onClose
    ModalFocusRelease()
}

/** DeskPrefs.symTabs: `id:Interval,…`. */
private fun readTabs(s: String): List<SymTab> = s.split(',').mapNotNull { p ->
    val id = p.substringBefore(':').trim().toIntOrNull() ?: return@mapNotNull null
    // A missing or unknown interval name falls back to Interval.Live.
    SymTab(id, Interval.entries.find { it.name == p.substringAfter(':', "") } ?: Interval.Live)
}

/**
 * Writes the form readTabs reads, id and interval name joined by ':' and tabs by ','.
 */
private fun writeTabs(v: List<SymTab>): String = v.joinToString(",") { "${it.id}:${it.interval.name}" }

/** Classifies an app rail entry by intent. */
private enum class RailKind {
    /**
     * Private, so only this file can use these kinds.
     */
    Tool,
    /**
     * Lit when on, the same as Tool; RailItem only excludes Action.
     */
    Toggle,
    /**
     * Never lit; Rail uses it for Help.
     */
    Action,
}
