/*
 * Runs a backend help search on the query state's value, read once at call time.
 */
package net.telnoza.desktop

import androidx.compose.runtime.MutableState

import net.telnoza.shared.HelpRow
import net.telnoza.shared.SupportBackend

internal suspend fun helpSearchCall(b: SupportBackend, q: MutableState<String>): List<HelpRow> { return b.helpSearch(q.value) }
