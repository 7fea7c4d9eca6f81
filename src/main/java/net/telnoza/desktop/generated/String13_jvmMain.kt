@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

@ResourceContentHash(1945019755)
internal val Res.string.settlement_result: StringResource by lazy { StringResource("string:settlement_result", "settlement_result", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15397, 49))) }

@ResourceContentHash(-1719081156)
internal val Res.string.sharpe_ratio: StringResource by lazy { StringResource("string:sharpe_ratio", "sharpe_ratio", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15482, 36))) }

@ResourceContentHash(1403229397)
internal val Res.string.show_in_folder: StringResource by lazy { StringResource("string:show_in_folder", "show_in_folder", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15519, 42))) }

@ResourceContentHash(1140805317)
internal val Res.string.show_more: StringResource by lazy { StringResource("string:show_more", "show_more", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15562, 29))) }

@ResourceContentHash(1899979922)
internal val Res.string.show_symbol_list: StringResource by lazy { StringResource("string:show_symbol_list", "show_symbol_list", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15592, 48))) }

@ResourceContentHash(1178067911)
internal val Res.string.show_the_one_click_switch_on_the_order_t: StringResource by lazy { StringResource("string:show_the_one_click_switch_on_the_order_t", "show_the_one_click_switch_on_the_order_t", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15641, 108))) }

@ResourceContentHash(1420030169)
internal val Res.string.sign_in: StringResource by lazy { StringResource("string:sign_in", "sign_in", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15750, 27))) }

@ResourceContentHash(-1404583640)
internal val Res.string.sign_out_all_other_devices: StringResource by lazy { StringResource("string:sign_out_all_other_devices", "sign_out_all_other_devices", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15778, 70))) }

@ResourceContentHash(-509817288)
internal val Res.string.sign_out_d: StringResource by lazy { StringResource("string:sign_out_d", "sign_out_d", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15849, 34))) }

@ResourceContentHash(-2024776266)
internal val Res.string.sign_out_every_device_except_this_one_th: StringResource by lazy { StringResource("string:sign_out_every_device_except_this_one_th", "sign_out_every_device_except_this_one_th", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15884, 144))) }

@ResourceContentHash(1361841619)
internal val Res.string.sign_up: StringResource by lazy { StringResource("string:sign_up", "sign_up", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16029, 27))) }

@ResourceContentHash(-1302175296)
internal val Res.string.signal_length: StringResource by lazy { StringResource("string:signal_length", "signal_length", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16057, 41))) }

@ResourceContentHash(1072624512)
internal val Res.string.signed_in_devices: StringResource by lazy { StringResource("string:signed_in_devices", "signed_in_devices", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16099, 49))) }

@ResourceContentHash(431051069)
internal val Res.string.signed_out_n_devices: StringResource by lazy { StringResource("string:signed_out_n_devices", "signed_out_n_devices", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16149, 60))) }

@ResourceContentHash(-1207783000)
internal val Res.string.signed_out_that_device: StringResource by lazy { StringResource("string:signed_out_that_device", "signed_out_that_device", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16210, 62))) }

@ResourceContentHash(-1854518836)
internal val Res.string.signin_required: StringResource by lazy { StringResource("string:signin_required", "signin_required", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16273, 47))) }

@ResourceContentHash(2113470377)
internal val Res.string.simulate_follow: StringResource by lazy { StringResource("string:simulate_follow", "simulate_follow", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16321, 43))) }

@ResourceContentHash(434402224)
internal val Res.string.slow_length: StringResource by lazy { StringResource("string:slow_length", "slow_length", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16365, 35))) }

@ResourceContentHash(987185370)
internal val Res.string.sort: StringResource by lazy { StringResource("string:sort", "sort", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16401, 20))) }

@ResourceContentHash(-1720352371)
internal val Res.string.stake_8f52: StringResource by lazy { StringResource("string:stake_8f52", "stake_8f52", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16422, 26))) }

@ResourceContentHash(-1720352371)
internal val Res.string.stake_90af: StringResource by lazy { StringResource("string:stake_90af", "stake_90af", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16449, 26))) }

@InternalResourceApi
internal fun _collectJvmMainString13Resources(map: MutableMap<String, StringResource>) {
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
  map.put("sort", Res.string.sort)
  map.put("stake_8f52", Res.string.stake_8f52)
  map.put("stake_90af", Res.string.stake_90af)
}
