package net.telnoza.desktop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.back
import net.telnoza.desktop.generated.this_feature_isn_t_available_for_your_ac
import net.telnoza.shared.Features

import org.jetbrains.compose.resources.stringResource

/**
 * Default for trees with no provider: every section counts as on. Being a static local, providing
 * a new value recomposes the whole subtree below the provider rather than only its readers.
 */
internal val LocalFeatures: ProvidableCompositionLocal<Features> = staticCompositionLocalOf { Features.ALL_ON }
internal const val FEATURE_OFF_TAG = "feature-off"

/** Compact key used by the shared [Features.on] predicate, or null for sections that are never
 *  gated (Funds, Activity, Settings, Support). */
internal fun Section.featureKey(): String? = when (this) {
    // This `when` has no else branch, so adding a Section fails to compile until it gets a key or
    // joins the null group below.
    Section.Markets -> "market"
    Section.Positions -> "portfolio"
    Section.Binary -> "binary"
    Section.Social -> "social"
    Section.Funds, Section.Settings, Section.Activity, Section.Support -> null
}

/**
 * A null key means the section is never gated, so it is always on.
 */
internal fun Section.on(f: Features): Boolean = featureKey()?.let { f.on(it) } ?: true

/** First nav-order section that is on for [f]. Funds/Settings/Activity/Support are never gated,
 *  so there is always a result. */
internal fun firstSection(f: Features): Section = Section.entries.first { it.on(f) }

/** Pane shown for a section that is switched off: a message and a button that calls [onHome]. */
@Composable
internal fun FeatureOffPane(modifier: Modifier = Modifier, onHome: () -> Unit) {
    // The scroll comes before the padding, so the padding lies inside the scrollable area and
    // scrolls with the message.
    Column(
        modifier.fillMaxSize().verticalScroll(rememberScrollState())
            .padding(horizontal = 48.dp, vertical = 96.dp)
            .testTag(FEATURE_OFF_TAG),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            stringResource(Res.string.this_feature_isn_t_available_for_your_ac),
            style = MaterialTheme.typography.bodyLarge,
        )
        TextButton(onClick = onHome) { Text(stringResource(Res.string.back)) }
    }
}
