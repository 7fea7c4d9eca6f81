package net.telnoza.desktop

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import kotlinx.coroutines.delay
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.expired
import net.telnoza.desktop.generated.time_left_ce5f
import net.telnoza.shared.Api
import net.telnoza.shared.Payin
import net.telnoza.shared.PayinLeft
import net.telnoza.shared.PayinOptions
import org.jetbrains.compose.resources.stringResource

@Composable
fun PayinTimeLeft(expireAt: String, nowMs: () -> Long = { Api.now() }) {
    // Refresh the current time every second.
    val now = remember { mutableStateOf(nowMs()) }
    // Keying on expireAt restarts the ticker when the payin changes; leaving composition cancels
    // it at the delay.
    LaunchedEffect(expireAt) {
        while (true) {
            now.value = nowMs()
            delay(1000)
        }
    }
    val left = PayinLeft.seconds(expireAt, now.value)
    // When the expiry is not known, a dash is shown whatever the seconds value is.
    val text = if (!PayinLeft.known(expireAt)) {
        "—"
    } else {
        // A null from PayinLeft.text falls back to the localized expired label.
        PayinLeft.text(left) ?: stringResource(Res.string.expired)
    }
    Row(verticalAlignment = Alignment.Top) {
        Dim(stringResource(Res.string.time_left_ce5f))
        // The weighted spacer pushes the value to the row's right edge.
        Spacer(Modifier.weight(1f))
        val style = numStyle()
        Text(text, modifier = Modifier.testTag("payin-left"), color = if (PayinLeft.urgent(left)) warnColor() else MaterialTheme.colorScheme.onSurface, style = style)
    }
}

/**
 * These helpers read or write a MutableState's value; each write recomposes the readers of that
 * state.
 */
private fun PayinPaneLambda2(opt: MutableState<PayinOptions>): PayinOptions {
  return opt.value
}

private fun PayinPaneLambda3(opt: MutableState<PayinOptions>, options: PayinOptions) {
  opt.value = options
}

internal fun PayinPaneLambda5(cur: MutableState<Payin>): Payin {
  return cur.value
}

internal fun PayinPaneLambda6(cur: MutableState<Payin>, payin: Payin) {
  cur.value = payin
}

internal fun PayinPaneLambda8(token: MutableState<String>): String {
  return token.value
}

private fun PayinPaneLambda9(token: MutableState<String>, s: String) {
  token.value = s
}

private fun PayinPaneLambda11(chain: MutableState<String>): String {
  return chain.value
}

private fun PayinPaneLambda12(chain: MutableState<String>, s: String) {
  chain.value = s
}

internal fun PayinPaneLambda14(amountText: MutableState<String>): String {
  return amountText.value
}

internal fun PayinPaneLambda15(amountText: MutableState<String>, s: String) {
  amountText.value = s
}

private fun PayinPaneLambda17(busy: MutableState<Boolean>): Boolean {
  return busy.value
}
