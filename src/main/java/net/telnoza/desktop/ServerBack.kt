package net.telnoza.desktop

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import net.telnoza.shared.Health
import net.telnoza.shared.SessionGone

/** A generation number that changes whenever the server is heard again, so
 *  panes can key their reloads on it. Two sources bump it:
 *   - [Health] — its listener hands over the shared generation
 *   - [SessionGone] — each gone or restored transition adds one */
@Composable
fun serverBack(): Int {
    // Starts from the shared Health generation and follows its updates.
    val generation = remember { mutableIntStateOf(Health.generation) }
    DisposableEffect(Unit) {
        val stop = Health.listen { generation.intValue = it }
        onDispose { stop() }
    }
    // Session transitions bump the generation as well.
    DisposableEffect(Unit) {
        // Each transition adds one locally. A later Health update overwrites the value with the
        // shared generation, replacing these bumps.
        val stopGone = SessionGone.onGone { generation.intValue += 1 }
        val stopBack = SessionGone.onRestored { generation.intValue += 1 }
        // Both listeners are removed together when the composable leaves composition.
        onDispose { stopGone(); stopBack() }
    }
    return generation.intValue
}
