@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

@ResourceContentHash(370999682)
internal val Res.string.n_days_ago: StringResource by lazy { StringResource("string:n_days_ago", "n_days_ago", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9070, 34))) }

@ResourceContentHash(1706169756)
internal val Res.string.n_hours_ago: StringResource by lazy { StringResource("string:n_hours_ago", "n_hours_ago", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9105, 39))) }

@ResourceContentHash(279940572)
internal val Res.string.n_minutes_ago: StringResource by lazy { StringResource("string:n_minutes_ago", "n_minutes_ago", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9145, 41))) }

@ResourceContentHash(-716134715)
internal val Res.string.name_on_the_document: StringResource by lazy { StringResource("string:name_on_the_document", "name_on_the_document", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9187, 56))) }

@ResourceContentHash(1435672529)
internal val Res.string.national_id: StringResource by lazy { StringResource("string:national_id", "national_id", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9244, 35))) }

@ResourceContentHash(747776753)
internal val Res.string.net_deposits_of_amt: StringResource by lazy { StringResource("string:net_deposits_of_amt", "net_deposits_of_amt", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9280, 55))) }

@ResourceContentHash(-107533266)
internal val Res.string.net_deposits_total_deposits_minus_approv: StringResource by lazy { StringResource("string:net_deposits_total_deposits_minus_approv", "net_deposits_total_deposits_minus_approv", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9336, 124))) }

@ResourceContentHash(-1884024217)
internal val Res.string.network_net: StringResource by lazy { StringResource("string:network_net", "network_net", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9461, 39))) }

@ResourceContentHash(-1749032583)
internal val Res.string.new_tab: StringResource by lazy { StringResource("string:new_tab", "new_tab", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9501, 27))) }

@ResourceContentHash(413727777)
internal val Res.string.new_ticket: StringResource by lazy { StringResource("string:new_ticket", "new_ticket", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9529, 34))) }

@ResourceContentHash(-2049256786)
internal val Res.string.next_symbol: StringResource by lazy { StringResource("string:next_symbol", "next_symbol", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9564, 35))) }

@ResourceContentHash(-509537606)
internal val Res.string.next_tier_name_payout_pct: StringResource by lazy { StringResource("string:next_tier_name_payout_pct", "next_tier_name_payout_pct", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9600, 77))) }

@ResourceContentHash(1194316797)
internal val Res.string.no_alerts_set_for_this_market_yet: StringResource by lazy { StringResource("string:no_alerts_set_for_this_market_yet", "no_alerts_set_for_this_market_yet", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9678, 85))) }

@ResourceContentHash(703861853)
internal val Res.string.no_contracts_yet: StringResource by lazy { StringResource("string:no_contracts_yet", "no_contracts_yet", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9764, 48))) }

@ResourceContentHash(924727197)
internal val Res.string.no_matching_symbol: StringResource by lazy { StringResource("string:no_matching_symbol", "no_matching_symbol", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9813, 50))) }

@ResourceContentHash(553743741)
internal val Res.string.no_matching_traders: StringResource by lazy { StringResource("string:no_matching_traders", "no_matching_traders", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9864, 55))) }

@ResourceContentHash(464330325)
internal val Res.string.no_results: StringResource by lazy { StringResource("string:no_results", "no_results", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9920, 34))) }

@ResourceContentHash(-1069720644)
internal val Res.string.no_settled_contracts_yet: StringResource by lazy { StringResource("string:no_settled_contracts_yet", "no_settled_contracts_yet", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 9955, 64))) }

@ResourceContentHash(1147704542)
internal val Res.string.no_settled_fixed_return_contracts_in_thi: StringResource by lazy { StringResource("string:no_settled_fixed_return_contracts_in_thi", "no_settled_fixed_return_contracts_in_thi", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10020, 112))) }

@ResourceContentHash(-1466049275)
internal val Res.string.no_tickets_yet_tap_new_ticket_if_you_nee: StringResource by lazy { StringResource("string:no_tickets_yet_tap_new_ticket_if_you_nee", "no_tickets_yet_tap_new_ticket_if_you_nee", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10133, 112))) }

@ResourceContentHash(1584445581)
internal val Res.string.no_traders_yet: StringResource by lazy { StringResource("string:no_traders_yet", "no_traders_yet", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10246, 42))) }

@InternalResourceApi
internal fun _collectJvmMainString8Resources(map: MutableMap<String, StringResource>) {
  map.put("n_days_ago", Res.string.n_days_ago)
  map.put("n_hours_ago", Res.string.n_hours_ago)
  map.put("n_minutes_ago", Res.string.n_minutes_ago)
  map.put("name_on_the_document", Res.string.name_on_the_document)
  map.put("national_id", Res.string.national_id)
  map.put("net_deposits_of_amt", Res.string.net_deposits_of_amt)
  map.put("net_deposits_total_deposits_minus_approv", Res.string.net_deposits_total_deposits_minus_approv)
  map.put("network_net", Res.string.network_net)
  map.put("new_tab", Res.string.new_tab)
  map.put("new_ticket", Res.string.new_ticket)
  map.put("next_symbol", Res.string.next_symbol)
  map.put("next_tier_name_payout_pct", Res.string.next_tier_name_payout_pct)
  map.put("no_alerts_set_for_this_market_yet", Res.string.no_alerts_set_for_this_market_yet)
  map.put("no_contracts_yet", Res.string.no_contracts_yet)
  map.put("no_matching_symbol", Res.string.no_matching_symbol)
  map.put("no_matching_traders", Res.string.no_matching_traders)
  map.put("no_results", Res.string.no_results)
  map.put("no_settled_contracts_yet", Res.string.no_settled_contracts_yet)
  map.put("no_settled_fixed_return_contracts_in_thi", Res.string.no_settled_fixed_return_contracts_in_thi)
  map.put("no_tickets_yet_tap_new_ticket_if_you_nee", Res.string.no_tickets_yet_tap_new_ticket_if_you_nee)
  map.put("no_traders_yet", Res.string.no_traders_yet)
}
