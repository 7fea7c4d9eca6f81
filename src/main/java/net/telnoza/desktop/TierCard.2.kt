package net.telnoza.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.account_tier
import net.telnoza.desktop.generated.achievements
import net.telnoza.desktop.generated.all_tiers
import net.telnoza.desktop.generated.current_tier
import net.telnoza.desktop.generated.fixed_return
import net.telnoza.desktop.generated.higher_tiers_get_a_bigger_payout_boost
import net.telnoza.desktop.generated.how_the_boost_works
import net.telnoza.desktop.generated.next_tier_name_payout_pct
import net.telnoza.desktop.generated.not_reached_yet
import net.telnoza.desktop.generated.payout_boost
import net.telnoza.desktop.generated.prediction_markets
import net.telnoza.desktop.generated.prices_are_unchanged_when_your_predictio
import net.telnoza.desktop.generated.reached
import net.telnoza.desktop.generated.reached_current
import net.telnoza.desktop.generated.requirement
import net.telnoza.desktop.generated.status
import net.telnoza.desktop.generated.the_payouts_you_see_when_signed_in_alrea
import net.telnoza.desktop.generated.the_payouts_you_see_when_signed_in_alrea_ae7f
import net.telnoza.desktop.generated.this_account_is_not_upgraded_automatical
import net.telnoza.desktop.generated.tier
import net.telnoza.desktop.generated.tier_progress_currently_name_next
import net.telnoza.desktop.generated.top_tier_reached
import net.telnoza.shared.Money
import net.telnoza.shared.Tier
import net.telnoza.shared.TierText
import org.jetbrains.compose.resources.stringResource

/**
 * Shows the account tier in one of three states: an error message, a "…" placeholder while tier is
 * null, or the full card. An error wins even when a tier is also present.
 */
@Composable
fun TierBody(tier: Tier?, error: String?, modifier: Modifier = Modifier) {
    val cs = MaterialTheme.colorScheme
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(Res.string.account_tier), modifier = Modifier.padding(top = 6.dp),
            style = MaterialTheme.typography.titleSmall)

        if (error != null) {
            Text(error, modifier = Modifier.testTag("tier-error"),
                style = MaterialTheme.typography.bodySmall, color = cs.onSurfaceVariant)
            // Stops here so nothing below renders an error alongside tier data.
            return@Column
        }
        if (tier == null) {
            Text("…", style = MaterialTheme.typography.bodySmall, color = cs.onSurfaceVariant)
            // Everything after this point relies on tier being non-null.
            return@Column
        }

        val w = tierWords(tier)
        Text(
            if (tier.autoUpgrade) w.sub else stringResource(Res.string.higher_tiers_get_a_bigger_payout_boost),
            style = MaterialTheme.typography.bodySmall, color = cs.onSurfaceVariant,
        )

        // Current + next, side by side
        val nextLevel = TierText.nextLevel(tier)
        // Only NEXT fills the value slot. For NO_AUTO and MAX it stays empty, so the value line
        // further down is skipped and the track description uses the label instead. A missing next
        // level gives an empty name and a 0 percentage, and a null remaining amount is shown as 0
        // dollars.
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
                    // Falls back to the current level's name when the tier name is blank, and to
                    // an empty string when no current level is found.
                    Text(tier.name.ifBlank { TierText.currentLevel(tier)?.name ?: "" },
                        modifier = Modifier.testTag("tier-name"),
                        style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                    Text(payoutPct(tier.bonusBp),
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(cs.primary.copy(alpha = 0.08f))
                            .padding(horizontal = 10.dp, vertical = 3.dp)
                            .testTag("tier-bonus"),
                        style = MaterialTheme.typography.labelLarge, color = cs.primary, fontWeight = FontWeight.Bold)
                }
            }
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Dim(w.cur)
                Text(Money.usd(tier.current), modifier = Modifier.testTag("tier-current"),
                    style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.SemiBold)
            }
            // Weight 1f makes this column take the leftover width, so the next-tier text sits
            // against the right edge.
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.End,
                verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(nextLabel, modifier = Modifier.testTag("tier-next-label"),
                    style = MaterialTheme.typography.labelMedium, color = cs.onSurfaceVariant,
                    textAlign = TextAlign.End)
                // Omitted rather than shown empty, so no blank line takes up height in the
                // bottom-aligned row.
                if (nextVal.isNotEmpty()) Text(nextVal, modifier = Modifier.testTag("tier-next"),
                    style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.End)
            }
        }
        val fill = TierText.fill(tier)
        // Uses the remaining-amount text when there is one. Otherwise it uses the label, for
        // example "top tier reached", so the description is never left with an empty slot.
        val trackA11y = stringResource(Res.string.tier_progress_currently_name_next).replace("{name}", tier.name).replace("{next}", nextVal.ifEmpty { nextLabel })
        TierTrack(tier, w, fill,
            modifier = Modifier.padding(vertical = 6.dp).semantics { contentDescription = trackA11y }.testTag("tier-track"))

        // Achievements — one badge per level
        Text(stringResource(Res.string.achievements), style = MaterialTheme.typography.titleSmall)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top) {
            // Every badge gets weight 1f, so all levels share the row width equally, however many
            // levels there are.
            tier.levels.forEach { l ->
                val done = TierText.note(tier, l) is TierText.Note.Done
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
                        .testTag("tier-badge-${l.tier}"),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    Text(
                        "${if (done) "★" else "☆"} ${l.name}",
                        style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold,
                        color = if (done) cs.onSurface else cs.onSurfaceVariant,
                    )
                    Dim(payoutPct(l.bonusBp))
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
        // Column weights shared by the header and every row so the columns line up: tier,
        // requirement, boost, status. This list must keep the same length and order as the header
        // resource list, or cols[i] will go out of range.
        val cols = listOf(1.0f, 1.6f, 1.0f, 1.4f)
        Column(Modifier.fillMaxWidth().testTag("tier-table"), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top) {
                listOf(Res.string.tier, Res.string.requirement, Res.string.payout_boost, Res.string.status).forEachIndexed { i, r ->
                    Text(stringResource(r), Modifier.weight(cols[i]),
                        style = MaterialTheme.typography.labelMedium, color = cs.onSurfaceVariant,
                        textAlign = if (i == 3) TextAlign.End else TextAlign.Start)
                }
            }
            tier.levels.forEach { l ->
                HorizontalDivider(color = cs.onSurface.copy(alpha = 0.06f))
                val done = TierText.note(tier, l) is TierText.Note.Done
                // A reached level reads "reached (current)" when it is the account's own tier and
                // "reached" otherwise. An unreached level shows its progress note instead.
                val status = if (done)
                    stringResource(if (l.tier == tier.tier) Res.string.reached_current else Res.string.reached)
                else noteText(tier, l, false)
                Row(Modifier.fillMaxWidth().padding(vertical = 7.dp).testTag("tier-row-${l.tier}"),
                    verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    Text(l.name, Modifier.weight(cols[0]),
                        style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)
                    Text(condText(l, w), Modifier.weight(cols[1]), style = MaterialTheme.typography.bodySmall)
                    // The boost is always shown as an addition, for example "+5%" when pct renders
                    // "5%".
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
        val example = TierText.exampleLevel(tier)
        // With no example level, the text without name and percentage placeholders is used, so no
        // "{name}" or "{pct}" is left in the output.
        val binNote = if (example != null)
            stringResource(Res.string.the_payouts_you_see_when_signed_in_alrea).replace("{name}", example.name).replace("{pct}", TierText.pct(TierText.exampleBp(example)))
        else stringResource(Res.string.the_payouts_you_see_when_signed_in_alrea_ae7f)
        Text(binNote, modifier = Modifier.testTag("tier-bin-note"),
            style = MaterialTheme.typography.bodySmall, color = cs.onSurfaceVariant)
        Text(stringResource(Res.string.prediction_markets), style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.SemiBold)
        Text(stringResource(Res.string.prices_are_unchanged_when_your_predictio),
            style = MaterialTheme.typography.bodySmall, color = cs.onSurfaceVariant)

        Text(w.foot, modifier = Modifier.testTag("tier-foot"),
            style = MaterialTheme.typography.labelSmall, color = cs.onSurfaceVariant)
    }
}

/**
 * Secondary caption text in the muted onSurfaceVariant color, used for headings over values.
 */
@Composable
private fun Dim(s: String) = Text(s, style = MaterialTheme.typography.labelMedium,
    color = MaterialTheme.colorScheme.onSurfaceVariant)
