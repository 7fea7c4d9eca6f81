@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

@ResourceContentHash(-1720241764)
internal val Res.string.status: StringResource by lazy { StringResource("string:status", "status", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16476, 22))) }

@ResourceContentHash(-1858125256)
internal val Res.string.stddev_multiplier: StringResource by lazy { StringResource("string:stddev_multiplier", "stddev_multiplier", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16499, 49))) }

@ResourceContentHash(-1716585034)
internal val Res.string.step: StringResource by lazy { StringResource("string:step", "step", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16549, 20))) }

@ResourceContentHash(127208691)
internal val Res.string.stochastic_kdj: StringResource by lazy { StringResource("string:stochastic_kdj", "stochastic_kdj", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16570, 46))) }

@ResourceContentHash(61301897)
internal val Res.string.stochastic_length: StringResource by lazy { StringResource("string:stochastic_length", "stochastic_length", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16617, 49))) }

@ResourceContentHash(-87642585)
internal val Res.string.stochastic_rsi: StringResource by lazy { StringResource("string:stochastic_rsi", "stochastic_rsi", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16667, 42))) }

@ResourceContentHash(674258557)
internal val Res.string.stop_copying: StringResource by lazy { StringResource("string:stop_copying", "stop_copying", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16710, 36))) }

@ResourceContentHash(-531439190)
internal val Res.string.submit_application: StringResource by lazy { StringResource("string:submit_application", "submit_application", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16747, 50))) }

@ResourceContentHash(1947316288)
internal val Res.string.support: StringResource by lazy { StringResource("string:support", "support", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16842, 27))) }

@ResourceContentHash(-886045261)
internal val Res.string.support_replied: StringResource by lazy { StringResource("string:support_replied", "support_replied", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16798, 43))) }

@ResourceContentHash(-1768435604)
internal val Res.string.switch_drawing_tool: StringResource by lazy { StringResource("string:switch_drawing_tool", "switch_drawing_tool", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16870, 55))) }

@ResourceContentHash(2095984839)
internal val Res.string.switch_expiry: StringResource by lazy { StringResource("string:switch_expiry", "switch_expiry", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16926, 41))) }

@ResourceContentHash(-672758825)
internal val Res.string.switch_live_demo: StringResource by lazy { StringResource("string:switch_live_demo", "switch_live_demo", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16968, 48))) }

@ResourceContentHash(-763991746)
internal val Res.string.switch_markets_fixed_return: StringResource by lazy { StringResource("string:switch_markets_fixed_return", "switch_markets_fixed_return", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17017, 75))) }

@ResourceContentHash(982711706)
internal val Res.string.tap_to_enlarge: StringResource by lazy { StringResource("string:tap_to_enlarge", "tap_to_enlarge", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17093, 42))) }

@ResourceContentHash(-814029216)
internal val Res.string.target_price: StringResource by lazy { StringResource("string:target_price", "target_price", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17136, 36))) }

@ResourceContentHash(1889877563)
internal val Res.string.temporarily_cannot_reach_the_server_try: StringResource by lazy { StringResource("string:temporarily_cannot_reach_the_server_try", "temporarily_cannot_reach_the_server_try", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17173, 119))) }

@ResourceContentHash(53318101)
internal val Res.string.terms_privacy: StringResource by lazy { StringResource("string:terms_privacy", "terms_privacy", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17293, 45))) }

@ResourceContentHash(1323672241)
internal val Res.string.test_environment_sandbox_deposit_nothing: StringResource by lazy { StringResource("string:test_environment_sandbox_deposit_nothing", "test_environment_sandbox_deposit_nothing", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17339, 128))) }

@ResourceContentHash(-490208355)
internal val Res.string.the_answer_was_challenged_and_is_waiting: StringResource by lazy { StringResource("string:the_answer_was_challenged_and_is_waiting", "the_answer_was_challenged_and_is_waiting", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17468, 120))) }

@ResourceContentHash(396894324)
internal val Res.string.the_deposit_amount_is_out_of_range_or_ha: StringResource by lazy { StringResource("string:the_deposit_amount_is_out_of_range_or_ha", "the_deposit_amount_is_out_of_range_or_ha", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17589, 128))) }

@InternalResourceApi
internal fun _collectJvmMainString14Resources(map: MutableMap<String, StringResource>) {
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
  map.put("test_environment_sandbox_deposit_nothing", Res.string.test_environment_sandbox_deposit_nothing)
  map.put("the_answer_was_challenged_and_is_waiting", Res.string.the_answer_was_challenged_and_is_waiting)
  map.put("the_deposit_amount_is_out_of_range_or_ha", Res.string.the_deposit_amount_is_out_of_range_or_ha)
}
