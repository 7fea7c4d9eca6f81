@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

@ResourceContentHash(2084528976)
internal val Res.string.this_node_has_no_mail_service_connected: StringResource by lazy { StringResource("string:this_node_has_no_mail_service_connected", "this_node_has_no_mail_service_connected", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20051, 131))) }

@ResourceContentHash(1340824181)
internal val Res.string.tier: StringResource by lazy { StringResource("string:tier", "tier", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20277, 20))) }

@ResourceContentHash(92604146)
internal val Res.string.tier_progress_currently_name_next: StringResource by lazy { StringResource("string:tier_progress_currently_name_next", "tier_progress_currently_name_next", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20183, 93))) }

@ResourceContentHash(1107740278)
internal val Res.string.time_left_ce5f: StringResource by lazy { StringResource("string:time_left_ce5f", "time_left_ce5f", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20298, 34))) }

@ResourceContentHash(-120496940)
internal val Res.string.today_17e8: StringResource by lazy { StringResource("string:today_17e8", "today_17e8", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20333, 26))) }

@ResourceContentHash(290532442)
internal val Res.string.token_contract_address: StringResource by lazy { StringResource("string:token_contract_address", "token_contract_address", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20360, 62))) }

@ResourceContentHash(-1534205701)
internal val Res.string.token_mint_address: StringResource by lazy { StringResource("string:token_mint_address", "token_mint_address", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20423, 50))) }

@ResourceContentHash(-1773133304)
internal val Res.string.top_tier_reached: StringResource by lazy { StringResource("string:top_tier_reached", "top_tier_reached", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20474, 48))) }

@ResourceContentHash(2129449195)
internal val Res.string.total_deposits: StringResource by lazy { StringResource("string:total_deposits", "total_deposits", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20585, 42))) }

@ResourceContentHash(1888141535)
internal val Res.string.total_deposits_of_amt: StringResource by lazy { StringResource("string:total_deposits_of_amt", "total_deposits_of_amt", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20523, 61))) }

@ResourceContentHash(-1946692233)
internal val Res.string.total_net_deposits: StringResource by lazy { StringResource("string:total_net_deposits", "total_net_deposits", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20628, 50))) }

@ResourceContentHash(-942619965)
internal val Res.string.total_trading_volume: StringResource by lazy { StringResource("string:total_trading_volume", "total_trading_volume", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20679, 56))) }

@ResourceContentHash(-174097800)
internal val Res.string.touch: StringResource by lazy { StringResource("string:touch", "touch", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20763, 21))) }

@ResourceContentHash(-1544556886)
internal val Res.string.touch_aa86: StringResource by lazy { StringResource("string:touch_aa86", "touch_aa86", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20736, 26))) }

@ResourceContentHash(1250944608)
internal val Res.string.trader: StringResource by lazy { StringResource("string:trader", "trader", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20840, 22))) }

@ResourceContentHash(-830249560)
internal val Res.string.trader_name_max_24: StringResource by lazy { StringResource("string:trader_name_max_24", "trader_name_max_24", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20785, 54))) }

@ResourceContentHash(1056089539)
internal val Res.string.trading: StringResource by lazy { StringResource("string:trading", "trading", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21008, 27))) }

@ResourceContentHash(-555741639)
internal val Res.string.trading_closed_awaiting_result: StringResource by lazy { StringResource("string:trading_closed_awaiting_result", "trading_closed_awaiting_result", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20863, 82))) }

@ResourceContentHash(-627926897)
internal val Res.string.trading_volume_of_amt: StringResource by lazy { StringResource("string:trading_volume_of_amt", "trading_volume_of_amt", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20946, 61))) }

@ResourceContentHash(2081529335)
internal val Res.string.triggered: StringResource by lazy { StringResource("string:triggered", "triggered", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21036, 29))) }

@ResourceContentHash(-1608196951)
internal val Res.string.try_again_in_n_minutes: StringResource by lazy { StringResource("string:try_again_in_n_minutes", "try_again_in_n_minutes", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21066, 62))) }

@InternalResourceApi
internal fun _collectJvmMainString16Resources(map: MutableMap<String, StringResource>) {
  map.put("this_node_has_no_mail_service_connected", Res.string.this_node_has_no_mail_service_connected)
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
  map.put("touch", Res.string.touch)
  map.put("touch_aa86", Res.string.touch_aa86)
  map.put("trader", Res.string.trader)
  map.put("trader_name_max_24", Res.string.trader_name_max_24)
  map.put("trading", Res.string.trading)
  map.put("trading_closed_awaiting_result", Res.string.trading_closed_awaiting_result)
  map.put("trading_volume_of_amt", Res.string.trading_volume_of_amt)
  map.put("triggered", Res.string.triggered)
  map.put("try_again_in_n_minutes", Res.string.try_again_in_n_minutes)
}
