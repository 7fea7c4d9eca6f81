@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

@ResourceContentHash(-216052721)
internal val Res.string.help: StringResource by lazy { StringResource("string:help", "help", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7207, 20))) }

@ResourceContentHash(-1959439170)
internal val Res.string.hide_symbol_list: StringResource by lazy { StringResource("string:hide_symbol_list", "hide_symbol_list", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7228, 48))) }

@ResourceContentHash(409111414)
internal val Res.string.high: StringResource by lazy { StringResource("string:high", "high", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7376, 20))) }

@ResourceContentHash(1574625716)
internal val Res.string.higher_tiers_get_a_bigger_payout_boost: StringResource by lazy { StringResource("string:higher_tiers_get_a_bigger_payout_boost", "higher_tiers_get_a_bigger_payout_boost", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7277, 98))) }

@ResourceContentHash(1016802015)
internal val Res.string.hollow_candles: StringResource by lazy { StringResource("string:hollow_candles", "hollow_candles", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7397, 42))) }

@ResourceContentHash(207522840)
internal val Res.string.how_the_boost_works: StringResource by lazy { StringResource("string:how_the_boost_works", "how_the_boost_works", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7440, 55))) }

@ResourceContentHash(614256793)
internal val Res.string.if_an_account_exists_for_this_email_a_re: StringResource by lazy { StringResource("string:if_an_account_exists_for_this_email_a_re", "if_an_account_exists_for_this_email_a_re", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7496, 156))) }

@ResourceContentHash(755847487)
internal val Res.string.images_must_be_5_mb_or_less: StringResource by lazy { StringResource("string:images_must_be_5_mb_or_less", "images_must_be_5_mb_or_less", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7653, 71))) }

@ResourceContentHash(-438723709)
internal val Res.string.in_progress: StringResource by lazy { StringResource("string:in_progress", "in_progress", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7725, 35))) }

@ResourceContentHash(-1820871684)
internal val Res.string.incl_tier_boost_amt: StringResource by lazy { StringResource("string:incl_tier_boost_amt", "incl_tier_boost_amt", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7761, 59))) }

@ResourceContentHash(-1097910633)
internal val Res.string.issue_resolved: StringResource by lazy { StringResource("string:issue_resolved", "issue_resolved", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7821, 42))) }

@ResourceContentHash(362499004)
internal val Res.string.just_now: StringResource by lazy { StringResource("string:just_now", "just_now", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7864, 28))) }

@ResourceContentHash(-1075898944)
internal val Res.string.k_smoothing: StringResource by lazy { StringResource("string:k_smoothing", "k_smoothing", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7893, 35))) }

@ResourceContentHash(-1451123043)
internal val Res.string.keyboard_shortcuts: StringResource by lazy { StringResource("string:keyboard_shortcuts", "keyboard_shortcuts", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7929, 50))) }

@ResourceContentHash(-1829176565)
internal val Res.string.last_30_days: StringResource by lazy { StringResource("string:last_30_days", "last_30_days", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7980, 36))) }

@ResourceContentHash(1955238039)
internal val Res.string.last_6_months: StringResource by lazy { StringResource("string:last_6_months", "last_6_months", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 8017, 41))) }

@ResourceContentHash(-1019535569)
internal val Res.string.last_7_days: StringResource by lazy { StringResource("string:last_7_days", "last_7_days", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 8059, 35))) }

@ResourceContentHash(-1668870202)
internal val Res.string.last_90_days: StringResource by lazy { StringResource("string:last_90_days", "last_90_days", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 8095, 36))) }

@ResourceContentHash(643146857)
internal val Res.string.last_year: StringResource by lazy { StringResource("string:last_year", "last_year", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 8132, 29))) }

@ResourceContentHash(1521246279)
internal val Res.string.left: StringResource by lazy { StringResource("string:left", "left", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 8162, 20))) }

@ResourceContentHash(1528323784)
internal val Res.string.length: StringResource by lazy { StringResource("string:length", "length", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 8183, 22))) }

@InternalResourceApi
internal fun _collectJvmMainString6Resources(map: MutableMap<String, StringResource>) {
  map.put("help", Res.string.help)
  map.put("hide_symbol_list", Res.string.hide_symbol_list)
  map.put("high", Res.string.high)
  map.put("higher_tiers_get_a_bigger_payout_boost", Res.string.higher_tiers_get_a_bigger_payout_boost)
  map.put("hollow_candles", Res.string.hollow_candles)
  map.put("how_the_boost_works", Res.string.how_the_boost_works)
  map.put("if_an_account_exists_for_this_email_a_re", Res.string.if_an_account_exists_for_this_email_a_re)
  map.put("images_must_be_5_mb_or_less", Res.string.images_must_be_5_mb_or_less)
  map.put("in_progress", Res.string.in_progress)
  map.put("incl_tier_boost_amt", Res.string.incl_tier_boost_amt)
  map.put("issue_resolved", Res.string.issue_resolved)
  map.put("just_now", Res.string.just_now)
  map.put("k_smoothing", Res.string.k_smoothing)
  map.put("keyboard_shortcuts", Res.string.keyboard_shortcuts)
  map.put("last_30_days", Res.string.last_30_days)
  map.put("last_6_months", Res.string.last_6_months)
  map.put("last_7_days", Res.string.last_7_days)
  map.put("last_90_days", Res.string.last_90_days)
  map.put("last_year", Res.string.last_year)
  map.put("left", Res.string.left)
  map.put("length", Res.string.length)
}
