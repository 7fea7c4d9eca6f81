@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

@ResourceContentHash(987185370)
internal val Res.string.sort: StringResource by lazy { StringResource("string:sort", "sort", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16483, 20))) }

@ResourceContentHash(-1720352371)
internal val Res.string.stake_8f52: StringResource by lazy { StringResource("string:stake_8f52", "stake_8f52", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16504, 26))) }

@ResourceContentHash(-1720352371)
internal val Res.string.stake_90af: StringResource by lazy { StringResource("string:stake_90af", "stake_90af", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16531, 26))) }

@ResourceContentHash(-1720241764)
internal val Res.string.status: StringResource by lazy { StringResource("string:status", "status", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16558, 22))) }

@ResourceContentHash(-1858125256)
internal val Res.string.stddev_multiplier: StringResource by lazy { StringResource("string:stddev_multiplier", "stddev_multiplier", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16581, 49))) }

@ResourceContentHash(-1716585034)
internal val Res.string.step: StringResource by lazy { StringResource("string:step", "step", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16631, 20))) }

@ResourceContentHash(127208691)
internal val Res.string.stochastic_kdj: StringResource by lazy { StringResource("string:stochastic_kdj", "stochastic_kdj", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16652, 46))) }

@ResourceContentHash(61301897)
internal val Res.string.stochastic_length: StringResource by lazy { StringResource("string:stochastic_length", "stochastic_length", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16699, 49))) }

@ResourceContentHash(-87642585)
internal val Res.string.stochastic_rsi: StringResource by lazy { StringResource("string:stochastic_rsi", "stochastic_rsi", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16749, 42))) }

@ResourceContentHash(674258557)
internal val Res.string.stop_copying: StringResource by lazy { StringResource("string:stop_copying", "stop_copying", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16792, 36))) }

@ResourceContentHash(-531439190)
internal val Res.string.submit_application: StringResource by lazy { StringResource("string:submit_application", "submit_application", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16829, 50))) }

@ResourceContentHash(1947316288)
internal val Res.string.support: StringResource by lazy { StringResource("string:support", "support", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16924, 27))) }

@ResourceContentHash(-886045261)
internal val Res.string.support_replied: StringResource by lazy { StringResource("string:support_replied", "support_replied", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16880, 43))) }

@ResourceContentHash(-1768435604)
internal val Res.string.switch_drawing_tool: StringResource by lazy { StringResource("string:switch_drawing_tool", "switch_drawing_tool", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16952, 55))) }

@ResourceContentHash(2095984839)
internal val Res.string.switch_expiry: StringResource by lazy { StringResource("string:switch_expiry", "switch_expiry", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17008, 41))) }

@ResourceContentHash(-672758825)
internal val Res.string.switch_live_demo: StringResource by lazy { StringResource("string:switch_live_demo", "switch_live_demo", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17050, 48))) }

@ResourceContentHash(-763991746)
internal val Res.string.switch_markets_fixed_return: StringResource by lazy { StringResource("string:switch_markets_fixed_return", "switch_markets_fixed_return", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17099, 75))) }

@ResourceContentHash(982711706)
internal val Res.string.tap_to_enlarge: StringResource by lazy { StringResource("string:tap_to_enlarge", "tap_to_enlarge", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17175, 42))) }

@ResourceContentHash(-814029216)
internal val Res.string.target_price: StringResource by lazy { StringResource("string:target_price", "target_price", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17218, 36))) }

@ResourceContentHash(1889877563)
internal val Res.string.temporarily_cannot_reach_the_server_try: StringResource by lazy { StringResource("string:temporarily_cannot_reach_the_server_try", "temporarily_cannot_reach_the_server_try", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17255, 119))) }

@ResourceContentHash(53318101)
internal val Res.string.terms_privacy: StringResource by lazy { StringResource("string:terms_privacy", "terms_privacy", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17375, 45))) }

@InternalResourceApi
internal fun _collectJvmMainString14Resources(map: MutableMap<String, StringResource>) {
  map.put("sort", Res.string.sort)
  map.put("stake_8f52", Res.string.stake_8f52)
  map.put("stake_90af", Res.string.stake_90af)
  map.put("status", Res.string.status)
  map.put("stddev_multiplier", Res.string.stddev_multiplier)
  map.put("step", Res.string.step)
  map.put("stochastic_kdj", Res.string.stochastic_kdj)
  map.put("stochastic_length", Res.string.stochastic_length)
  map.put("stochastic_rsi", Res.string.stochastic_rsi)
  map.put("stop_copying", Res.string.stop_copying)
  map.put("submit_application", Res.string.submit_application)
  map.put("support", Res.string.support)
  map.put("support_replied", Res.string.support_replied)
  map.put("switch_drawing_tool", Res.string.switch_drawing_tool)
  map.put("switch_expiry", Res.string.switch_expiry)
  map.put("switch_live_demo", Res.string.switch_live_demo)
  map.put("switch_markets_fixed_return", Res.string.switch_markets_fixed_return)
  map.put("tap_to_enlarge", Res.string.tap_to_enlarge)
  map.put("target_price", Res.string.target_price)
  map.put("temporarily_cannot_reach_the_server_try", Res.string.temporarily_cannot_reach_the_server_try)
  map.put("terms_privacy", Res.string.terms_privacy)
}
