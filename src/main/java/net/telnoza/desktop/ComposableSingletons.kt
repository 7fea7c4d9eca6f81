/*
 * Holds the desktop app's composable content as lambdas stored in an object, each one delegating
 * to a private composable function, plus the application root. The root sets the locale and wires
 * the shared Api, Accounts and ChatContext globals once. It then starts the updater and opens the
 * main window. The menu bar, the key handler and Terminal all share a few remembered states: a
 * symbol nudge counter, two dialog flags, the current chart, the list of detached charts and the
 * last hotkey. Detached charts are drawn as separate ChartWindows next to the main window, and
 * closing one drops it from that list.
 */
package net.telnoza.desktop

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.utf16CodePoint
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.DialogWindowScope
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.MenuBar
import androidx.compose.ui.window.MenuBarScope
import androidx.compose.ui.window.MenuScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.rememberWindowState

import java.io.File
import java.util.Locale

import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.allocated_d796
import net.telnoza.desktop.generated.cancel
import net.telnoza.desktop.generated.chart
import net.telnoza.desktop.generated.chart_3fb8
import net.telnoza.desktop.generated.confirm_order
import net.telnoza.desktop.generated.connection_not_secure_so_it_was_cut_some
import net.telnoza.desktop.generated.contact_support_902a
import net.telnoza.desktop.generated.copy_trade
import net.telnoza.desktop.generated.detach_chart_window
import net.telnoza.desktop.generated.down
import net.telnoza.desktop.generated.followers
import net.telnoza.desktop.generated.help
import net.telnoza.desktop.generated.hide_symbol_list
import net.telnoza.desktop.generated.keyboard_shortcuts
import net.telnoza.desktop.generated.left
import net.telnoza.desktop.generated.multiplier
import net.telnoza.desktop.generated.next_symbol
import net.telnoza.desktop.generated.previous_next_symbol
import net.telnoza.desktop.generated.previous_symbol
import net.telnoza.desktop.generated.range
import net.telnoza.desktop.generated.retry
import net.telnoza.desktop.generated.s_30_day_return
import net.telnoza.desktop.generated.search_symbols
import net.telnoza.desktop.generated.settled
import net.telnoza.desktop.generated.show_symbol_list
import net.telnoza.desktop.generated.stop_copying
import net.telnoza.desktop.generated.touch
import net.telnoza.desktop.generated.trader
import net.telnoza.desktop.generated.try_again_in_n_minutes
import net.telnoza.desktop.generated.try_again_in_n_seconds
import net.telnoza.desktop.generated.up
import net.telnoza.desktop.generated.used
import net.telnoza.desktop.generated.win_rate
import net.telnoza.desktop.generated.window
import net.telnoza.desktop.generated.you_switched_accounts_so_this_was_not_se
import net.telnoza.shared.AccountSwitched
import net.telnoza.shared.Accounts
import net.telnoza.shared.Api
import net.telnoza.shared.ChatContext
import net.telnoza.shared.Intercepted
import net.telnoza.shared.SoftwareDeviceKey
import net.telnoza.shared.Wait

import org.jetbrains.compose.resources.stringResource

/**
 * Each field is built once, when the object is initialized, so a caller passing one as slot
 * content gets the same lambda instance on every recomposition.
 */
internal object ComposableSingletons {
  internal val winsTickerRow: @Composable () -> Unit = {
    winsTickerRowContent()
  }

  /**
   * Row-scoped like most labels here, so it can be passed straight to button content slots.
   */
  internal val hideShowSymbolsLabel: @Composable RowScope.() -> Unit = {
    hideShowSymbolsLabelContent()
  }

  internal val searchSymbolsLabel: @Composable () -> Unit = {
    searchSymbolsLabelContent()
  }

  internal val retryButtonLabel: @Composable RowScope.() -> Unit = {
    retryButtonLabelContent()
  }

  internal val copyTradeOutlinedLabel: @Composable RowScope.() -> Unit = {
    copyTradeOutlinedLabelContent()
  }

  internal val headRowLabels: @Composable RowScope.() -> Unit = {
    headRowLabelsContent()
  }

  internal val copyTradeButtonLabel: @Composable RowScope.() -> Unit = {
    copyTradeButtonLabelContent()
  }

  internal val headRowMultiplier: @Composable RowScope.() -> Unit = {
    headRowMultiplierContent()
  }

  internal val stopCopyingOutlinedLabel: @Composable RowScope.() -> Unit = {
    stopCopyingOutlinedLabelContent()
  }

  internal val retryTextButtonLabel: @Composable RowScope.() -> Unit = {
    retryTextButtonLabelContent()
  }

  internal val stopCopyingLabel: @Composable RowScope.() -> Unit = {
    stopCopyingLabelContent()
  }

  internal val cancelButtonLabel: @Composable RowScope.() -> Unit = {
    cancelButtonLabelContent()
  }

  internal val retryTextButtonLabel2: @Composable RowScope.() -> Unit = {
    retryTextButtonLabel2Content()
  }

  internal val cancelButtonLabel2: @Composable RowScope.() -> Unit = {
    cancelButtonLabel2Content()
  }

  internal val confirmOrderButtonLabel: @Composable RowScope.() -> Unit = {
    confirmOrderButtonLabelContent()
  }

  /**
   * Root of the whole UI; running in ApplicationScope gives the main window access to
   * exitApplication.
   */
  internal val applicationContent: @Composable ApplicationScope.() -> Unit = {
    applicationContentContent()
  }

  /**
   * Also used as the body of dialogWindowContent, wrapped in PTWindowTheme.
   */
  internal val shortcutsList: @Composable () -> Unit = {
    shortcutsListLambdaContent()
  }

  internal val dialogWindowContent: @Composable DialogWindowScope.() -> Unit = {
    dialogWindowContentContent()
  }

  internal val upDownLabel: @Composable () -> Unit = {
    upDownLabelContent()
  }

  internal val rangeLabel: @Composable () -> Unit = {
    rangeLabelContent()
  }

  internal val touchLabel: @Composable () -> Unit = {
    touchLabelContent()
  }

  internal val winsTickerRow2: @Composable () -> Unit = {
    winsTickerRowContent2()
  }

  /**
   * Two no-op slots for callers that must supply content but want nothing drawn.
   */
  internal val emptyContent: @Composable () -> Unit = {}

  internal val emptyContent2: @Composable () -> Unit = {}

  @Composable
  private fun winsTickerRowContent() {
    WinsTicker(Modifier.fillMaxWidth())
  }

  @Composable
  private fun hideShowSymbolsLabelContent() {
    // The label names the opposite of the current state: while DeskPrefs.hideSymbols is true it
    // offers to show the list, otherwise to hide it.
    Text(text = stringResource(if (DeskPrefs.hideSymbols) Res.string.show_symbol_list
        else Res.string.hide_symbol_list), style = MaterialTheme.typography.labelMedium)
  }

  @Composable
  private fun searchSymbolsLabelContent() {
    Text(text = stringResource(Res.string.search_symbols), style =
        MaterialTheme.typography.bodySmall)
  }

  @Composable
  private fun retryButtonLabelContent() {
    Text(text = stringResource(Res.string.retry), style = MaterialTheme.typography.labelSmall)
  }

  @Composable
  private fun copyTradeOutlinedLabelContent() {
    // Single line and tinted with UpDown.up(), unlike the filled copy-trade label below, which
    // uses the theme's default colour.
    Text(text = stringResource(Res.string.copy_trade), style = MaterialTheme.typography.labelMedium, color = UpDown.up(),
        fontWeight = FontWeight.SemiBold, maxLines = 1)
  }

  @Composable
  private fun RowScope.headRowLabelsContent() {
    HeadCell("#", RANK_COL)
    // Weight 1 gives the trader column all the width left after the fixed cells, but never less
    // than TRADER_COL_MIN, so the fixed cells keep their size and only this column shrinks.
    Text(text = stringResource(Res.string.trader), modifier = Modifier.weight(1.0f)
        .widthIn(min = TRADER_COL_MIN),
        color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelMedium)
    HeadCell(stringResource(Res.string.s_30_day_return), 110.dp, true)
    HeadCell(stringResource(Res.string.chart), SPARK_COL, true)
    HeadCell(stringResource(Res.string.win_rate), 90.dp, true)
    HeadCell(stringResource(Res.string.settled), 64.dp, true)
    HeadCell(stringResource(Res.string.followers), 72.dp, true)
    // An empty COPY_COL-wide cell ends the header, so its total width matches a row built from the
    // same fixed widths.
    Spacer(modifier = Modifier.width(COPY_COL))
  }

  @Composable
  private fun copyTradeButtonLabelContent() {
    Text(text = stringResource(Res.string.copy_trade), style = MaterialTheme.typography.labelLarge, maxLines = 1)
  }

  @Composable
  private fun RowScope.headRowMultiplierContent() {
    // Unlike headRowLabelsContent, this trader column has no minimum width and can shrink to
    // nothing when the window is narrow.
    Text(text = stringResource(Res.string.trader), modifier = Modifier.weight(1.0f),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.labelMedium)
    HeadCell(stringResource(Res.string.multiplier), 80.dp, true)
    HeadCell(stringResource(Res.string.allocated_d796), 110.dp, true)
    HeadCell(stringResource(Res.string.left), 110.dp, true)
    HeadCell(stringResource(Res.string.used), 140.dp, true)
    Spacer(modifier = Modifier.width(COPY_COL))
  }

  @Composable
  private fun stopCopyingOutlinedLabelContent() {
    Text(text = stringResource(Res.string.stop_copying), style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.error,
        maxLines = 1)
  }

  @Composable
  private fun retryTextButtonLabelContent() {
    Text(text = stringResource(Res.string.retry), style = MaterialTheme.typography.labelSmall)
  }

  @Composable
  private fun stopCopyingLabelContent() {
    Text(text = stringResource(Res.string.stop_copying), style = MaterialTheme.typography.labelSmall)
  }

  @Composable
  private fun cancelButtonLabelContent() {
    Text(text = stringResource(Res.string.cancel))
  }

  @Composable
  private fun retryTextButtonLabel2Content() {
    Text(text = stringResource(Res.string.retry), style = MaterialTheme.typography.labelSmall)
  }

  @Composable
  private fun cancelButtonLabel2Content() {
    Text(text = stringResource(Res.string.cancel))
  }

  @Composable
  private fun confirmOrderButtonLabelContent() {
    Text(text = stringResource(Res.string.confirm_order), fontWeight = FontWeight.SemiBold)
  }

  @Composable
  private fun ApplicationScope.applicationContentContent() {
    // An empty preference leaves the JVM's own default locale in place; a non-empty one replaces
    // it with the parsed language tag.
    DeskPrefs.lang.takeIf { it.isNotEmpty() }?.let { Locale.setDefault(Locale.forLanguageTag(it)) }
    // withZhScript is applied to whichever default won, the preference or the JVM's.
    Locale.setDefault(withZhScript(Locale.getDefault()))
    // These three lines sit outside remember, so they run on every recomposition, and Api.lang
    // always takes the tag after both locale adjustments.
    Api.lang = Locale.getDefault().toLanguageTag()
    // One-time wiring of the shared API layer for this process.
    remember {
      ChatContext.app = "desktop"
      // Without the jpackage property, for example when run from a build tool, the version falls
      // back to "dev".
      ChatContext.version = System.getProperty("jpackage.app-version") ?: "dev"
      // A missing property becomes "dev" or an empty string. Version 1.2.0 on Mac OS X 14.0 gives
      // "PT Desktop/1.2.0 (Mac OS X 14.0)".
      Api.userAgent = "PT Desktop/" + (System.getProperty("jpackage.app-version") ?: "dev") +
          " (" + (System.getProperty("os.name") ?: "") + " " +
          (System.getProperty("os.version") ?: "") + ")"
      Api.deviceId = DeskPrefs.deviceId
      // The candle cache lives in a "candles" folder beside the update directory, in its parent,
      // and gets its own vault under the name "candle_key".
      Api.candleCache = Api.makeCandleCache(File(DeskUpdate.dir().parentFile, "candles"),
          DeskVault.forThisOs("candle_key"))
      // The default vault, the accounts store and the device key each come from forThisOs with a
      // different name, so each is kept under its own entry.
      Api.vault = DeskVault.forThisOs()
      Accounts.store = DeskVault.forThisOs("accounts")
      Api.deviceKey = SoftwareDeviceKey.loadOrCreate(DeskVault.forThisOs("device_key"))
      Api.pinTls = true
      // Kept last, so the session is restored only after the device id, vaults, device key and TLS
      // pinning flag above have been set.
      Api.restoreSession()
    }
    // Keyed on Unit, so the updater starts once. It receives this effect's coroutine scope, which
    // Compose cancels when this content leaves composition.
    LaunchedEffect(Unit) {
      DeskUpdate.start(this)
    }
    // Done in composition because stringResource is composable; the shared layer gets the texts
    // again on each recomposition, in the current locale.
    Wait.setTemplates(stringResource(Res.string.try_again_in_n_seconds),
        stringResource(Res.string.try_again_in_n_minutes))
    Intercepted.text = stringResource(Res.string.connection_not_secure_so_it_was_cut_some)
    AccountSwitched.text = stringResource(Res.string.you_switched_accounts_so_this_was_not_se)

    // Symbol nudge counter: the menu items change it by one each way, and Terminal receives its
    // value.
    val nudge = remember { mutableStateOf(0) }
    val showShortcuts = remember { mutableStateOf(false) }
    val showSupport = remember { mutableStateOf(false) }
    val detached = remember { mutableStateListOf<Pair<Int, String>>() }
    // Starts as (1, "") until Terminal reports the chart that is really showing in the main
    // window.
    val current = remember { mutableStateOf(1 to "") }
    val hotkey = remember { mutableStateOf<Hotkey?>(null) }
    // Counts accepted hotkeys, so two presses of the same key still give distinct values.
    val hotseq = remember { mutableStateOf(0) }

    // Opens floating at 1200×800 dp when fitsDefaultWindow() allows it, otherwise maximized.
    Window(
      onCloseRequest = this::exitApplication,
      state = rememberWindowState(
        placement = if (fitsDefaultWindow()) WindowPlacement.Floating else WindowPlacement.Maximized,
        width = 1200.dp,
        height = 800.dp,
      ),
      title = "PT",
      icon = AppIcon.painter,
      onPreviewKeyEvent = { e ->
        if (e.type != KeyEventType.KeyDown) {
          // Only key-down events are considered; key-up and other types pass through to the
          // focused component.
          false
        } else {
          // hotseq + 1 is the number this press gets if accepted, because the counter is bumped
          // only after a non-null result: after 4 accepted hotkeys, the next one gets 5.
          val h = hotkeyFor(keyName(e.key, e.utf16CodePoint), e.isMetaPressed, e.isAltPressed,
              e.isCtrlPressed, e.isShiftPressed, DeskFocus.typing || DeskFocus.modal,
              hotseq.value + 1)
          // Checked before h is used, so Escape inside a modal never becomes a hotkey. The event
          // is consumed even when closeModal is null.
          if (DeskFocus.modal && e.key == Key.Escape) {
            DeskFocus.closeModal?.invoke()
            true
          } else if (h == null) {
            // Unmatched keys return false, so typing still reaches text fields and other focused
            // components.
            false
          } else {
            // The counter is bumped before hotkey is set, so it agrees with the sequence number
            // that was passed to hotkeyFor.
            hotseq.value = hotseq.value + 1
            hotkey.value = h
            if (DeskDebug.hotkeyLog) {
              // Only when DeskDebug.hotkeyLog is on, each accepted hotkey's act and arg go to
              // stdout.
              println("PTHOTKEY " + h.act + " " + h.arg)
            }
            true
          }
        }
      },
    ) {
      frameWindowContent(
        nudge = nudge,
        detached = detached,
        current = current,
        showShortcuts = showShortcuts,
        showSupport = showSupport,
        hotkey = hotkey,
      )
    }
    // Walks a copy, so removing an entry from a close callback can't change the list being
    // iterated.
    detached.toList().forEach { (id, code) ->
      ChartWindow(id, code) {
        // Removes every entry with this id, so closing a window also drops the chart from the list
        // that drives these windows.
        detached.removeAll { it.first == id }
      }
    }
  }

  @Composable
  private fun MenuScope.menuPreviousNextContent(nudge: MutableState<Int>) {
    // Both items show the previous_next_symbol shortcut text, bound to the bracket keys; each
    // click moves nudge by one.
    Item(stringResource(Res.string.previous_symbol), shortcut = key(Res.string.previous_next_symbol, Key.LeftBracket),
        onClick = {
      nudge.value = nudge.value - 1
    })
    Item(stringResource(Res.string.next_symbol), shortcut = key(Res.string.previous_next_symbol, Key.RightBracket),
        onClick = {
      nudge.value = nudge.value + 1
    })
  }

  @Composable
  private fun MenuScope.menuDetachContent(
    detached: SnapshotStateList<Pair<Int, String>>,
    current: MutableState<Pair<Int, String>>,
  ) {
    // Copies the current (id, code) pair into the detached list; the loop in
    // applicationContentContent then opens a ChartWindow for it.
    Item(stringResource(Res.string.detach_chart_window), shortcut = key(Res.string.detach_chart_window, Key.N),
        onClick = {
      // At most one detached window per chart id.
      if (detached.none { it.first == current.value.first }) {
          detached.add(current.value)
      }
    })
  }

  @Composable
  private fun MenuScope.menuHelpContent(
    showShortcuts: MutableState<Boolean>,
    showSupport: MutableState<Boolean>,
  ) {
    // These items only raise flags; Terminal shows the dialogs and clears the flags through the
    // lambdas in terminalContent.
    Item(stringResource(Res.string.keyboard_shortcuts), onClick = {
      showShortcuts.value = true
    })
    Item(stringResource(Res.string.contact_support_902a), onClick = {
      showSupport.value = true
    })
  }

  @Composable
  private fun MenuBarScope.menuBarContent(
    nudge: MutableState<Int>,
    detached: SnapshotStateList<Pair<Int, String>>,
    current: MutableState<Pair<Int, String>>,
    showShortcuts: MutableState<Boolean>,
    showSupport: MutableState<Boolean>,
  ) {
    // The three menus use states owned by applicationContentContent, so changes made here reach
    // the main window's Terminal.
    Menu(stringResource(Res.string.chart_3fb8)) {
      menuPreviousNextContent(nudge)
    }
    Menu(stringResource(Res.string.window)) {
      menuDetachContent(detached, current)
    }
    Menu(stringResource(Res.string.help)) {
      menuHelpContent(showShortcuts, showSupport)
    }
  }

  @Composable
  private fun terminalContent(
    nudge: MutableState<Int>,
    showShortcuts: MutableState<Boolean>,
    showSupport: MutableState<Boolean>,
    current: MutableState<Pair<Int, String>>,
    hotkey: MutableState<Hotkey?>,
  ) {
    // Each flag goes in with a lambda that resets it, so the dialog closes by clearing the state
    // that opened it.
    Terminal(nudge.value, showShortcuts.value, { showShortcuts.value = false }, showSupport.value,
        { showSupport.value = false }, { id: Int, code: String ->
      // Remember which chart is main so the Window menu can pop it out.
      current.value = id to code
    }, hotkey.value)
  }

  @Composable
  private fun FrameWindowScope.frameWindowContent(
    nudge: MutableState<Int>,
    detached: SnapshotStateList<Pair<Int, String>>,
    current: MutableState<Pair<Int, String>>,
    showShortcuts: MutableState<Boolean>,
    showSupport: MutableState<Boolean>,
    hotkey: MutableState<Hotkey?>,
  ) {
    LaunchedEffect(Unit) {
      // Runs once, after the window exists, and sets the minimum size on the underlying AWT window
      // to minWindowSize().
      window.minimumSize = minWindowSize()
    }
    MenuBar {
      menuBarContent(
        nudge = nudge,
        detached = detached,
        current = current,
        showShortcuts = showShortcuts,
        showSupport = showSupport,
      )
    }
    // Reads DeskPrefs.dark during composition, so the main window's theme follows that preference.
    PTTheme(DeskPrefs.dark) {
      terminalContent(
        nudge = nudge,
        showShortcuts = showShortcuts,
        showSupport = showSupport,
        current = current,
        hotkey = hotkey,
      )
    }
  }

  @Composable
  private fun shortcutsListLambdaContent() {
    ShortcutsList()
  }

  @Composable
  private fun dialogWindowContentContent() {
    // Wraps the shortcutsList field rather than a new lambda, so the same instance is reused.
    PTWindowTheme(shortcutsList)
  }

  @Composable
  private fun upDownLabelContent() {
    // Two separate resources joined by a slash, so each language translates the halves on their
    // own.
    Text(text = stringResource(Res.string.up) + "/" + stringResource(Res.string.down), style =
        MaterialTheme.typography.labelSmall)
  }

  @Composable
  private fun rangeLabelContent() {
    Text(text = stringResource(Res.string.range), style = MaterialTheme.typography.labelSmall)
  }

  @Composable
  private fun touchLabelContent() {
    Text(text = stringResource(Res.string.touch), style = MaterialTheme.typography.labelSmall)
  }

  @Composable
  private fun winsTickerRowContent2() {
    // Same content as winsTickerRowContent, a full-width WinsTicker.
    WinsTicker(Modifier.fillMaxWidth())
  }
}
