@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

@ResourceContentHash(1107740278)
internal val Res.string.time_left_ce5f: StringResource by lazy { StringResource("string:time_left_ce5f", "time_left_ce5f", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20216, 34))) }

@ResourceContentHash(-120496940)
internal val Res.string.today_17e8: StringResource by lazy { StringResource("string:today_17e8", "today_17e8", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20251, 26))) }

@ResourceContentHash(290532442)
internal val Res.string.token_contract_address: StringResource by lazy { StringResource("string:token_contract_address", "token_contract_address", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20278, 62))) }

@ResourceContentHash(-1534205701)
internal val Res.string.token_mint_address: StringResource by lazy { StringResource("string:token_mint_address", "token_mint_address", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20341, 50))) }

@ResourceContentHash(-1773133304)
internal val Res.string.top_tier_reached: StringResource by lazy { StringResource("string:top_tier_reached", "top_tier_reached", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20392, 48))) }

@ResourceContentHash(2129449195)
internal val Res.string.total_deposits: StringResource by lazy { StringResource("string:total_deposits", "total_deposits", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20503, 42))) }

@ResourceContentHash(1888141535)
internal val Res.string.total_deposits_of_amt: StringResource by lazy { StringResource("string:total_deposits_of_amt", "total_deposits_of_amt", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20441, 61))) }

@ResourceContentHash(-1946692233)
internal val Res.string.total_net_deposits: StringResource by lazy { StringResource("string:total_net_deposits", "total_net_deposits", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20546, 50))) }

@ResourceContentHash(-942619965)
internal val Res.string.total_trading_volume: StringResource by lazy { StringResource("string:total_trading_volume", "total_trading_volume", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20597, 56))) }

@ResourceContentHash(-174097800)
internal val Res.string.touch: StringResource by lazy { StringResource("string:touch", "touch", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20681, 21))) }

@ResourceContentHash(-1544556886)
internal val Res.string.touch_aa86: StringResource by lazy { StringResource("string:touch_aa86", "touch_aa86", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20654, 26))) }

@ResourceContentHash(1250944608)
internal val Res.string.trader: StringResource by lazy { StringResource("string:trader", "trader", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20758, 22))) }

@ResourceContentHash(-830249560)
internal val Res.string.trader_name_max_24: StringResource by lazy { StringResource("string:trader_name_max_24", "trader_name_max_24", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20703, 54))) }

@ResourceContentHash(1056089539)
internal val Res.string.trading: StringResource by lazy { StringResource("string:trading", "trading", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20926, 27))) }

@ResourceContentHash(-555741639)
internal val Res.string.trading_closed_awaiting_result: StringResource by lazy { StringResource("string:trading_closed_awaiting_result", "trading_closed_awaiting_result", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20781, 82))) }

@ResourceContentHash(-627926897)
internal val Res.string.trading_volume_of_amt: StringResource by lazy { StringResource("string:trading_volume_of_amt", "trading_volume_of_amt", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20864, 61))) }

@ResourceContentHash(2081529335)
internal val Res.string.triggered: StringResource by lazy { StringResource("string:triggered", "triggered", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20954, 29))) }

@ResourceContentHash(-1608196951)
internal val Res.string.try_again_in_n_minutes: StringResource by lazy { StringResource("string:try_again_in_n_minutes", "try_again_in_n_minutes", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20984, 62))) }

@ResourceContentHash(1896636238)
internal val Res.string.try_again_in_n_seconds: StringResource by lazy { StringResource("string:try_again_in_n_seconds", "try_again_in_n_seconds", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21047, 62))) }

@ResourceContentHash(665719207)
internal val Res.string.turn_on_google_authenticator_3a52: StringResource by lazy { StringResource("string:turn_on_google_authenticator_3a52", "turn_on_google_authenticator_3a52", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21110, 81))) }

@ResourceContentHash(-2019900807)
internal val Res.string.turn_on_google_authenticator_and_kyc_pas: StringResource by lazy { StringResource("string:turn_on_google_authenticator_and_kyc_pas", "turn_on_google_authenticator_and_kyc_pas", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21192, 128))) }

@InternalResourceApi
internal fun _collectJvmMainString16Resources(map: MutableMap<String, StringResource>) {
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
  map.put("try_again_in_n_seconds", Res.string.try_again_in_n_seconds)
  map.put("turn_on_google_authenticator_3a52", Res.string.turn_on_google_authenticator_3a52)
  map.put("turn_on_google_authenticator_and_kyc_pas", Res.string.turn_on_google_authenticator_and_kyc_pas)
}
