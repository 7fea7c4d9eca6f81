/*
 * Holds the next block of the same scheme: 26 lazily built StringResource properties, each with a
 * key, a "string:"-prefixed id and one unqualified byte range in values/strings.jvmMain.cvr.
 * _collectJvmMainString16Resources reads them in declaration order and stores each under its bare
 * key in a map the caller supplies. Its byte ranges interleave with those of the String15 and
 * String17 files, so offsets here do not rise in declaration order.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Same value as the MD in the other string files, kept private so each copy stays local to its own
 * file.
 */
private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

/**
 * Although declared first here, this range lies before the unsuffixed key declared in
 * String15_jvmMain.kt. It starts right after this_address_is_still_in_its_security_hold (23499 +
 * 110 = 23609) and runs 196 bytes to 23806, one byte before that key's offset of 23807.
 */
@ResourceContentHash(1738211653)
internal val Res.string.this_deposit_has_expired_if_you_already_4731: StringResource by lazy { StringResource("string:this_deposit_has_expired_if_you_already_4731", "this_deposit_has_expired_if_you_already_4731", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 23610, 196))) }

/**
 * Offset 23971 follows the unsuffixed this_deposit_has_expired_if_you_already (23807 + 163 =
 * 23970), and 23971 + 62 = 24033 leads to the next entry at 24034.
 */
@ResourceContentHash(-855438195)
internal val Res.string.this_deposit_is_closed: StringResource by lazy { StringResource("string:this_deposit_is_closed", "this_deposit_is_closed", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 23971, 62))) }

@ResourceContentHash(1013940453)
internal val Res.string.this_deposit_needs_a_manual_review_we_wi: StringResource by lazy { StringResource("string:this_deposit_needs_a_manual_review_we_wi", "this_deposit_needs_a_manual_review_we_wi", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 24034, 136))) }

@ResourceContentHash(-322920906)
internal val Res.string.this_deposit_was_already_created: StringResource by lazy { StringResource("string:this_deposit_was_already_created", "this_deposit_was_already_created", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 24171, 84))) }

@ResourceContentHash(1876071085)
internal val Res.string.this_device: StringResource by lazy { StringResource("string:this_device", "this_device", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 24256, 35))) }

@ResourceContentHash(-405137121)
internal val Res.string.this_feature_isn_t_available_for_your_ac: StringResource by lazy { StringResource("string:this_feature_isn_t_available_for_your_ac", "this_feature_isn_t_available_for_your_ac", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 24292, 112))) }

@ResourceContentHash(-1889827847)
internal val Res.string.this_market_n_max_up_to_total_in_total_e: StringResource by lazy { StringResource("string:this_market_n_max_up_to_total_in_total_e", "this_market_n_max_up_to_total_in_total_e", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 24405, 160))) }

@ResourceContentHash(1755099190)
internal val Res.string.this_market_settles_on_the_result_polyma: StringResource by lazy { StringResource("string:this_market_settles_on_the_result_polyma", "this_market_settles_on_the_result_polyma", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 24566, 124))) }

@ResourceContentHash(2084528976)
internal val Res.string.this_node_has_no_mail_service_connected: StringResource by lazy { StringResource("string:this_node_has_no_mail_service_connected", "this_node_has_no_mail_service_connected", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 24691, 131))) }

/**
 * The withdrawal entries run back to back: 24823 + 103 = 24926, so
 * this_withdrawal_was_already_sent starts at 24927. Then 24927 + 84 = 25011 leads to
 * tier_progress_currently_name_next at 25012.
 */
@ResourceContentHash(539177653)
internal val Res.string.this_withdrawal_can_t_be_made_right_now: StringResource by lazy { StringResource("string:this_withdrawal_can_t_be_made_right_now", "this_withdrawal_can_t_be_made_right_now", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 24823, 103))) }

@ResourceContentHash(652953968)
internal val Res.string.this_withdrawal_was_already_sent: StringResource by lazy { StringResource("string:this_withdrawal_was_already_sent", "this_withdrawal_was_already_sent", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 24927, 84))) }

/**
 * tier comes after tier_progress_currently_name_next in the bytes, although it is declared first.
 * 25012 + 93 = 25105, so tier sits at 25106, and 25106 + 20 = 25126 puts time_left_ce5f at 25127.
 */
@ResourceContentHash(1340824181)
internal val Res.string.tier: StringResource by lazy { StringResource("string:tier", "tier", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 25106, 20))) }

@ResourceContentHash(92604146)
internal val Res.string.tier_progress_currently_name_next: StringResource by lazy { StringResource("string:tier_progress_currently_name_next", "tier_progress_currently_name_next", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 25012, 93))) }

@ResourceContentHash(1107740278)
internal val Res.string.time_left_ce5f: StringResource by lazy { StringResource("string:time_left_ce5f", "time_left_ce5f", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 25127, 34))) }

@ResourceContentHash(-120496940)
internal val Res.string.today_17e8: StringResource by lazy { StringResource("string:today_17e8", "today_17e8", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 25162, 26))) }

@ResourceContentHash(290532442)
internal val Res.string.token_contract_address: StringResource by lazy { StringResource("string:token_contract_address", "token_contract_address", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 25189, 62))) }

@ResourceContentHash(-1534205701)
internal val Res.string.token_mint_address: StringResource by lazy { StringResource("string:token_mint_address", "token_mint_address", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 25252, 50))) }

@ResourceContentHash(-1773133304)
internal val Res.string.top_tier_reached: StringResource by lazy { StringResource("string:top_tier_reached", "top_tier_reached", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 25303, 48))) }

/**
 * Another swap of order: total_deposits_of_amt, declared below, starts at 25352 and ends at 25413
 * (25352 + 61), so total_deposits begins at 25414. Then 25414 + 42 = 25456 places
 * total_net_deposits at 25457.
 */
@ResourceContentHash(2129449195)
internal val Res.string.total_deposits: StringResource by lazy { StringResource("string:total_deposits", "total_deposits", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 25414, 42))) }

@ResourceContentHash(1888141535)
internal val Res.string.total_deposits_of_amt: StringResource by lazy { StringResource("string:total_deposits_of_amt", "total_deposits_of_amt", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 25352, 61))) }

@ResourceContentHash(-1946692233)
internal val Res.string.total_net_deposits: StringResource by lazy { StringResource("string:total_net_deposits", "total_net_deposits", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 25457, 50))) }

@ResourceContentHash(-942619965)
internal val Res.string.total_trading_volume: StringResource by lazy { StringResource("string:total_trading_volume", "total_trading_volume", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 25508, 56))) }

/**
 * The chain holds through the TOTP entries: 25565 + 50 = 25615 and totp_scan starts at 25616, then
 * 25616 + 125 = 25741 and totp_title starts at 25742.
 */
@ResourceContentHash(1549141347)
internal val Res.string.totp_is_on: StringResource by lazy { StringResource("string:totp_is_on", "totp_is_on", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 25565, 50))) }

@ResourceContentHash(927527630)
internal val Res.string.totp_scan: StringResource by lazy { StringResource("string:totp_scan", "totp_scan", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 25616, 125))) }

@ResourceContentHash(189848142)
internal val Res.string.totp_title: StringResource by lazy { StringResource("string:totp_title", "totp_title", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 25742, 38))) }

/**
 * touch starts at 25808, right after touch_aa86 from String17_jvmMain.kt (25781 + 26 = 25807). The
 * two variants sit side by side in the .cvr although they are declared in different files.
 */
@ResourceContentHash(-174097800)
internal val Res.string.touch: StringResource by lazy { StringResource("string:touch", "touch", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 25808, 21))) }

/**
 * Same contract as the other collectors: callers must opt in to the internal API, the map is
 * changed in place, and reading each property runs its lazy initializer.
 */
@InternalResourceApi
internal fun _collectJvmMainString16Resources(map: MutableMap<String, StringResource>) {
  // Keys here include suffixed variants such as _4731 and _ce5f, and each stays a distinct key, so
  // a plain and a suffixed resource can sit in one map together.
  map.put("this_deposit_has_expired_if_you_already_4731", Res.string.this_deposit_has_expired_if_you_already_4731)
  map.put("this_deposit_is_closed", Res.string.this_deposit_is_closed)
  map.put("this_deposit_needs_a_manual_review_we_wi", Res.string.this_deposit_needs_a_manual_review_we_wi)
  map.put("this_deposit_was_already_created", Res.string.this_deposit_was_already_created)
  map.put("this_device", Res.string.this_device)
  map.put("this_feature_isn_t_available_for_your_ac", Res.string.this_feature_isn_t_available_for_your_ac)
  map.put("this_market_n_max_up_to_total_in_total_e", Res.string.this_market_n_max_up_to_total_in_total_e)
  map.put("this_market_settles_on_the_result_polyma", Res.string.this_market_settles_on_the_result_polyma)
  map.put("this_node_has_no_mail_service_connected", Res.string.this_node_has_no_mail_service_connected)
  map.put("this_withdrawal_can_t_be_made_right_now", Res.string.this_withdrawal_can_t_be_made_right_now)
  map.put("this_withdrawal_was_already_sent", Res.string.this_withdrawal_was_already_sent)
  map.put("tier", Res.string.tier)
  map.put("tier_progress_currently_name_next", Res.string.tier_progress_currently_name_next)
  map.put("time_left_ce5f", Res.string.time_left_ce5f)
  map.put("today_17e8", Res.string.today_17e8)
  map.put("token_contract_address", Res.string.token_contract_address)
  map.put("token_mint_address", Res.string.token_mint_address)
  map.put("top_tier_reached", Res.string.top_tier_reached)
  map.put("total_deposits", Res.string.total_deposits)
  map.put("total_deposits_of_amt", Res.string.total_deposits_of_amt)
  map.put("total_net_deposits", Res.string.total_net_deposits)
  map.put("total_trading_volume", Res.string.total_trading_volume)
  map.put("totp_is_on", Res.string.totp_is_on)
  map.put("totp_scan", Res.string.totp_scan)
  map.put("totp_title", Res.string.totp_title)
  // Closes the 26 puts, one per property above in the same order; a repeated key would replace the
  // earlier entry.
  map.put("touch", Res.string.touch)
}
