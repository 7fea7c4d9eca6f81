package net.telnoza.desktop

import androidx.compose.runtime.Composable
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.allStringResources
import net.telnoza.shared.ServerLabels
import org.jetbrains.compose.resources.stringResource

/**
 * The localized text behind a server-sent string.
 *
 * The string is looked up in [ServerLabels.keys]; if it names a known string
 * resource, that resource is shown. An unrecognized server string, or one
 * whose resource is missing, falls through unchanged.
 */
@Composable
fun serverText(s: String): String {
    val key = ServerLabels.keys[s] ?: return s
    // A key found in ServerLabels but absent from allStringResources still returns the raw server
    // string.
    return Res.allStringResources[key]?.let { stringResource(it) } ?: s
}
