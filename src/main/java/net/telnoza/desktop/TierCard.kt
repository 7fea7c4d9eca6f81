package net.telnoza.desktop

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.account_tiers_are_not_available_yet_plea
import net.telnoza.desktop.generated.could_not_load_please_try_again_later
import net.telnoza.shared.Api
import net.telnoza.shared.ApiError
import net.telnoza.shared.Tier
import net.telnoza.shared.userText
import org.jetbrains.compose.resources.stringResource

const val TIER_ERROR_TAG: String = "tier-error"

const val TIER_NAME_TAG: String = "tier-name"

const val TIER_BONUS_TAG: String = "tier-bonus"

const val TIER_CURRENT_TAG: String = "tier-current"

const val TIER_NEXT_LABEL_TAG: String = "tier-next-label"

const val TIER_NEXT_TAG: String = "tier-next"

const val TIER_TRACK_TAG: String = "tier-track"

const val TIER_FILL_TAG: String = "tier-fill"

const val TIER_NODE_TAG: String = "tier-node-"

const val TIER_NOTE_TAG: String = "tier-note-"

const val TIER_NOW_TAG: String = "tier-now"

const val TIER_BADGE_TAG: String = "tier-badge-"

const val TIER_TABLE_TAG: String = "tier-table"

const val TIER_ROW_TAG: String = "tier-row-"

const val TIER_BIN_NOTE_TAG: String = "tier-bin-note"

const val TIER_FOOT_TAG: String = "tier-foot"

const val TIER_CHIP_TAG: String = "tier-chip"

const val PM_TIER_BONUS_TAG: String = "pm-tier-bonus-"

/**
 * The signed-in account's tier card. It loads the tier once, off the UI thread, and
 * never hard-fails:
 *
 *  * `load()` 404 → the "account tiers are not available yet" line;
 *  * any other failure → the generic can't-load line;
 *  * success → the tier, shown through [TierBody].
 */
@Composable
fun TierCard(modifier: Modifier = Modifier, load: suspend () -> Tier = remember { { Api.meTier() } }) {
    // Resolved here because stringResource is composable and cannot be called from inside the
    // coroutine below.
    val couldNot = stringResource(Res.string.could_not_load_please_try_again_later)
    val unavailable = stringResource(Res.string.account_tiers_are_not_available_yet_plea)
    var tier by remember { mutableStateOf<Tier?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    // Keyed on Unit, so it loads once each time the card enters composition; passing a different
    // load later does not reload.
    LaunchedEffect(Unit) {
        runCatching { withContext(deskIo) { load() } }
            .onSuccess { tier = it; error = null }
            .onFailure {
                // Cancellation means the card left composition; returning keeps the state as it
                // was instead of turning cancellation into an error line.
                if (it is CancellationException) return@onFailure
                error = if (it is ApiError && it.status == 404) unavailable else it.userText(couldNot)
            }
    }
    // Both tier and error stay null until the load settles.
    TierBody(tier, error, modifier)
}
