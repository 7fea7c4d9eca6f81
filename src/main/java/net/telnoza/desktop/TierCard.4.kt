package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.withContext
import net.telnoza.desktop.generated.Res
import net.telnoza.shared.Api
import net.telnoza.shared.Tier
import net.telnoza.shared.TierText
import org.jetbrains.compose.resources.stringResource

// Loads a tier in the background and shows it as a clickable chip.
@Composable
fun TierChip(key: Any?, onClick: () -> Unit, load: suspend () -> Tier = { Api.meTier() }) {
    // The effect swallows a failed load; the chip simply stays hidden.
    var t by remember(key) { mutableStateOf<Tier?>(null) }
    // A new key drops the old tier and cancels and restarts the load, so a stale tier never shows.
    LaunchedEffect(key) {
        // The load runs on DeskIo and only a success sets the tier.
        runCatching { withContext(DeskIo) { load() } }.onSuccess { t = it }
    }
    val tier = t ?: return
    // A blank name also hides the chip.
    if (tier.name.isBlank()) return
    val cs = MaterialTheme.colorScheme
    // Screen readers hear the tier name and payout percent, not the star text.
    val a11y = stringResource(Res.string.account_tier_name_payout_pct)
        .replace("{name}", tier.name)
        .replace("{pct}", TierText.pct(tier.bonusBp))
    // Clip comes before background and clickable so the tint and press ripple follow the rounded
    // corners. Padding comes after clickable, so the padded area also takes clicks.
    Text(
        "★ " + tier.name,
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(cs.primary.copy(alpha = 0.10f))
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 5.dp)
            .semantics { contentDescription = a11y }
            .testTag("tier-chip"),
        style = MaterialTheme.typography.labelMedium,
        fontWeight = FontWeight.SemiBold,
        color = cs.primary,
        maxLines = 1,
    )
}
