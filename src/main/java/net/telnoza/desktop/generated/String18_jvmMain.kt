/*
 * Another block of the same pattern: 26 StringResource properties, each built lazily on first
 * read. Each has a "string:"-prefixed id, the bare key as its name and one unqualified
 * offset-and-length range in values/strings.jvmMain.cvr. _collectJvmMainString18Resources stores
 * every one under its bare key in the caller's map. Because the collector reads each property,
 * running it builds the whole block.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Same prefix as the MD in the other string files; it is repeated in each file because a private
 * const is visible only in its own file.
 */
private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

/**
 * uploading has the lowest offset of this block, following
 * upgrades_automatically_with_your_trading from String17_jvmMain.kt (27342 + 112 = 27454). Then
 * 27455 + 33 = 27488, so up from that file comes next at 27489.
 */
@ResourceContentHash(-1929714532)
internal val Res.string.uploading: StringResource by lazy { StringResource("string:uploading", "uploading", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 27455, 33))) }

/**
 * usable_in_n_h starts right after up (27489 + 14 = 27503), and 27504 + 41 = 27545 leads into the
 * 128-byte range at 27546.
 */
@ResourceContentHash(-1602275241)
internal val Res.string.usable_in_n_h: StringResource by lazy { StringResource("string:usable_in_n_h", "usable_in_n_h", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 27504, 41))) }

@ResourceContentHash(1009838152)
internal val Res.string.usdt_some_wallets_show_it_as_usdt0_it_is: StringResource by lazy { StringResource("string:usdt_some_wallets_show_it_as_usdt0_it_is", "usdt_some_wallets_show_it_as_usdt0_it_is", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 27546, 128))) }

/**
 * used spans 20 bytes from 27675, right after the preceding 128-byte range (27546 + 128 = 27674).
 */
@ResourceContentHash(-1610661593)
internal val Res.string.used: StringResource by lazy { StringResource("string:used", "used", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 27675, 20))) }

@ResourceContentHash(2005546023)
internal val Res.string.verify_your_email_and_kyc_passes_automat: StringResource by lazy { StringResource("string:verify_your_email_and_kyc_passes_automat", "verify_your_email_and_kyc_passes_automat", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 27696, 112))) }

/**
 * The two verify_your_email entries are adjacent ranges: 27696 + 112 = 27808, and this one begins
 * at 27809.
 */
@ResourceContentHash(-2093868987)
internal val Res.string.verify_your_email_and_turn_on_google_aut: StringResource by lazy { StringResource("string:verify_your_email_and_turn_on_google_aut", "verify_your_email_and_turn_on_google_aut", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 27809, 160))) }

@ResourceContentHash(2012650833)
internal val Res.string.view_full_image: StringResource by lazy { StringResource("string:view_full_image", "view_full_image", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 27970, 43))) }

@ResourceContentHash(-1387484271)
internal val Res.string.view_on_block_explorer: StringResource by lazy { StringResource("string:view_on_block_explorer", "view_on_block_explorer", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 28014, 62))) }

@ResourceContentHash(-747382273)
internal val Res.string.volume: StringResource by lazy { StringResource("string:volume", "volume", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 28077, 22))) }

/**
 * Range lengths across these blocks run from 14 bytes (up) to 196 bytes (the _4731 entry). This
 * one is 120 bytes: 28100 + 120 = 28220, and the next starts at 28221.
 */
@ResourceContentHash(1281933806)
internal val Res.string.waiting_for_payment_this_page_updates_au: StringResource by lazy { StringResource("string:waiting_for_payment_this_page_updates_au", "waiting_for_payment_this_page_updates_au", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 28100, 120))) }

@ResourceContentHash(2014251274)
internal val Res.string.waiting_for_the_platform_to_announce_the: StringResource by lazy { StringResource("string:waiting_for_the_platform_to_announce_the", "waiting_for_the_platform_to_announce_the", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 28221, 112))) }

@ResourceContentHash(-226667688)
internal val Res.string.weighted_moving_average: StringResource by lazy { StringResource("string:weighted_moving_average", "weighted_moving_average", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 28334, 63))) }

@ResourceContentHash(871830572)
internal val Res.string.when_a_market_you_hold_has_a_result: StringResource by lazy { StringResource("string:when_a_market_you_hold_has_a_result", "when_a_market_you_hold_has_a_result", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 28398, 91))) }

@ResourceContentHash(-2134894963)
internal val Res.string.win_rate: StringResource by lazy { StringResource("string:win_rate", "win_rate", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 28490, 28))) }

@ResourceContentHash(-108871252)
internal val Res.string.window: StringResource by lazy { StringResource("string:window", "window", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 28519, 22))) }

/**
 * The _e809 suffix is part of the key, id and name alike, so a map lookup for this resource has to
 * use the suffixed key exactly.
 */
@ResourceContentHash(555072230)
internal val Res.string.withdraw_e809: StringResource by lazy { StringResource("string:withdraw_e809", "withdraw_e809", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 28542, 33))) }

@ResourceContentHash(-1376800110)
internal val Res.string.withdrawal_requested: StringResource by lazy { StringResource("string:withdrawal_requested", "withdrawal_requested", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 28576, 56))) }

@ResourceContentHash(357491747)
internal val Res.string.withdrawals_are_paused_on_this_account: StringResource by lazy { StringResource("string:withdrawals_are_paused_on_this_account", "withdrawals_are_paused_on_this_account", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 28633, 98))) }

/**
 * you is declared in the middle of the list, but its offset, 29443, is the highest in these four
 * files. your_session_has_expired_sign_in_again_t ends at 29442 (29322 + 120), and you takes 15
 * bytes from 29443.
 */
@ResourceContentHash(2677240)
internal val Res.string.you: StringResource by lazy { StringResource("string:you", "you", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 29443, 15))) }

/**
 * This range starts right after withdrawals_are_paused_on_this_account (28633 + 98 = 28731), so
 * the you_ keys follow in byte order once you itself is set aside.
 */
@ResourceContentHash(-689505139)
internal val Res.string.you_can_close_this_tab_and_go_back_to_pt: StringResource by lazy { StringResource("string:you_can_close_this_tab_and_go_back_to_pt", "you_can_close_this_tab_and_go_back_to_pt", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 28732, 104))) }

@ResourceContentHash(1654350814)
internal val Res.string.you_switched_accounts_so_this_was_not_se: StringResource by lazy { StringResource("string:you_switched_accounts_so_this_was_not_se", "you_switched_accounts_so_this_was_not_se", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 28837, 108))) }

@ResourceContentHash(2068565672)
internal val Res.string.your_balance_is_too_low: StringResource by lazy { StringResource("string:your_balance_is_too_low", "your_balance_is_too_low", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 28946, 63))) }

@ResourceContentHash(1935013405)
internal val Res.string.your_email_is_already_verified: StringResource by lazy { StringResource("string:your_email_is_already_verified", "your_email_is_already_verified", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 29010, 82))) }

@ResourceContentHash(-1000878966)
internal val Res.string.your_post_is_held_for_review: StringResource by lazy { StringResource("string:your_post_is_held_for_review", "your_post_is_held_for_review", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 29093, 76))) }

@ResourceContentHash(-1204723278)
internal val Res.string.your_profit_share_is_n_you_receive_this: StringResource by lazy { StringResource("string:your_profit_share_is_n_you_receive_this", "your_profit_share_is_n_you_receive_this", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 29170, 151))) }

@ResourceContentHash(-1670444006)
internal val Res.string.your_session_has_expired_sign_in_again_t: StringResource by lazy { StringResource("string:your_session_has_expired_sign_in_again_t", "your_session_has_expired_sign_in_again_t", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 29322, 120))) }

/**
 * Fills the map in place and returns nothing. Because of the marker above, callers must opt in to
 * the internal API, and each property read here runs its lazy build on first use.
 */
@InternalResourceApi
internal fun _collectJvmMainString18Resources(map: MutableMap<String, StringResource>) {
  // The map key is the bare name; the "string:" form appears only inside the StringResource, as
  // its id.
  map.put("uploading", Res.string.uploading)
  map.put("usable_in_n_h", Res.string.usable_in_n_h)
  map.put("usdt_some_wallets_show_it_as_usdt0_it_is", Res.string.usdt_some_wallets_show_it_as_usdt0_it_is)
  map.put("used", Res.string.used)
  map.put("verify_your_email_and_kyc_passes_automat", Res.string.verify_your_email_and_kyc_passes_automat)
  map.put("verify_your_email_and_turn_on_google_aut", Res.string.verify_your_email_and_turn_on_google_aut)
  map.put("view_full_image", Res.string.view_full_image)
  map.put("view_on_block_explorer", Res.string.view_on_block_explorer)
  map.put("volume", Res.string.volume)
  map.put("waiting_for_payment_this_page_updates_au", Res.string.waiting_for_payment_this_page_updates_au)
  map.put("waiting_for_the_platform_to_announce_the", Res.string.waiting_for_the_platform_to_announce_the)
  map.put("weighted_moving_average", Res.string.weighted_moving_average)
  map.put("when_a_market_you_hold_has_a_result", Res.string.when_a_market_you_hold_has_a_result)
  map.put("win_rate", Res.string.win_rate)
  map.put("window", Res.string.window)
  map.put("withdraw_e809", Res.string.withdraw_e809)
  map.put("withdrawal_requested", Res.string.withdrawal_requested)
  map.put("withdrawals_are_paused_on_this_account", Res.string.withdrawals_are_paused_on_this_account)
  // you is put in at its declared position, between the withdrawal keys and the you_ keys,
  // regardless of where its bytes lie.
  map.put("you", Res.string.you)
  map.put("you_can_close_this_tab_and_go_back_to_pt", Res.string.you_can_close_this_tab_and_go_back_to_pt)
  map.put("you_switched_accounts_so_this_was_not_se", Res.string.you_switched_accounts_so_this_was_not_se)
  map.put("your_balance_is_too_low", Res.string.your_balance_is_too_low)
  map.put("your_email_is_already_verified", Res.string.your_email_is_already_verified)
  map.put("your_post_is_held_for_review", Res.string.your_post_is_held_for_review)
  map.put("your_profit_share_is_n_you_receive_this", Res.string.your_profit_share_is_n_you_receive_this)
  // Last put of this collector; the 26 calls follow the 26 declarations above in the same order.
  map.put("your_session_has_expired_sign_in_again_t", Res.string.your_session_has_expired_sign_in_again_t)
}
