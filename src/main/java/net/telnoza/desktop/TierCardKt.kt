package net.telnoza.desktop

import androidx.compose.runtime.Composable
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.a_tier_you_reach_is_kept_and_is_not_lowe
import net.telnoza.desktop.generated.a_tier_you_reach_is_kept_and_is_not_lowe_c71a
import net.telnoza.desktop.generated.amt_more_in_deposits
import net.telnoza.desktop.generated.amt_more_in_net_deposits
import net.telnoza.desktop.generated.amt_more_in_trading_volume
import net.telnoza.desktop.generated.amt_to_go
import net.telnoza.desktop.generated.net_deposits_of_amt
import net.telnoza.desktop.generated.net_deposits_total_deposits_minus_approv
import net.telnoza.desktop.generated.not_reached_yet
import net.telnoza.desktop.generated.on_sign_up
import net.telnoza.desktop.generated.payout_pct
import net.telnoza.desktop.generated.reached
import net.telnoza.desktop.generated.reached_0460
import net.telnoza.desktop.generated.reached_date
import net.telnoza.desktop.generated.reached_date_73c3
import net.telnoza.desktop.generated.total_deposits
import net.telnoza.desktop.generated.total_deposits_of_amt
import net.telnoza.desktop.generated.total_net_deposits
import net.telnoza.desktop.generated.total_trading_volume
import net.telnoza.desktop.generated.trading_volume_of_amt
import net.telnoza.desktop.generated.upgrades_automatically_with_your_net_dep
import net.telnoza.desktop.generated.upgrades_automatically_with_your_total_d
import net.telnoza.desktop.generated.upgrades_automatically_with_your_trading
import net.telnoza.shared.ActTime
import net.telnoza.shared.Money
import net.telnoza.shared.Tier
import net.telnoza.shared.TierLevel
import net.telnoza.shared.TierText
import net.telnoza.shared.WithdrawDocs
import org.jetbrains.compose.resources.stringResource

/** Localized words for a tier, chosen by the tier's basis. */
@Composable
private fun tierWords(tier: Tier): TierWords = when (TierText.basis(tier)) {
    // The five strings are passed by position. Every branch must keep the same order so each
    // TierWords slot gets the same kind of text for every basis.
    TierText.Basis.VOLUME -> TierWords(
        stringResource(Res.string.upgrades_automatically_with_your_trading),
        stringResource(Res.string.total_trading_volume),
        stringResource(Res.string.trading_volume_of_amt),
        stringResource(Res.string.amt_more_in_trading_volume),
        stringResource(Res.string.a_tier_you_reach_is_kept_and_is_not_lowe_c71a),
    )
    TierText.Basis.NET_DEPOSIT -> TierWords(
        stringResource(Res.string.upgrades_automatically_with_your_net_dep),
        stringResource(Res.string.total_net_deposits),
        stringResource(Res.string.net_deposits_of_amt),
        stringResource(Res.string.amt_more_in_net_deposits),
        stringResource(Res.string.net_deposits_total_deposits_minus_approv),
    )
    // This when is an expression, so adding a Basis value without a branch fails to compile.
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
        // A null reachedAt becomes an empty date, so a reached level with no recorded time uses
        // the plain "reached" text below.
        val date = n.reachedAt?.let { ActTime.date(it) }.orEmpty()
        if (date.isNotEmpty()) {
            // Both date variants must contain "{date}". A plain replace leaves the text unchanged
            // if the placeholder is missing.
            stringResource(if (check) Res.string.reached_date_73c3 else Res.string.reached_date)
                .replace("{date}", date)
        } else {
            stringResource(if (check) Res.string.reached_0460 else Res.string.reached)
        }
    }
    is TierText.Note.Left -> stringResource(Res.string.amt_to_go).replace("{amt}", Money.usd(n.amount))
    // NotReached carries no amount, so this text has no placeholder.
    TierText.Note.NotReached -> stringResource(Res.string.not_reached_yet)
}

/** Condition text: "on sign-up", or the basis condition filled with the level's threshold. */
@Composable
private fun condText(lvl: TierLevel, w: TierWords): String = if (TierText.signUpOnly(lvl)) {
    // Sign-up-only levels never show the threshold.
    stringResource(Res.string.on_sign_up)
} else {
    // The threshold is formatted with WithdrawDocs.usd0, while the amount left uses Money.usd, so
    // the two figures may be formatted differently.
    w.cond.replace("{amt}", WithdrawDocs.usd0(lvl.threshold))
}
