@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

@ResourceContentHash(-469436777)
internal val Res.string.settled_today: StringResource by lazy { StringResource("string:settled_today", "settled_today", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15386, 41))) }

@ResourceContentHash(-1085559937)
internal val Res.string.settlement: StringResource by lazy { StringResource("string:settlement", "settlement", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15506, 34))) }

@ResourceContentHash(1945019755)
internal val Res.string.settlement_result: StringResource by lazy { StringResource("string:settlement_result", "settlement_result", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15456, 49))) }

@ResourceContentHash(-1719081156)
internal val Res.string.sharpe_ratio: StringResource by lazy { StringResource("string:sharpe_ratio", "sharpe_ratio", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15541, 36))) }

@ResourceContentHash(1403229397)
internal val Res.string.show_in_folder: StringResource by lazy { StringResource("string:show_in_folder", "show_in_folder", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15578, 42))) }

@ResourceContentHash(1140805317)
internal val Res.string.show_more: StringResource by lazy { StringResource("string:show_more", "show_more", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15621, 29))) }

@ResourceContentHash(1899979922)
internal val Res.string.show_symbol_list: StringResource by lazy { StringResource("string:show_symbol_list", "show_symbol_list", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15651, 48))) }

@ResourceContentHash(1178067911)
internal val Res.string.show_the_one_click_switch_on_the_order_t: StringResource by lazy { StringResource("string:show_the_one_click_switch_on_the_order_t", "show_the_one_click_switch_on_the_order_t", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15700, 108))) }

@ResourceContentHash(1420030169)
internal val Res.string.sign_in: StringResource by lazy { StringResource("string:sign_in", "sign_in", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15809, 27))) }

@ResourceContentHash(-1404583640)
internal val Res.string.sign_out_all_other_devices: StringResource by lazy { StringResource("string:sign_out_all_other_devices", "sign_out_all_other_devices", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15837, 70))) }

@ResourceContentHash(-509817288)
internal val Res.string.sign_out_d: StringResource by lazy { StringResource("string:sign_out_d", "sign_out_d", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15908, 34))) }

@ResourceContentHash(-2024776266)
internal val Res.string.sign_out_every_device_except_this_one_th: StringResource by lazy { StringResource("string:sign_out_every_device_except_this_one_th", "sign_out_every_device_except_this_one_th", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15943, 144))) }

@ResourceContentHash(1361841619)
internal val Res.string.sign_up: StringResource by lazy { StringResource("string:sign_up", "sign_up", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16088, 27))) }

@ResourceContentHash(-1302175296)
internal val Res.string.signal_length: StringResource by lazy { StringResource("string:signal_length", "signal_length", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16116, 41))) }

@ResourceContentHash(1072624512)
internal val Res.string.signed_in_devices: StringResource by lazy { StringResource("string:signed_in_devices", "signed_in_devices", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16158, 49))) }

@ResourceContentHash(431051069)
internal val Res.string.signed_out_n_devices: StringResource by lazy { StringResource("string:signed_out_n_devices", "signed_out_n_devices", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16208, 60))) }

@ResourceContentHash(-1207783000)
internal val Res.string.signed_out_that_device: StringResource by lazy { StringResource("string:signed_out_that_device", "signed_out_that_device", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16269, 62))) }

@ResourceContentHash(-1854518836)
internal val Res.string.signin_required: StringResource by lazy { StringResource("string:signin_required", "signin_required", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16332, 47))) }

@ResourceContentHash(2113470377)
internal val Res.string.simulate_follow: StringResource by lazy { StringResource("string:simulate_follow", "simulate_follow", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16380, 43))) }

@ResourceContentHash(434402224)
internal val Res.string.slow_length: StringResource by lazy { StringResource("string:slow_length", "slow_length", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16424, 35))) }

@ResourceContentHash(973264657)
internal val Res.string.social: StringResource by lazy { StringResource("string:social", "social", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16460, 22))) }

@InternalResourceApi
internal fun _collectJvmMainString13Resources(map: MutableMap<String, StringResource>) {
  map.put("settled_today", Res.string.settled_today)
  map.put("settlement", Res.string.settlement)
  map.put("settlement_result", Res.string.settlement_result)
  map.put("sharpe_ratio", Res.string.sharpe_ratio)
  map.put("show_in_folder", Res.string.show_in_folder)
  map.put("show_more", Res.string.show_more)
  map.put("show_symbol_list", Res.string.show_symbol_list)
  map.put("show_the_one_click_switch_on_the_order_t", Res.string.show_the_one_click_switch_on_the_order_t)
  map.put("sign_in", Res.string.sign_in)
  map.put("sign_out_all_other_devices", Res.string.sign_out_all_other_devices)
  map.put("sign_out_d", Res.string.sign_out_d)
  map.put("sign_out_every_device_except_this_one_th", Res.string.sign_out_every_device_except_this_one_th)
  map.put("sign_up", Res.string.sign_up)
  map.put("signal_length", Res.string.signal_length)
  map.put("signed_in_devices", Res.string.signed_in_devices)
  map.put("signed_out_n_devices", Res.string.signed_out_n_devices)
  map.put("signed_out_that_device", Res.string.signed_out_that_device)
  map.put("signin_required", Res.string.signin_required)
  map.put("simulate_follow", Res.string.simulate_follow)
  map.put("slow_length", Res.string.slow_length)
  map.put("social", Res.string.social)
}
