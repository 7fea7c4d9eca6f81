package net.telnoza.desktop

import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged

import net.telnoza.shared.ChartType
import net.telnoza.shared.Ind
import net.telnoza.shared.IndKind
import net.telnoza.shared.IndSpec
import net.telnoza.shared.Interval

/** Default favourites: the intervals whose names are listed below; no chart types
 *  and no indicators. */
internal val FAV_INTERVALS_DEFAULT =
    Interval.entries.filter { it.name in setOf("Live", "S1", "M15", "H1", "H4", "D1", "W1") }
internal val FAV_CHART_TYPES_DEFAULT = emptyList<ChartType>()
internal val FAV_INDS_DEFAULT = emptyList<IndKind>()
internal fun parseInds(raw: String): List<IndSpec>? = Ind.decode(raw)
internal fun writeInds(v: List<IndSpec>): String = Ind.encode(v)

/** Keeps global key shortcuts off while typing in this field.
 *  Sets DeskFocus.typing = true on focus gain; on focus loss it clears the flag
 *  only if this field was focused, and it also clears it on dispose while focused. */
internal fun Modifier.typingField(): Modifier = composed {
    var focused by remember { mutableStateOf(false) }
    // Clears the flag on dispose only while this field holds focus, leaving another field's flag
    // intact.
    DisposableEffect(Unit) { onDispose { if (focused) DeskFocus.typing = false } }
    onFocusChanged {
            // The previous value is read before it is overwritten, because the loss branch depends
            // on it.
            val was = focused
            focused = it.isFocused
            when { it.isFocused -> DeskFocus.typing = true
                   // Only a field that had focus clears the flag; an unfocused-to-unfocused change
                   // leaves it untouched.
                   was -> DeskFocus.typing = false
                   else -> {} }
        }
}
