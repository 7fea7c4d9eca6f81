/*
 * Shows the signed-in account's tier in three forms: a full card, a compact clickable chip, and a
 * prediction-market bonus line. The card's path is TierCard → TierBody → TierTrack. TierCard loads
 * a Tier once on deskIo and keeps either the tier or an error message in remembered state.
 * TierBody then draws the error, a loading placeholder, or every section of the card.
 * Basis-specific wording comes from tierWords, and per-level status, progress and fill come from
 * TierText. Localized templates are filled by replacing the {name}, {pct}, {amt}, {next} and
 * {date} placeholders, and the tag constants below let UI tests find each node.
 */
package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.a_tier_you_reach_is_kept_and_is_not_lowe
import net.telnoza.desktop.generated.a_tier_you_reach_is_kept_and_is_not_lowe_c71a
import net.telnoza.desktop.generated.account_tier
import net.telnoza.desktop.generated.account_tier_name_payout_pct
import net.telnoza.desktop.generated.account_tiers_are_not_available_yet_plea
import net.telnoza.desktop.generated.achievements
import net.telnoza.desktop.generated.all_tiers
import net.telnoza.desktop.generated.amt_more_in_deposits
import net.telnoza.desktop.generated.amt_more_in_net_deposits
import net.telnoza.desktop.generated.amt_more_in_trading_volume
import net.telnoza.desktop.generated.amt_to_go
import net.telnoza.desktop.generated.could_not_load_please_try_again_later
import net.telnoza.desktop.generated.current
import net.telnoza.desktop.generated.current_tier
import net.telnoza.desktop.generated.fixed_return
import net.telnoza.desktop.generated.higher_tiers_get_a_bigger_payout_boost
import net.telnoza.desktop.generated.how_the_boost_works
import net.telnoza.desktop.generated.incl_tier_boost_amt
import net.telnoza.desktop.generated.net_deposits_of_amt
import net.telnoza.desktop.generated.net_deposits_total_deposits_minus_approv
import net.telnoza.desktop.generated.next_tier_name_payout_pct
import net.telnoza.desktop.generated.not_reached_yet
import net.telnoza.desktop.generated.on_sign_up
import net.telnoza.desktop.generated.payout_boost
import net.telnoza.desktop.generated.payout_pct
import net.telnoza.desktop.generated.prediction_markets
import net.telnoza.desktop.generated.prices_are_unchanged_when_your_predictio
import net.telnoza.desktop.generated.reached
import net.telnoza.desktop.generated.reached_0460
import net.telnoza.desktop.generated.reached_current
import net.telnoza.desktop.generated.reached_date
import net.telnoza.desktop.generated.reached_date_73c3
import net.telnoza.desktop.generated.requirement
import net.telnoza.desktop.generated.status
import net.telnoza.desktop.generated.the_payouts_you_see_when_signed_in_alrea
import net.telnoza.desktop.generated.the_payouts_you_see_when_signed_in_alrea_ae7f
import net.telnoza.desktop.generated.this_account_is_not_upgraded_automatical
import net.telnoza.desktop.generated.tier
import net.telnoza.desktop.generated.tier_progress_currently_name_next
import net.telnoza.desktop.generated.top_tier_reached
import net.telnoza.desktop.generated.total_deposits
import net.telnoza.desktop.generated.total_deposits_of_amt
import net.telnoza.desktop.generated.total_net_deposits
import net.telnoza.desktop.generated.total_trading_volume
import net.telnoza.desktop.generated.trading_volume_of_amt
import net.telnoza.desktop.generated.upgrades_automatically_with_your_net_dep
import net.telnoza.desktop.generated.upgrades_automatically_with_your_total_d
import net.telnoza.desktop.generated.upgrades_automatically_with_your_trading
import net.telnoza.shared.ActTime
import net.telnoza.shared.Api
import net.telnoza.shared.ApiError
import net.telnoza.shared.Money
import net.telnoza.shared.PmPosition
import net.telnoza.shared.Tier
import net.telnoza.shared.TierLevel
import net.telnoza.shared.TierText
import net.telnoza.shared.WithdrawDocs
import net.telnoza.shared.userText
import org.jetbrains.compose.resources.stringResource

/**
 * Test tags that end in "-" are prefixes: the code appends the level's tier value, so each level's
 * node, note, badge and row gets its own tag.
 */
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
    // Both strings are resolved during composition because stringResource is composable and can't
    // run inside the effect's coroutine; the effect lambda captures the resolved values.
    val couldNot = stringResource(Res.string.could_not_load_please_try_again_later)
    val unavailable = stringResource(Res.string.account_tiers_are_not_available_yet_plea)
    // The two states together encode three cases: an error, a loaded tier, or both null while the
    // load is still running.
    var tier by remember { mutableStateOf<Tier?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    // The key is Unit, so the effect runs once each time the card enters composition; passing a
    // different load lambda later does not trigger another load.
    LaunchedEffect(Unit) {
        // runCatching catches every Throwable, including the cancellation thrown when the card
        // leaves composition mid-load, which is why the failure branch checks for it.
        runCatching { withContext(deskIo) { load() } }
            .onSuccess { tier = it; error = null }
            .onFailure {
                // A cancelled load leaves both states untouched, so it is never reported to the
                // user as an error.
                if (it is CancellationException) return@onFailure
                // Only an ApiError with status 404 maps to the "not available yet" line; any other
                // failure goes to userText with couldNot passed in.
                error = if (it is ApiError && it.status == 404) unavailable else it.userText(couldNot)
            }
    }
    // TierBody is stateless, so tests and previews can drive it with a fixed tier or error without
    // calling load.
    TierBody(tier, error, modifier)
}

/**
 * Renders one of three states: an error wins over everything, a null tier shows an ellipsis
 * placeholder, and otherwise the header, track, badges, table, explanation and footer are drawn in
 * that order. Each early return@Column exits only the column's content, so the "account tier"
 * title above it still shows.
 */
@Composable
fun TierBody(tier: Tier?, error: String?, modifier: Modifier = Modifier) {
    val cs = MaterialTheme.colorScheme
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(Res.string.account_tier), modifier = Modifier.padding(top = 6.dp),
            style = MaterialTheme.typography.titleSmall)

        if (error != null) {
            Text(error, modifier = Modifier.testTag(TIER_ERROR_TAG),
                style = MaterialTheme.typography.bodySmall, color = cs.onSurfaceVariant)
            return@Column
        }
        if (tier == null) {
            Text("…", style = MaterialTheme.typography.bodySmall, color = cs.onSurfaceVariant)
            return@Column
        }

        // The basis words are resolved once and shared by the subtitle, the track, the
        // requirements table and the footer.
        val w = tierWords(tier)
        // Accounts with autoUpgrade get the basis-specific sentence; all other accounts get the
        // generic line about higher tiers paying more.
        Text(
            if (tier.autoUpgrade) w.sub else stringResource(Res.string.higher_tiers_get_a_bigger_payout_boost),
            style = MaterialTheme.typography.bodySmall, color = cs.onSurfaceVariant,
        )

        // Current + next, side by side
        val nextLevel = TierText.nextLevel(tier)
        // Each branch yields a (label, value) pair, and only NEXT fills the value. For example, a
        // next level with bonusBp 150 and remaining 250 gives the next-tier sentence with that
        // level's name and TierText.pct(150), plus w.left with {amt} set to Money.usd(250). A null
        // next level becomes an empty name and pct(0), and a null remaining becomes 0.
        val (nextLabel, nextVal) = when (TierText.next(tier)) {
            TierText.Next.NO_AUTO -> stringResource(Res.string.this_account_is_not_upgraded_automatical) to ""
            TierText.Next.MAX     -> stringResource(Res.string.top_tier_reached) to ""
            TierText.Next.NEXT    -> stringResource(Res.string.next_tier_name_payout_pct).replace("{name}", nextLevel?.name ?: "").replace("{pct}", TierText.pct(nextLevel?.bonusBp ?: 0)) to w.left.replace("{amt}", Money.usd(tier.remaining ?: 0))
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(28.dp),
            verticalAlignment = Alignment.Bottom) {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Dim(stringResource(Res.string.current_tier))
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    // A blank tier name falls back to the current level's name from TierText, or
                    // to an empty string when there is none.
                    Text(tier.name.ifBlank { TierText.currentLevel(tier)?.name ?: "" },
                        modifier = Modifier.testTag(TIER_NAME_TAG),
                        style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                    Text(payoutPct(tier.bonusBp),
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(cs.primary.copy(alpha = 0.08f))
                            .padding(horizontal = 10.dp, vertical = 3.dp)
                            .testTag(TIER_BONUS_TAG),
                        style = MaterialTheme.typography.labelLarge, color = cs.primary, fontWeight = FontWeight.Bold)
                }
            }
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Dim(w.cur)
                Text(Money.usd(tier.current), modifier = Modifier.testTag(TIER_CURRENT_TAG),
                    style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.SemiBold)
            }
            // weight(1f) gives this column all remaining width, so with End alignment the
            // next-tier text sits against the card's right edge.
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.End,
                verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(nextLabel, modifier = Modifier.testTag(TIER_NEXT_LABEL_TAG),
                    style = MaterialTheme.typography.labelMedium, color = cs.onSurfaceVariant,
                    textAlign = TextAlign.End)
                // The value line is skipped for NO_AUTO and MAX, whose value is empty.
                if (nextVal.isNotEmpty()) Text(nextVal, modifier = Modifier.testTag(TIER_NEXT_TAG),
                    style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.End)
            }
        }
        // The fill fraction comes from TierText and is clamped to 0–1 again inside TierTrack's
        // measure policy.
        val fill = TierText.fill(tier)
        // The track's screen-reader text uses the amount still needed when there is one; otherwise
        // it uses the status sentence, such as "top tier reached".
        val trackA11y = stringResource(Res.string.tier_progress_currently_name_next).replace("{name}", tier.name).replace("{next}", nextVal.ifEmpty { nextLabel })
        TierTrack(tier, w, fill,
            modifier = Modifier.padding(vertical = 6.dp).semantics { contentDescription = trackA11y }.testTag(TIER_TRACK_TAG))

        // Achievements — one badge per level
        Text(stringResource(Res.string.achievements), style = MaterialTheme.typography.titleSmall)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top) {
            // Every badge has weight 1, so the badges split the row's width equally however many
            // levels there are.
            tier.levels.forEach { l ->
                val done = TierText.note(tier, l) is TierText.Note.Done
                // These are resolved per level because the semantics lambda below is not
                // composable and can't call stringResource itself.
                val reached = stringResource(Res.string.reached)
                val notReached = stringResource(Res.string.not_reached_yet)
                Column(
                    Modifier.weight(1f)
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (done) cs.primary.copy(alpha = 0.04f) else cs.onSurface.copy(alpha = 0.04f))
                        .border(1.dp, if (done) cs.primary.copy(alpha = 0.27f) else cs.onSurface.copy(alpha = 0.08f),
                            RoundedCornerShape(12.dp))
                        .padding(horizontal = 14.dp, vertical = 10.dp)
                        .semantics { contentDescription = "${l.name}: ${if (done) reached else notReached}" }
                        .testTag(TIER_BADGE_TAG + l.tier),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    // A filled star marks an achieved level and an outlined star marks one not yet
                    // reached.
                    Text(
                        "${if (done) "★" else "☆"} ${l.name}",
                        style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold,
                        color = if (done) cs.onSurface else cs.onSurfaceVariant,
                    )
                    Dim(payoutPct(l.bonusBp))
                    // An achieved badge shows its reached note, with a date when one is known. A
                    // badge not yet reached always shows the plain "not reached yet" line, even
                    // where noteText would give an amount still to go.
                    Text(
                        if (done) noteText(tier, l, false) else notReached,
                        style = MaterialTheme.typography.labelSmall,
                        fontWeight = if (done) FontWeight.SemiBold else FontWeight.Normal,
                        color = if (done) cs.primary else cs.onSurfaceVariant,
                    )
                }
            }
        }

        // All tiers — requirement, payout boost and status per level
        Text(stringResource(Res.string.all_tiers), style = MaterialTheme.typography.titleSmall)
        // The header and every row use the same four weights so their columns line up. The weights
        // sum to 5.0, giving tier 20%, requirement 32%, boost 20% and status 28% of the width.
        val cols = listOf(1.0f, 1.6f, 1.0f, 1.4f)
        Column(Modifier.fillMaxWidth().testTag(TIER_TABLE_TAG), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top) {
                // Index 3 is the status column, which is right-aligned here to match the
                // right-aligned status cells in the rows.
                listOf(Res.string.tier, Res.string.requirement, Res.string.payout_boost, Res.string.status).forEachIndexed { i, r ->
                    Text(stringResource(r), Modifier.weight(cols[i]),
                        style = MaterialTheme.typography.labelMedium, color = cs.onSurfaceVariant,
                        textAlign = if (i == 3) TextAlign.End else TextAlign.Start)
                }
            }
            // A divider is drawn before every row, including the first, so it also separates the
            // header from the first level.
            tier.levels.forEach { l ->
                HorizontalDivider(color = cs.onSurface.copy(alpha = 0.06f))
                val done = TierText.note(tier, l) is TierText.Note.Done
                // For an achieved level, the account's own level (l.tier == tier.tier) says
                // "reached (current)" and earlier levels say "reached". For other levels, noteText
                // gives either the amount still to go or "not reached yet".
                val status = if (done)
                    stringResource(if (l.tier == tier.tier) Res.string.reached_current else Res.string.reached)
                else noteText(tier, l, false)
                Row(Modifier.fillMaxWidth().padding(vertical = 7.dp).testTag(TIER_ROW_TAG + l.tier),
                    verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    Text(l.name, Modifier.weight(cols[0]),
                        style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)
                    Text(condText(l, w), Modifier.weight(cols[1]), style = MaterialTheme.typography.bodySmall)
                    // The table shows a bare "+" and percentage instead of the payout_pct template
                    // used by the badges and the track.
                    Text("+${TierText.pct(l.bonusBp)}", Modifier.weight(cols[2]),
                        style = MaterialTheme.typography.bodySmall, fontWeight = FontWeight.SemiBold)
                    Text(status, Modifier.weight(cols[3]),
                        style = MaterialTheme.typography.bodySmall,
                        color = if (done) cs.primary else cs.onSurfaceVariant, textAlign = TextAlign.End)
                }
            }
        }

        // How the boost works
        Text(stringResource(Res.string.how_the_boost_works), style = MaterialTheme.typography.titleSmall)
        Text(stringResource(Res.string.fixed_return), style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.SemiBold)
        // When TierText offers no example level, the generic variant of the sentence is used,
        // which has no name or percentage to fill in.
        val example = TierText.exampleLevel(tier)
        val binNote = if (example != null)
            stringResource(Res.string.the_payouts_you_see_when_signed_in_alrea).replace("{name}", example.name).replace("{pct}", TierText.pct(TierText.exampleBp(example)))
        else stringResource(Res.string.the_payouts_you_see_when_signed_in_alrea_ae7f)
        Text(binNote, modifier = Modifier.testTag(TIER_BIN_NOTE_TAG),
            style = MaterialTheme.typography.bodySmall, color = cs.onSurfaceVariant)
        Text(stringResource(Res.string.prediction_markets), style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.SemiBold)
        Text(stringResource(Res.string.prices_are_unchanged_when_your_predictio),
            style = MaterialTheme.typography.bodySmall, color = cs.onSurfaceVariant)

        // The footer wording depends on the basis and comes from the same TierWords as the
        // subtitle.
        Text(w.foot, modifier = Modifier.testTag(TIER_FOOT_TAG),
            style = MaterialTheme.typography.labelSmall, color = cs.onSurfaceVariant)
    }
}

/**
 * The small, muted caption style used for labels across the card and its badges.
 */
@Composable
internal fun Dim(s: String, modifier: Modifier = Modifier) = Text(s, modifier, style = MaterialTheme.typography.labelMedium,
    color = MaterialTheme.colorScheme.onSurfaceVariant)

/**
 * Horizontal track with a background bar, a fill bar of [fill] (0–1) and one node per level,
 * spread evenly along the bar with the first and last nodes aligned to the edges.
 */
@Composable
private fun TierTrack(t: Tier, w: TierWords, fill: Double, modifier: Modifier = Modifier) {
    // The circle diameter and the bar height are fixed in dp here and repeated as pixel values in
    // the measure policy, so the two must change together.
    val cs = MaterialTheme.colorScheme
    // The level count decides each label's alignment and position, and it is also a key of the
    // remembered measure policy.
    val n = t.levels.size
    // A custom Layout is used because each node must sit at an exact fraction of the bar's length,
    // which Row's arrangements cannot place.
    Layout(
        modifier = modifier.fillMaxWidth(),
        content = {
            Box(
                Modifier
                    .height(4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(cs.onSurface.copy(alpha = 0.10f))
            )
            Box(
                Modifier
                    .height(4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(cs.primary)
                    .testTag(TIER_FILL_TAG)
            )
            t.levels.forEachIndexed { i, l ->
                val st = TierText.state(t, l)
                val on = st != TierText.State.TODO
                // The first label is left-aligned and the last right-aligned, so the edge labels
                // grow inward. With a single level, i is 0, so the first branch wins and it aligns
                // to Start.
                val align = when (i) {
                    0 -> Alignment.Start
                    n - 1 -> Alignment.End
                    else -> Alignment.CenterHorizontally
                }
                val text = when (i) {
                    0 -> TextAlign.Start
                    n - 1 -> TextAlign.End
                    else -> TextAlign.Center
                }
                // Each level's column becomes one child after the two bars, which is the index
                // order the measure policy relies on.
                Column(
                    Modifier.testTag(TIER_NODE_TAG + l.tier),
                    verticalArrangement = Arrangement.spacedBy(3.dp),
                    horizontalAlignment = align
                ) {
                    Box(
                        Modifier
                            .size(26.dp)
                            .clip(CircleShape)
                            .background(if (on) cs.primary else cs.surface)
                            .border(2.dp, if (on) cs.primary else cs.onSurface.copy(alpha = 0.12f), CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            when (st) {
                                TierText.State.DONE -> "\u2713"
                                TierText.State.NOW -> "\u2605"
                                TierText.State.TODO -> ""
                            },
                            color = if (on) cs.onPrimary else cs.onSurfaceVariant,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                    // This fixed 6dp spacer adds to the column's 3dp spacing, separating the
                    // circle from the level name.
                    Box(Modifier.height(6.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(l.name, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium)
                        if (st == TierText.State.NOW) {
                            Text(
                                stringResource(Res.string.current),
                                modifier = Modifier.padding(start = 4.dp)
                                    .clip(RoundedCornerShape(6.dp))
                                    .background(cs.primary.copy(alpha = 0.08f))
                                    .padding(horizontal = 7.dp, vertical = 1.dp)
                                    .testTag(TIER_NOW_TAG),
                                color = cs.primary,
                                fontWeight = FontWeight.SemiBold,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                    }
                    Text(condText(l, w), color = cs.onSurfaceVariant, textAlign = text, style = MaterialTheme.typography.bodySmall)
                    Text(payoutPct(l.bonusBp), fontWeight = FontWeight.SemiBold, textAlign = text, style = MaterialTheme.typography.bodySmall)

                    // Passing true selects the alternate "reached" strings meant for the track's
                    // nodes.
                    Text(
                        noteText(t, l, true),
                        modifier = Modifier.testTag(TIER_NOTE_TAG + l.tier),
                        color = if (on) cs.primary else cs.onSurfaceVariant,
                        fontWeight = if (on) FontWeight.SemiBold else FontWeight.Normal,
                        textAlign = text, style = MaterialTheme.typography.labelMedium
                    )
                }
            }
        },
        // Children: [0] background bar, [1] fill bar, [2..] one column per level.
        measurePolicy = remember(fill, n) {
            // The policy is remembered on fill and n, so a change in either builds a new one. The
            // fill value it reads is the one captured when it was built.
            MeasurePolicy { measurables, constraints ->
                val totalW = constraints.maxWidth
                // Indenting the track by half a circle on each side makes the bar run from the
                // first node's centre to the last node's centre.
                val dotPx = 26.dp.roundToPx()
                val half = dotPx / 2
                // For example, a 626px width with a 26px circle gives trackW 600 and half 13; a
                // width narrower than the circle gives a zero-length track.
                val trackW = (totalW - dotPx).coerceAtLeast(0)
                val base = measurables[0].measure(Constraints.fixed(trackW, 4.dp.roundToPx()))
                // The fill is clamped before scaling, so fill 0.5 on a 600px track is 300px, and
                // out-of-range values stop at 0 or the full track.
                val fillPx = (trackW * fill.coerceIn(0.0, 1.0)).toInt()
                // At fill 0 the fill bar is measured at zero width and therefore draws nothing.
                val filledP = measurables[1].measure(Constraints.fixed(fillPx, 4.dp.roundToPx()))
                // Each label is capped at 200dp and at an equal share of the width. With n = 4 and
                // 626px, the cap is 156px (if 200dp is wider than that); a single level may use
                // the whole width.
                val labelMaxW = minOf(200.dp.roundToPx(), if (n > 1) totalW / n else totalW)
                // The cap is never below the circle's width, so a node always has room for its
                // circle even in very narrow layouts.
                val labels = measurables.drop(2).map { m ->
                    m.measure(Constraints(maxWidth = labelMaxW.coerceAtLeast(dotPx)))
                }
                // The layout is as tall as the tallest level column; with no levels it falls back
                // to one circle's height.
                val totalH = labels.maxOfOrNull { it.height } ?: dotPx
                layout(totalW, totalH) {
                    // Bars are vertically centred on the node circles.
                    val trackY = half - 2.dp.roundToPx()
                    base.place(half, trackY)
                    filledP.place(half, trackY)
                    labels.forEachIndexed { i, p ->
                        val cx = half + if (n > 1) trackW * i / (n - 1) else 0
                        // The first column starts at x = 0, the last ends at the right edge, and
                        // each middle column is centred on its node.
                        val x = when (i) {
                            0 -> 0
                            n - 1 -> totalW - p.width
                            else -> cx - p.width / 2
                        }
                        // The final clamp keeps every column inside the layout even when a wide
                        // label centred near an edge would overflow.
                        p.place(x.coerceIn(0, (totalW - p.width).coerceAtLeast(0)), 0)
                    }
                }
            }
        }
    )
}

// Loads a tier in the background and shows it as a clickable chip.
@Composable
fun TierChip(key: Any?, onClick: () -> Unit, load: suspend () -> Tier = { Api.meTier() }) {
    // The effect swallows a failed load; the chip simply stays hidden.
    var t by remember(key) { mutableStateOf<Tier?>(null) }
    // The state is remembered on key and the effect restarts on key, so a new key clears the shown
    // tier and loads again.
    LaunchedEffect(key) {
        // The load runs on deskIo and only a success sets the tier.
        runCatching { withContext(deskIo) { load() } }.onSuccess { t = it }
    }
    // Returning from the composable emits nothing, so the chip stays absent while loading, after a
    // failed load, and whenever the tier name is blank.
    val tier = t ?: return
    if (tier.name.isBlank()) return
    val cs = MaterialTheme.colorScheme
    // Screen readers get the tier name and payout percentage, while the visible chip shows only a
    // star and the name.
    val a11y = stringResource(Res.string.account_tier_name_payout_pct)
        .replace("{name}", tier.name)
        .replace("{pct}", TierText.pct(tier.bonusBp))
    Text(
        "★ " + tier.name,
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(cs.primary.copy(alpha = 0.10f))
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 5.dp)
            .semantics { contentDescription = a11y }
            .testTag(TIER_CHIP_TAG),
        style = MaterialTheme.typography.labelMedium,
        fontWeight = FontWeight.SemiBold,
        color = cs.primary,
        maxLines = 1,
    )
}

/** Tier boost text with the position's PM bonus filled in as USD,
 *  or null when the position has no PM bonus. */
@Composable
fun pmTierBonusText(p: PmPosition): String? =
    TierText.pmBonus(p)?.let { stringResource(Res.string.incl_tier_boost_amt).replace("{amt}", Money.usd(it)) }

// State accessors for the tier card and tier chip.
private fun getTierValue(tierState: MutableState<Tier?>): Tier? = tierState.value
private fun setTierValue(tierState: MutableState<Tier?>, tier: Tier?) { tierState.value = tier }
private fun getErrorValue(errorState: MutableState<String?>): String? = errorState.value
private fun setErrorValue(errorState: MutableState<String?>, s: String?) { errorState.value = s }
private fun getChipTierValue(tierState: MutableState<Tier?>): Tier? = tierState.value
private fun setChipTierValue(tierState: MutableState<Tier?>, tier: Tier?) { tierState.value = tier }
// Content descriptions for the card, its tier steps and the chip.
private fun setA11yDescription(a11y: String, semantics: SemanticsPropertyReceiver) { semantics.contentDescription = a11y }
private fun setTierDescription(level: TierLevel, done: Boolean, reached: String, notReached: String, semantics: SemanticsPropertyReceiver) { semantics.contentDescription = "${level.name} · ${if (done) reached else notReached}" }
private fun setTitleDescription(title: String, semantics: SemanticsPropertyReceiver) { semantics.contentDescription = title }

/** Localized words for a tier, chosen by the tier's basis. */
@Composable
private fun tierWords(tier: Tier): TierWords = when (TierText.basis(tier)) {
    // The five strings are passed in TierWords' order: subtitle, current-amount caption,
    // requirement template, amount-left template, footer.
    TierText.Basis.VOLUME -> TierWords(
        stringResource(Res.string.upgrades_automatically_with_your_trading),
        stringResource(Res.string.total_trading_volume),
        stringResource(Res.string.trading_volume_of_amt),
        stringResource(Res.string.amt_more_in_trading_volume),
        stringResource(Res.string.a_tier_you_reach_is_kept_and_is_not_lowe_c71a),
    )
    // The net-deposit basis has its own footer string, separate from the footers of the other two
    // bases.
    TierText.Basis.NET_DEPOSIT -> TierWords(
        stringResource(Res.string.upgrades_automatically_with_your_net_dep),
        stringResource(Res.string.total_net_deposits),
        stringResource(Res.string.net_deposits_of_amt),
        stringResource(Res.string.amt_more_in_net_deposits),
        stringResource(Res.string.net_deposits_total_deposits_minus_approv),
    )
    TierText.Basis.DEPOSIT -> TierWords(
        stringResource(Res.string.upgrades_automatically_with_your_total_d),
        stringResource(Res.string.total_deposits),
        stringResource(Res.string.total_deposits_of_amt),
        stringResource(Res.string.amt_more_in_deposits),
        stringResource(Res.string.a_tier_you_reach_is_kept_and_is_not_lowe),
    )
}

/** Payout percentage text for the given basis points. */
@Composable
private fun payoutPct(bps: Int): String =
    stringResource(Res.string.payout_pct).replace("{pct}", TierText.pct(bps))

/** Progress note for a tier level; `check` picks the alternate "reached" strings. */
@Composable
private fun noteText(tier: Tier, lvl: TierLevel, check: Boolean): String = when (val n = TierText.note(tier, lvl)) {
    is TierText.Note.Done -> {
        // A missing reachedAt, or a date that formats to an empty string, falls back to the
        // undated "reached" text.
        val date = n.reachedAt?.let { ActTime.date(it) }.orEmpty()
        if (date.isNotEmpty()) {
            // check chooses between two variants of the dated string: true for the track's nodes
            // and false for badges and table rows.
            stringResource(if (check) Res.string.reached_date_73c3 else Res.string.reached_date)
                .replace("{date}", date)
        } else {
            stringResource(if (check) Res.string.reached_0460 else Res.string.reached)
        }
    }
    is TierText.Note.Left -> stringResource(Res.string.amt_to_go).replace("{amt}", Money.usd(n.amount))
    // A level that is not reached and has no amount left to show gets the plain "not reached yet"
    // text.
    TierText.Note.NotReached -> stringResource(Res.string.not_reached_yet)
}

/** Condition text: "on sign-up", or the basis condition filled with the level's threshold. */
@Composable
private fun condText(lvl: TierLevel, w: TierWords): String = if (TierText.signUpOnly(lvl)) {
    // Levels that TierText marks as sign-up-only show "on sign-up" instead of an amount threshold.
    stringResource(Res.string.on_sign_up)
} else {
    // The level's threshold is formatted with WithdrawDocs.usd0 and placed into the basis-specific
    // requirement template.
    w.cond.replace("{amt}", WithdrawDocs.usd0(lvl.threshold))
}

/**
 * Holds the resolved strings for one basis. cond and left are templates with an {amt} placeholder;
 * sub, cur and foot are shown as they are.
 */
private class TierWords(val sub: String, val cur: String, val cond: String, val left: String, val foot: String)
