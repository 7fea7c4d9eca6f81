@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

@ResourceContentHash(-869456727)
internal val Res.string.s_30_day_return: StringResource by lazy { StringResource("string:s_30_day_return", "s_30_day_return", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13697, 43))) }

@ResourceContentHash(742419438)
internal val Res.string.s_range_up_to_r_return: StringResource by lazy { StringResource("string:s_range_up_to_r_return", "s_range_up_to_r_return", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13741, 70))) }

@ResourceContentHash(1232830709)
internal val Res.string.s_up_down_up_to_r_return: StringResource by lazy { StringResource("string:s_up_down_up_to_r_return", "s_up_down_up_to_r_return", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13812, 76))) }

@ResourceContentHash(-1728245620)
internal val Res.string.saved_to_downloads: StringResource by lazy { StringResource("string:saved_to_downloads", "saved_to_downloads", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13889, 50))) }

@ResourceContentHash(-1842612753)
internal val Res.string.screenshots_are_still_uploading_please_w: StringResource by lazy { StringResource("string:screenshots_are_still_uploading_please_w", "screenshots_are_still_uploading_please_w", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13940, 108))) }

@ResourceContentHash(304742519)
internal val Res.string.search_symbols: StringResource by lazy { StringResource("string:search_symbols", "search_symbols", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14049, 42))) }

@ResourceContentHash(-1414690221)
internal val Res.string.search_traders: StringResource by lazy { StringResource("string:search_traders", "search_traders", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14092, 42))) }

@ResourceContentHash(-1967928323)
internal val Res.string.secret_tool_isn_t_installed_so_pt_can_t: StringResource by lazy { StringResource("string:secret_tool_isn_t_installed_so_pt_can_t", "secret_tool_isn_t_installed_so_pt_can_t", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14135, 131))) }

@ResourceContentHash(-887911544)
internal val Res.string.security_notifications_cannot_be_turned: StringResource by lazy { StringResource("string:security_notifications_cannot_be_turned", "security_notifications_cannot_be_turned", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14267, 107))) }

@ResourceContentHash(-679906593)
internal val Res.string.select_chain: StringResource by lazy { StringResource("string:select_chain", "select_chain", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14375, 36))) }

@ResourceContentHash(-1376603467)
internal val Res.string.send_exactly: StringResource by lazy { StringResource("string:send_exactly", "send_exactly", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14573, 36))) }

@ResourceContentHash(2111927751)
internal val Res.string.send_exactly_pay_in_a_single_transfer_ex: StringResource by lazy { StringResource("string:send_exactly_pay_in_a_single_transfer_ex", "send_exactly_pay_in_a_single_transfer_ex", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14412, 160))) }

@ResourceContentHash(-868064743)
internal val Res.string.send_the_full_pay_if_you_send_less_you_c: StringResource by lazy { StringResource("string:send_the_full_pay_if_you_send_less_you_c", "send_the_full_pay_if_you_send_less_you_c", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14610, 148))) }

@ResourceContentHash(-679267318)
internal val Res.string.send_token_on_the_net_network_only_funds: StringResource by lazy { StringResource("string:send_token_on_the_net_network_only_funds", "send_token_on_the_net_network_only_funds", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14759, 156))) }

@ResourceContentHash(953342498)
internal val Res.string.send_usdc_not_usdc_e_usdc_e_will_not_be: StringResource by lazy { StringResource("string:send_usdc_not_usdc_e_usdc_e_will_not_be", "send_usdc_not_usdc_e_usdc_e_will_not_be", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14916, 115))) }

@ResourceContentHash(1813736665)
internal val Res.string.sent: StringResource by lazy { StringResource("string:sent", "sent", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15281, 20))) }

@ResourceContentHash(1814653109)
internal val Res.string.sent_another_verification_email_earlier: StringResource by lazy { StringResource("string:sent_another_verification_email_earlier", "sent_another_verification_email_earlier", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15032, 131))) }

@ResourceContentHash(1821782216)
internal val Res.string.sent_no_we_ll_notify_you_when_support_re: StringResource by lazy { StringResource("string:sent_no_we_ll_notify_you_when_support_re", "sent_no_we_ll_notify_you_when_support_re", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15164, 116))) }

@ResourceContentHash(2128440428)
internal val Res.string.settings: StringResource by lazy { StringResource("string:settings", "settings", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15302, 28))) }

@ResourceContentHash(-1831275787)
internal val Res.string.settled: StringResource by lazy { StringResource("string:settled", "settled", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15428, 27))) }

@ResourceContentHash(-826302164)
internal val Res.string.settled_contracts_f9ff: StringResource by lazy { StringResource("string:settled_contracts_f9ff", "settled_contracts_f9ff", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15331, 54))) }

@InternalResourceApi
internal fun _collectJvmMainString12Resources(map: MutableMap<String, StringResource>) {
  map.put("s_30_day_return", Res.string.s_30_day_return)
  map.put("s_range_up_to_r_return", Res.string.s_range_up_to_r_return)
  map.put("s_up_down_up_to_r_return", Res.string.s_up_down_up_to_r_return)
  map.put("saved_to_downloads", Res.string.saved_to_downloads)
  map.put("screenshots_are_still_uploading_please_w", Res.string.screenshots_are_still_uploading_please_w)
  map.put("search_symbols", Res.string.search_symbols)
  map.put("search_traders", Res.string.search_traders)
  map.put("secret_tool_isn_t_installed_so_pt_can_t", Res.string.secret_tool_isn_t_installed_so_pt_can_t)
  map.put("security_notifications_cannot_be_turned", Res.string.security_notifications_cannot_be_turned)
  map.put("select_chain", Res.string.select_chain)
  map.put("send_exactly", Res.string.send_exactly)
  map.put("send_exactly_pay_in_a_single_transfer_ex", Res.string.send_exactly_pay_in_a_single_transfer_ex)
  map.put("send_the_full_pay_if_you_send_less_you_c", Res.string.send_the_full_pay_if_you_send_less_you_c)
  map.put("send_token_on_the_net_network_only_funds", Res.string.send_token_on_the_net_network_only_funds)
  map.put("send_usdc_not_usdc_e_usdc_e_will_not_be", Res.string.send_usdc_not_usdc_e_usdc_e_will_not_be)
  map.put("sent", Res.string.sent)
  map.put("sent_another_verification_email_earlier", Res.string.sent_another_verification_email_earlier)
  map.put("sent_no_we_ll_notify_you_when_support_re", Res.string.sent_no_we_ll_notify_you_when_support_re)
  map.put("settings", Res.string.settings)
  map.put("settled", Res.string.settled)
  map.put("settled_contracts_f9ff", Res.string.settled_contracts_f9ff)
}
