/*
 * Draws a notification-preferences panel in Compose: a heading, a warning line, four titled groups
 * of labeled rows, and a closing note about security notifications. The groups are first built as
 * pairs of a heading and its (label, description) pairs, all read from string resources. The
 * layout then walks them in order and gives each row's switch a test tag of NOTIFY_SWITCH_TAG plus
 * a row index. That index keeps counting across groups.
 */
package net.telnoza.desktop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.trading
import net.telnoza.desktop.generated.fill_reports
import net.telnoza.desktop.generated.buys_and_sells_filled
import net.telnoza.desktop.generated.market_settlement
import net.telnoza.desktop.generated.when_a_market_you_hold_has_a_result
import net.telnoza.desktop.generated.fixed_return
import net.telnoza.desktop.generated.expiry_reminder
import net.telnoza.desktop.generated.s_10_seconds_before_expiry
import net.telnoza.desktop.generated.settlement_result
import net.telnoza.desktop.generated.notify_on_both_a_hit_and_a_miss
import net.telnoza.desktop.generated.funds
import net.telnoza.desktop.generated.deposits_and_withdrawals
import net.telnoza.desktop.generated.credited_submitted_on_chain_progress
import net.telnoza.desktop.generated.copy_trading_and_social
import net.telnoza.desktop.generated.copied_fill
import net.telnoza.desktop.generated.filled_alongside_the_people_you_follow
import net.telnoza.desktop.generated.limit_reached
import net.telnoza.desktop.generated.cumulative_stake_or_loss_hits_a_limit
import net.telnoza.desktop.generated.notifications_013a
import net.telnoza.desktop.generated.push_has_no_registration_endpoint_yet_so
import net.telnoza.desktop.generated.security_notifications_cannot_be_turned
import org.jetbrains.compose.resources.stringResource

// Notification preferences. The switches are display-only: they are always off
// and toggling them changes nothing.
@Composable
fun NotifyPane() {
    // Groups of (title, description) rows.
    val groups = listOf(
        stringResource(Res.string.trading) to listOf(
            stringResource(Res.string.fill_reports) to stringResource(Res.string.buys_and_sells_filled),
            stringResource(Res.string.market_settlement) to stringResource(Res.string.when_a_market_you_hold_has_a_result),
        ),
        stringResource(Res.string.fixed_return) to listOf(
            stringResource(Res.string.expiry_reminder) to stringResource(Res.string.s_10_seconds_before_expiry),
            stringResource(Res.string.settlement_result) to stringResource(Res.string.notify_on_both_a_hit_and_a_miss),
        ),
        stringResource(Res.string.funds) to listOf(
            stringResource(Res.string.deposits_and_withdrawals) to stringResource(Res.string.credited_submitted_on_chain_progress),
        ),
        stringResource(Res.string.copy_trading_and_social) to listOf(
            stringResource(Res.string.copied_fill) to stringResource(Res.string.filled_alongside_the_people_you_follow),
            stringResource(Res.string.limit_reached) to stringResource(Res.string.cumulative_stake_or_loss_hits_a_limit),
        ),
    )
    // spacedBy puts 6dp between every child. Group headings also add 6dp of top padding, so each
    // heading has 12dp of space above it.
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(
            stringResource(Res.string.notifications_013a),
            style = MaterialTheme.typography.titleSmall,
        )
        // The warning sits directly under the heading, before any group, and takes its colour from
        // warnColor().
        Text(
            stringResource(Res.string.push_has_no_registration_endpoint_yet_so),
            color = warnColor(),
            style = MaterialTheme.typography.labelSmall,
        )
        // The counter is a plain local that starts at 0 on every composition, so a row keeps the
        // same tag across recompositions. It is not reset per group. The seven rows therefore get
        // tags notify-0 to notify-6: trading 0–1, fixed return 2–3, funds 4, copy trading 5–6.
        // Inserting or reordering a row shifts the tags of every row after it.
        var idx = 0
        groups.forEach { (group, rows) ->
            Text(
                group,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium,
                modifier = Modifier.padding(top = 6.dp),
            )
            // The post-increment hands the current value to i before bumping idx, so the first row
            // gets 0.
            rows.forEach { (label, desc) ->
                val i = idx++
                Row(
                    Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) lets the text column take all the width the switch does not use,
                    // which keeps the switch at the row's end.
                    Column(Modifier.weight(1f)) {
                        Text(label, style = MaterialTheme.typography.bodySmall)
                        // The description goes through Dim under the label.
                        Dim(desc)
                    }
                    // A non-null onCheckedChange leaves the Material3 switch interactive. Because
                    // checked is a constant, the switch renders unchecked again after a click.
                    Switch(
                        checked = false,
                        onCheckedChange = { },
                        modifier = Modifier.testTag("$NOTIFY_SWITCH_TAG$i"),
                    )
                }
            }
        }
        // The note comes after all groups, inside the same spaced column.
        Dim(stringResource(Res.string.security_notifications_cannot_be_turned))
    }
}

// Test tag prefix for each row's switch; the running row index is appended.
const val NOTIFY_SWITCH_TAG = "notify-"
