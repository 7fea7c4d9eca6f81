/*
 * Provides lazy StringResource handles for the keys from from_qr_image to language, plus a
 * collector that fills a caller's key map with them. Every handle is backed by a byte range in the
 * one strings.jvmMain.cvr file. Each property's initializer runs at most once, and only when the
 * property is first read. The collector reads all 26, so calling it is when the whole block gets
 * built. Offsets here begin at 8658, one byte after String5's last range, and end with language's
 * last byte at 10271.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * This is a file-private copy of the shared prefix. It must equal the sibling files' value so that
 * every entry here resolves to the same .cvr file.
 */
private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

/**
 * from_qr_image starts at 8658, directly after from_clipboard in String5 (8615 + 42 = 8657). This
 * file's ranges continue that sequence rather than starting again from zero.
 */
@ResourceContentHash(1667926559)
internal val Res.string.from_qr_image: StringResource by lazy { StringResource("string:from_qr_image", "from_qr_image", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 8658, 41))) }

@ResourceContentHash(-1704371719)
internal val Res.string.funds: StringResource by lazy { StringResource("string:funds", "funds", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 8700, 21))) }

@ResourceContentHash(1472223394)
internal val Res.string.google_sign_in_failed: StringResource by lazy { StringResource("string:google_sign_in_failed", "google_sign_in_failed", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 8722, 57))) }

@ResourceContentHash(1448454308)
internal val Res.string.google_sign_in_is_off_on_this_server: StringResource by lazy { StringResource("string:google_sign_in_is_off_on_this_server", "google_sign_in_is_off_on_this_server", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 8780, 92))) }

@ResourceContentHash(890160343)
internal val Res.string.google_sign_in_on_desktop_needs_the_syst: StringResource by lazy { StringResource("string:google_sign_in_on_desktop_needs_the_syst", "google_sign_in_on_desktop_needs_the_syst", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 8873, 156))) }

@ResourceContentHash(2027054384)
internal val Res.string.heikin_ashi: StringResource by lazy { StringResource("string:heikin_ashi", "heikin_ashi", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9030, 35))) }

@ResourceContentHash(-216052721)
internal val Res.string.help: StringResource by lazy { StringResource("string:help", "help", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9066, 20))) }

@ResourceContentHash(-1959439170)
internal val Res.string.hide_symbol_list: StringResource by lazy { StringResource("string:hide_symbol_list", "hide_symbol_list", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9087, 48))) }

/**
 * high is declared after hide_symbol_list but is stored after
 * higher_tiers_get_a_bigger_payout_boost (9136 + 98 = 9234, then 9235). As with demo and density
 * in String4, a key that begins another key lands after it in the .cvr.
 */
@ResourceContentHash(409111414)
internal val Res.string.high: StringResource by lazy { StringResource("string:high", "high", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9235, 20))) }

@ResourceContentHash(1574625716)
internal val Res.string.higher_tiers_get_a_bigger_payout_boost: StringResource by lazy { StringResource("string:higher_tiers_get_a_bigger_payout_boost", "higher_tiers_get_a_bigger_payout_boost", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9136, 98))) }

@ResourceContentHash(1016802015)
internal val Res.string.hollow_candles: StringResource by lazy { StringResource("string:hollow_candles", "hollow_candles", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9256, 42))) }

@ResourceContentHash(2542699)
internal val Res.string.hot: StringResource by lazy { StringResource("string:hot", "hot", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9299, 15))) }

@ResourceContentHash(207522840)
internal val Res.string.how_the_boost_works: StringResource by lazy { StringResource("string:how_the_boost_works", "how_the_boost_works", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9315, 55))) }

@ResourceContentHash(903973506)
internal val Res.string.identity_verification_is_needed_first: StringResource by lazy { StringResource("string:identity_verification_is_needed_first", "identity_verification_is_needed_first", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9371, 97))) }

/**
 * This key and the next one share their first 38 characters and differ only in the last two. That
 * is enough to make them separate map keys with separate ranges: this one at 9469 for 148 bytes,
 * and the next at 9618 for 156.
 */
@ResourceContentHash(-391777137)
internal val Res.string.if_an_account_exists_for_this_email_a_pa: StringResource by lazy { StringResource("string:if_an_account_exists_for_this_email_a_pa", "if_an_account_exists_for_this_email_a_pa", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9469, 148))) }

@ResourceContentHash(614256793)
internal val Res.string.if_an_account_exists_for_this_email_a_re: StringResource by lazy { StringResource("string:if_an_account_exists_for_this_email_a_re", "if_an_account_exists_for_this_email_a_re", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9618, 156))) }

@ResourceContentHash(755847487)
internal val Res.string.images_must_be_5_mb_or_less: StringResource by lazy { StringResource("string:images_must_be_5_mb_or_less", "images_must_be_5_mb_or_less", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9775, 71))) }

@ResourceContentHash(-438723709)
internal val Res.string.in_progress: StringResource by lazy { StringResource("string:in_progress", "in_progress", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9847, 35))) }

@ResourceContentHash(-1820871684)
internal val Res.string.incl_tier_boost_amt: StringResource by lazy { StringResource("string:incl_tier_boost_amt", "incl_tier_boost_amt", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9883, 59))) }

@ResourceContentHash(-1384454032)
internal val Res.string.insufficient_balance: StringResource by lazy { StringResource("string:insufficient_balance", "insufficient_balance", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9943, 56))) }

@ResourceContentHash(-1097910633)
internal val Res.string.issue_resolved: StringResource by lazy { StringResource("string:issue_resolved", "issue_resolved", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10000, 42))) }

@ResourceContentHash(1850157740)
internal val Res.string.it_is_over_your_withdrawal_limit: StringResource by lazy { StringResource("string:it_is_over_your_withdrawal_limit", "it_is_over_your_withdrawal_limit", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10043, 84))) }

@ResourceContentHash(362499004)
internal val Res.string.just_now: StringResource by lazy { StringResource("string:just_now", "just_now", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10128, 28))) }

@ResourceContentHash(-1075898944)
internal val Res.string.k_smoothing: StringResource by lazy { StringResource("string:k_smoothing", "k_smoothing", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10157, 35))) }

@ResourceContentHash(-1451123043)
internal val Res.string.keyboard_shortcuts: StringResource by lazy { StringResource("string:keyboard_shortcuts", "keyboard_shortcuts", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10193, 50))) }

@ResourceContentHash(146740845)
internal val Res.string.language: StringResource by lazy { StringResource("string:language", "language", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10244, 28))) }

/**
 * Puts the 26 handles into the map under their plain keys. The keys pick up alphabetically where
 * String5's collector stops and end before String7's begins. As a result, the key sets of the
 * String4 through String7 collectors are disjoint, and running all of them into one map adds
 * entries without replacing any.
 */
@InternalResourceApi
internal fun _collectJvmMainString6Resources(map: MutableMap<String, StringResource>) {
  map.put("from_qr_image", Res.string.from_qr_image)
  map.put("funds", Res.string.funds)
  map.put("google_sign_in_failed", Res.string.google_sign_in_failed)
  map.put("google_sign_in_is_off_on_this_server", Res.string.google_sign_in_is_off_on_this_server)
  map.put("google_sign_in_on_desktop_needs_the_syst", Res.string.google_sign_in_on_desktop_needs_the_syst)
  map.put("heikin_ashi", Res.string.heikin_ashi)
  map.put("help", Res.string.help)
  map.put("hide_symbol_list", Res.string.hide_symbol_list)
  map.put("high", Res.string.high)
  map.put("higher_tiers_get_a_bigger_payout_boost", Res.string.higher_tiers_get_a_bigger_payout_boost)
  map.put("hollow_candles", Res.string.hollow_candles)
  map.put("hot", Res.string.hot)
  map.put("how_the_boost_works", Res.string.how_the_boost_works)
  map.put("identity_verification_is_needed_first", Res.string.identity_verification_is_needed_first)
  map.put("if_an_account_exists_for_this_email_a_pa", Res.string.if_an_account_exists_for_this_email_a_pa)
  map.put("if_an_account_exists_for_this_email_a_re", Res.string.if_an_account_exists_for_this_email_a_re)
  map.put("images_must_be_5_mb_or_less", Res.string.images_must_be_5_mb_or_less)
  map.put("in_progress", Res.string.in_progress)
  map.put("incl_tier_boost_amt", Res.string.incl_tier_boost_amt)
  map.put("insufficient_balance", Res.string.insufficient_balance)
  map.put("issue_resolved", Res.string.issue_resolved)
  map.put("it_is_over_your_withdrawal_limit", Res.string.it_is_over_your_withdrawal_limit)
  map.put("just_now", Res.string.just_now)
  map.put("k_smoothing", Res.string.k_smoothing)
  map.put("keyboard_shortcuts", Res.string.keyboard_shortcuts)
  map.put("language", Res.string.language)
}
