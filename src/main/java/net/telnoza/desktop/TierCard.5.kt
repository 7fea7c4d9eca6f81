package net.telnoza.desktop

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.incl_tier_boost_amt
import net.telnoza.shared.Money
import net.telnoza.shared.PmPosition
import net.telnoza.shared.Tier
import net.telnoza.shared.TierLevel
import net.telnoza.shared.TierText
import org.jetbrains.compose.resources.stringResource

/** Tier boost text with the position's PM bonus filled in as USD,
 *  or null when the position has no PM bonus. */
@Composable
fun pmTierBonusText(p: PmPosition): String? =
    TierText.pmBonus(p)?.let { stringResource(Res.string.incl_tier_boost_amt).replace("{amt}", Money.usd(it)) }

// State accessors for the tier card and tier chip.
private fun getTierValue(tierState: MutableState<Tier?>): Tier? = tierState.value
private fun setTierValue(tierState: MutableState<Tier?>, tier: Tier?) { tierState.value = tier }
private fun getErrorValue(errorState: MutableState<String?>): String? = errorState.value
/**
 * Passing null stores null in the error state.
 */
private fun setErrorValue(errorState: MutableState<String?>, s: String?) { errorState.value = s }
/**
 * The chip accessors work on whichever state object is passed in, so the chip shows the card's
 * tier only when both are given the same state.
 */
private fun getChipTierValue(tierState: MutableState<Tier?>): Tier? = tierState.value
private fun setChipTierValue(tierState: MutableState<Tier?>, tier: Tier?) { tierState.value = tier }
// Content descriptions for the card, its tier steps and the chip.
private fun setA11yDescription(a11y: String, semantics: SemanticsPropertyReceiver) { semantics.contentDescription = a11y }
/**
 * The description joins the level's enum name and the reached or not-reached label with " · ", so
 * a done level named GOLD reads "GOLD · " followed by the reached text.
 */
private fun setTierDescription(level: TierLevel, done: Boolean, reached: String, notReached: String, semantics: SemanticsPropertyReceiver) { semantics.contentDescription = "${level.name} · ${if (done) reached else notReached}" }
private fun setTitleDescription(title: String, semantics: SemanticsPropertyReceiver) { semantics.contentDescription = title }
