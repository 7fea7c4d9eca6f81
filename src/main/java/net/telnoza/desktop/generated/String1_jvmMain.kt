@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

@ResourceContentHash(944854284)
internal val Res.string.all_tiers: StringResource by lazy { StringResource("string:all_tiers", "all_tiers", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1322, 29))) }

@ResourceContentHash(945091931)
internal val Res.string.all_time: StringResource by lazy { StringResource("string:all_time", "all_time", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1352, 28))) }

@ResourceContentHash(-901394941)
internal val Res.string.allocated_d796: StringResource by lazy { StringResource("string:allocated_d796", "allocated_d796", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1381, 34))) }

@ResourceContentHash(819540021)
internal val Res.string.amount_credited: StringResource by lazy { StringResource("string:amount_credited", "amount_credited", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1416, 43))) }

@ResourceContentHash(-1348376101)
internal val Res.string.amt_more_in_deposits: StringResource by lazy { StringResource("string:amt_more_in_deposits", "amt_more_in_deposits", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1460, 60))) }

@ResourceContentHash(-252920491)
internal val Res.string.amt_more_in_net_deposits: StringResource by lazy { StringResource("string:amt_more_in_net_deposits", "amt_more_in_net_deposits", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1521, 68))) }

@ResourceContentHash(1686669243)
internal val Res.string.amt_more_in_trading_volume: StringResource by lazy { StringResource("string:amt_more_in_trading_volume", "amt_more_in_trading_volume", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1590, 74))) }

@ResourceContentHash(1571067429)
internal val Res.string.amt_to_go: StringResource by lazy { StringResource("string:amt_to_go", "amt_to_go", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1665, 33))) }

@ResourceContentHash(-1536984748)
internal val Res.string.an_answer_has_been_proposed_on_polymarke: StringResource by lazy { StringResource("string:an_answer_has_been_proposed_on_polymarke", "an_answer_has_been_proposed_on_polymarke", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1699, 144))) }

@ResourceContentHash(-1342442902)
internal val Res.string.apple_sign_in_failed: StringResource by lazy { StringResource("string:apple_sign_in_failed", "apple_sign_in_failed", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1844, 56))) }

@ResourceContentHash(-1450984706)
internal val Res.string.apple_sign_in_is_off_on_this_server: StringResource by lazy { StringResource("string:apple_sign_in_is_off_on_this_server", "apple_sign_in_is_off_on_this_server", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1901, 91))) }

@ResourceContentHash(-114134100)
internal val Res.string.application_rejected: StringResource by lazy { StringResource("string:application_rejected", "application_rejected", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1993, 56))) }

@ResourceContentHash(-1186296545)
internal val Res.string.apply_again: StringResource by lazy { StringResource("string:apply_again", "apply_again", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 2050, 35))) }

@ResourceContentHash(1175415877)
internal val Res.string.apply_to_be_a_lead_trader: StringResource by lazy { StringResource("string:apply_to_be_a_lead_trader", "apply_to_be_a_lead_trader", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 2086, 69))) }

@ResourceContentHash(-1849309695)
internal val Res.string.area: StringResource by lazy { StringResource("string:area", "area", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 2156, 20))) }

@ResourceContentHash(781709193)
internal val Res.string.attach_screenshot: StringResource by lazy { StringResource("string:attach_screenshot", "attach_screenshot", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 2177, 49))) }

@ResourceContentHash(1863211686)
internal val Res.string.average_true_range: StringResource by lazy { StringResource("string:average_true_range", "average_true_range", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 2227, 50))) }

@ResourceContentHash(-507690378)
internal val Res.string.back: StringResource by lazy { StringResource("string:back", "back", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 2278, 20))) }

@ResourceContentHash(-493777981)
internal val Res.string.bars: StringResource by lazy { StringResource("string:bars", "bars", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 2299, 20))) }

@ResourceContentHash(774906596)
internal val Res.string.before_you_send_check_two_things_in_your: StringResource by lazy { StringResource("string:before_you_send_check_two_things_in_your", "before_you_send_check_two_things_in_your", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 2320, 176))) }

@ResourceContentHash(-1052468884)
internal val Res.string.bollinger_bands: StringResource by lazy { StringResource("string:bollinger_bands", "bollinger_bands", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 2497, 43))) }

@InternalResourceApi
internal fun _collectJvmMainString1Resources(map: MutableMap<String, StringResource>) {
  map.put("all_tiers", Res.string.all_tiers)
  map.put("all_time", Res.string.all_time)
  map.put("allocated_d796", Res.string.allocated_d796)
  map.put("amount_credited", Res.string.amount_credited)
  map.put("amt_more_in_deposits", Res.string.amt_more_in_deposits)
  map.put("amt_more_in_net_deposits", Res.string.amt_more_in_net_deposits)
  map.put("amt_more_in_trading_volume", Res.string.amt_more_in_trading_volume)
  map.put("amt_to_go", Res.string.amt_to_go)
  map.put("an_answer_has_been_proposed_on_polymarke", Res.string.an_answer_has_been_proposed_on_polymarke)
  map.put("apple_sign_in_failed", Res.string.apple_sign_in_failed)
  map.put("apple_sign_in_is_off_on_this_server", Res.string.apple_sign_in_is_off_on_this_server)
  map.put("application_rejected", Res.string.application_rejected)
  map.put("apply_again", Res.string.apply_again)
  map.put("apply_to_be_a_lead_trader", Res.string.apply_to_be_a_lead_trader)
  map.put("area", Res.string.area)
  map.put("attach_screenshot", Res.string.attach_screenshot)
  map.put("average_true_range", Res.string.average_true_range)
  map.put("back", Res.string.back)
  map.put("bars", Res.string.bars)
  map.put("before_you_send_check_two_things_in_your", Res.string.before_you_send_check_two_things_in_your)
  map.put("bollinger_bands", Res.string.bollinger_bands)
}
