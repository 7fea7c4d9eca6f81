/*
 * Declares twenty-six string resources, from send_exactly_pay_in_a_single_transfer_ex to sign_up,
 * and a function that registers them all by key. Each is a lazy extension property on Res.string
 * that builds one StringResource pointing at a byte range of values/strings.jvmMain.cvr. The
 * ranges run from 18290 to 20116 but interleave with the String12 file, whose send_exactly lies at
 * 18451 between two entries here. Reading a property, directly or through
 * _collectJvmMainString13Resources, is what first builds its resource, and after that the same
 * instance is returned. The file-level opt-in covers the internal-API types used throughout.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Private to this file, like the identical constant in each sibling file. The path strings below
 * are built from it when each lazy block runs, so this value decides where every resource in this
 * file is read from.
 */
private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

/**
 * Spans 18290 to 18449, 160 bytes, the longest range in this file. send_exactly from the String12
 * file then occupies 18451 to 18486, and send_the_full_pay_if_you_send_less_you_c resumes at
 * 18488.
 */
@ResourceContentHash(2111927751)
internal val Res.string.send_exactly_pay_in_a_single_transfer_ex: StringResource by lazy { StringResource("string:send_exactly_pay_in_a_single_transfer_ex", "send_exactly_pay_in_a_single_transfer_ex", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 18290, 160))) }

@ResourceContentHash(-868064743)
internal val Res.string.send_the_full_pay_if_you_send_less_you_c: StringResource by lazy { StringResource("string:send_the_full_pay_if_you_send_less_you_c", "send_the_full_pay_if_you_send_less_you_c", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 18488, 148))) }

@ResourceContentHash(-679267318)
internal val Res.string.send_token_on_the_net_network_only_funds: StringResource by lazy { StringResource("string:send_token_on_the_net_network_only_funds", "send_token_on_the_net_network_only_funds", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 18637, 156))) }

@ResourceContentHash(953342498)
internal val Res.string.send_usdc_not_usdc_e_usdc_e_will_not_be: StringResource by lazy { StringResource("string:send_usdc_not_usdc_e_usdc_e_will_not_be", "send_usdc_not_usdc_e_usdc_e_will_not_be", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 18794, 115))) }

@ResourceContentHash(308996112)
internal val Res.string.sending: StringResource by lazy { StringResource("string:sending", "sending", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 18910, 31))) }

/**
 * sent is declared before its longer siblings but stored after them.
 * sent_another_verification_email_earlier runs 18942 to 19072,
 * sent_no_we_ll_notify_you_when_support_re runs 19074 to 19189, and sent itself runs 19191 to
 * 19210.
 */
@ResourceContentHash(1813736665)
internal val Res.string.sent: StringResource by lazy { StringResource("string:sent", "sent", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 19191, 20))) }

@ResourceContentHash(1814653109)
internal val Res.string.sent_another_verification_email_earlier: StringResource by lazy { StringResource("string:sent_another_verification_email_earlier", "sent_another_verification_email_earlier", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 18942, 131))) }

@ResourceContentHash(1821782216)
internal val Res.string.sent_no_we_ll_notify_you_when_support_re: StringResource by lazy { StringResource("string:sent_no_we_ll_notify_you_when_support_re", "sent_no_we_ll_notify_you_when_support_re", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 19074, 116))) }

@ResourceContentHash(2128440428)
internal val Res.string.settings: StringResource by lazy { StringResource("string:settings", "settings", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 19212, 28))) }

@ResourceContentHash(-1831275787)
internal val Res.string.settled: StringResource by lazy { StringResource("string:settled", "settled", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 19338, 27))) }

/**
 * In the .cvr file the settled group runs settled_contracts_f9ff (19241), settled_today (19296),
 * settled (19338), settlement_result (19366), settlement (19416). Each bare key comes after the
 * longer keys that start with it.
 */
@ResourceContentHash(-826302164)
internal val Res.string.settled_contracts_f9ff: StringResource by lazy { StringResource("string:settled_contracts_f9ff", "settled_contracts_f9ff", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 19241, 54))) }

@ResourceContentHash(-469436777)
internal val Res.string.settled_today: StringResource by lazy { StringResource("string:settled_today", "settled_today", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 19296, 41))) }

@ResourceContentHash(-1085559937)
internal val Res.string.settlement: StringResource by lazy { StringResource("string:settlement", "settlement", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 19416, 34))) }

@ResourceContentHash(1945019755)
internal val Res.string.settlement_result: StringResource by lazy { StringResource("string:settlement_result", "settlement_result", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 19366, 49))) }

@ResourceContentHash(-1719081156)
internal val Res.string.sharpe_ratio: StringResource by lazy { StringResource("string:sharpe_ratio", "sharpe_ratio", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 19451, 36))) }

@ResourceContentHash(1403229397)
internal val Res.string.show_in_folder: StringResource by lazy { StringResource("string:show_in_folder", "show_in_folder", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 19488, 42))) }

@ResourceContentHash(-1451608039)
internal val Res.string.show_me_in_recent_wins: StringResource by lazy { StringResource("string:show_me_in_recent_wins", "show_me_in_recent_wins", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 19531, 62))) }

@ResourceContentHash(1140805317)
internal val Res.string.show_more: StringResource by lazy { StringResource("string:show_more", "show_more", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 19594, 29))) }

@ResourceContentHash(1899979922)
internal val Res.string.show_symbol_list: StringResource by lazy { StringResource("string:show_symbol_list", "show_symbol_list", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 19624, 48))) }

@ResourceContentHash(1178067911)
internal val Res.string.show_the_one_click_switch_on_the_order_t: StringResource by lazy { StringResource("string:show_the_one_click_switch_on_the_order_t", "show_the_one_click_switch_on_the_order_t", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 19673, 108))) }

@ResourceContentHash(1420030169)
internal val Res.string.sign_in: StringResource by lazy { StringResource("string:sign_in", "sign_in", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 19782, 27))) }

/**
 * sign_out's bytes, 20061 to 20088, come after all three longer sign_out_ keys.
 * sign_out_every_device_except_this_one_th ends at 20059, just before it.
 */
@ResourceContentHash(1425617082)
internal val Res.string.sign_out: StringResource by lazy { StringResource("string:sign_out", "sign_out", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20061, 28))) }

@ResourceContentHash(-1404583640)
internal val Res.string.sign_out_all_other_devices: StringResource by lazy { StringResource("string:sign_out_all_other_devices", "sign_out_all_other_devices", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 19810, 70))) }

@ResourceContentHash(-509817288)
internal val Res.string.sign_out_d: StringResource by lazy { StringResource("string:sign_out_d", "sign_out_d", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 19881, 34))) }

@ResourceContentHash(-2024776266)
internal val Res.string.sign_out_every_device_except_this_one_th: StringResource by lazy { StringResource("string:sign_out_every_device_except_this_one_th", "sign_out_every_device_except_this_one_th", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 19916, 144))) }

/**
 * This is the last range in this file, 20090 to 20116. signal_length in the String14 file starts
 * at 20118, keeping the same one-byte spacing.
 */
@ResourceContentHash(1361841619)
internal val Res.string.sign_up: StringResource by lazy { StringResource("string:sign_up", "sign_up", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20090, 27))) }

/**
 * Takes a caller-owned map and adds the twenty-six resources above under their keys, reading each
 * property and so running any lazy block that hasn't run yet. Because put replaces, a second call
 * leaves the map's size and contents unchanged. Nothing here inspects the map first or returns a
 * result, so the map itself is the only record of what was registered.
 */
@InternalResourceApi
internal fun _collectJvmMainString13Resources(map: MutableMap<String, StringResource>) {
  // Keys here are the same strings passed as the second StringResource argument above. A name
  // looked up in the map therefore yields a resource that reports that same key.
  map.put("send_exactly_pay_in_a_single_transfer_ex", Res.string.send_exactly_pay_in_a_single_transfer_ex)
  map.put("send_the_full_pay_if_you_send_less_you_c", Res.string.send_the_full_pay_if_you_send_less_you_c)
  map.put("send_token_on_the_net_network_only_funds", Res.string.send_token_on_the_net_network_only_funds)
  map.put("send_usdc_not_usdc_e_usdc_e_will_not_be", Res.string.send_usdc_not_usdc_e_usdc_e_will_not_be)
  map.put("sending", Res.string.sending)
  map.put("sent", Res.string.sent)
  map.put("sent_another_verification_email_earlier", Res.string.sent_another_verification_email_earlier)
  map.put("sent_no_we_ll_notify_you_when_support_re", Res.string.sent_no_we_ll_notify_you_when_support_re)
  map.put("settings", Res.string.settings)
  map.put("settled", Res.string.settled)
  map.put("settled_contracts_f9ff", Res.string.settled_contracts_f9ff)
  map.put("settled_today", Res.string.settled_today)
  map.put("settlement", Res.string.settlement)
  map.put("settlement_result", Res.string.settlement_result)
  map.put("sharpe_ratio", Res.string.sharpe_ratio)
  map.put("show_in_folder", Res.string.show_in_folder)
  map.put("show_me_in_recent_wins", Res.string.show_me_in_recent_wins)
  map.put("show_more", Res.string.show_more)
  map.put("show_symbol_list", Res.string.show_symbol_list)
  map.put("show_the_one_click_switch_on_the_order_t", Res.string.show_the_one_click_switch_on_the_order_t)
  map.put("sign_in", Res.string.sign_in)
  map.put("sign_out", Res.string.sign_out)
  map.put("sign_out_all_other_devices", Res.string.sign_out_all_other_devices)
  map.put("sign_out_d", Res.string.sign_out_d)
  map.put("sign_out_every_device_except_this_one_th", Res.string.sign_out_every_device_except_this_one_th)
  // Final put. The function does nothing after it, so any ordering across the numbered collect
  // functions is left to whoever calls them.
  map.put("sign_up", Res.string.sign_up)
}
