/*
 * Follows the same pattern for keys no_results through order_updated: lazily built StringResource
 * handles as extension properties on Res.string, plus a collector that fills a caller's map keyed
 * by name. Each handle points at one byte range of the jvmMain strings .cvr file, with no
 * qualifiers. The byte ranges pick up where String8_jvmMain.kt's end, so both files describe one
 * .cvr file. Declarations are in name order, while byte order differs for the final two entries.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Same value as the prefix in String8_jvmMain.kt. It is kept as a separate private constant
 * because a private top-level declaration is visible only in its own file.
 */
private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

/**
 * Starts at 12610, one byte past 12609, which is the first byte after String8_jvmMain.kt's last
 * range (12546 + 63). It covers bytes 12610 to 12643.
 */
@ResourceContentHash(464330325)
internal val Res.string.no_results: StringResource by lazy { StringResource("string:no_results", "no_results", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12610, 34))) }

@ResourceContentHash(-1069720644)
internal val Res.string.no_settled_contracts_yet: StringResource by lazy { StringResource("string:no_settled_contracts_yet", "no_settled_contracts_yet", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12645, 64))) }

@ResourceContentHash(1147704542)
internal val Res.string.no_settled_fixed_return_contracts_in_thi: StringResource by lazy { StringResource("string:no_settled_fixed_return_contracts_in_thi", "no_settled_fixed_return_contracts_in_thi", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12710, 112))) }

/**
 * Covers 112 bytes from 12823, ending at 12934; the next item, no_traders_yet, begins at 12936.
 */
@ResourceContentHash(-1466049275)
internal val Res.string.no_tickets_yet_tap_new_ticket_if_you_nee: StringResource by lazy { StringResource("string:no_tickets_yet_tap_new_ticket_if_you_nee", "no_tickets_yet_tap_new_ticket_if_you_nee", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12823, 112))) }

@ResourceContentHash(1584445581)
internal val Res.string.no_traders_yet: StringResource by lazy { StringResource("string:no_traders_yet", "no_traders_yet", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12936, 42))) }

@ResourceContentHash(-1518752010)
internal val Res.string.no_withdrawals_yet: StringResource by lazy { StringResource("string:no_withdrawals_yet", "no_withdrawals_yet", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12979, 50))) }

@ResourceContentHash(112137871)
internal val Res.string.not_reached_yet: StringResource by lazy { StringResource("string:not_reached_yet", "not_reached_yet", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13030, 43))) }

@ResourceContentHash(671740798)
internal val Res.string.not_sent: StringResource by lazy { StringResource("string:not_sent", "not_sent", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13074, 28))) }

@ResourceContentHash(1390928325)
internal val Res.string.notifications_013a: StringResource by lazy { StringResource("string:notifications_013a", "notifications_013a", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13103, 46))) }

@ResourceContentHash(-1876351961)
internal val Res.string.notify_on_both_a_hit_and_a_miss: StringResource by lazy { StringResource("string:notify_on_both_a_hit_and_a_miss", "notify_on_both_a_hit_and_a_miss", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13150, 83))) }

@ResourceContentHash(140301959)
internal val Res.string.on_sign_up: StringResource by lazy { StringResource("string:on_sign_up", "on_sign_up", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13234, 34))) }

@ResourceContentHash(998686438)
internal val Res.string.one_click_trading: StringResource by lazy { StringResource("string:one_click_trading", "one_click_trading", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13269, 49))) }

@ResourceContentHash(-1204800864)
internal val Res.string.only_png_or_jpeg_images: StringResource by lazy { StringResource("string:only_png_or_jpeg_images", "only_png_or_jpeg_images", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13319, 63))) }

/**
 * Covers 144 bytes from 13383, so open_contracts starts at 13383 + 144 + 1 = 13528.
 */
@ResourceContentHash(-1841088223)
internal val Res.string.only_usdc_can_be_sent_on_this_network_us: StringResource by lazy { StringResource("string:only_usdc_can_be_sent_on_this_network_us", "only_usdc_can_be_sent_on_this_network_us", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13383, 144))) }

@ResourceContentHash(2011070949)
internal val Res.string.open_contracts: StringResource by lazy { StringResource("string:open_contracts", "open_contracts", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13528, 42))) }

@ResourceContentHash(1768932870)
internal val Res.string.open_demo_account: StringResource by lazy { StringResource("string:open_demo_account", "open_demo_account", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13571, 49))) }

@ResourceContentHash(-780705422)
internal val Res.string.open_funds: StringResource by lazy { StringResource("string:open_funds", "open_funds", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13621, 34))) }

@ResourceContentHash(258077150)
internal val Res.string.open_portfolio: StringResource by lazy { StringResource("string:open_portfolio", "open_portfolio", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13656, 42))) }

@ResourceContentHash(779335077)
internal val Res.string.open_positions_n: StringResource by lazy { StringResource("string:open_positions_n", "open_positions_n", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13699, 52))) }

@ResourceContentHash(-397685843)
internal val Res.string.order_already_placed: StringResource by lazy { StringResource("string:order_already_placed", "order_already_placed", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13752, 68))) }

@ResourceContentHash(1866090544)
internal val Res.string.order_down: StringResource by lazy { StringResource("string:order_down", "order_down", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13821, 34))) }

@ResourceContentHash(-1577410637)
internal val Res.string.order_failed: StringResource by lazy { StringResource("string:order_failed", "order_failed", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13856, 36))) }

/**
 * This is the largest range in either file: 195 bytes from 13893 to 14087, with order_placed
 * starting at 14089.
 */
@ResourceContentHash(456940886)
internal val Res.string.order_may_not_have_gone_through: StringResource by lazy { StringResource("string:order_may_not_have_gone_through", "order_may_not_have_gone_through", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13893, 195))) }

@ResourceContentHash(-1013607234)
internal val Res.string.order_placed: StringResource by lazy { StringResource("string:order_placed", "order_placed", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14089, 36))) }

/**
 * Declared before order_updated because of name order, but its bytes come after it. order_placed
 * ends at 14124, order_updated takes 14126 to 14158, and this item starts at 14160. Each item
 * carries its own offset, so declaration order need not match byte order.
 */
@ResourceContentHash(-60636838)
internal val Res.string.order_up: StringResource by lazy { StringResource("string:order_up", "order_up", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14160, 28))) }

/**
 * Sits between order_placed and order_up in the .cvr bytes: 14089 + 36 + 1 = 14126 is where it
 * starts, and 14126 + 33 + 1 = 14160 is where order_up starts.
 */
@ResourceContentHash(-1773487637)
internal val Res.string.order_updated: StringResource by lazy { StringResource("string:order_updated", "order_updated", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14126, 33))) }

/**
 * Adds this file's 26 handles to map under their bare keys. Like the String8 collector, it returns
 * nothing and holds no state, so filling one map from both collectors gives a lookup that spans
 * both blocks.
 */
@InternalResourceApi
internal fun _collectJvmMainString9Resources(map: MutableMap<String, StringResource>) {
  // Each call reads a lazy property, so the handle is created here if nothing has read it before.
  map.put("no_results", Res.string.no_results)
  map.put("no_settled_contracts_yet", Res.string.no_settled_contracts_yet)
  map.put("no_settled_fixed_return_contracts_in_thi", Res.string.no_settled_fixed_return_contracts_in_thi)
  map.put("no_tickets_yet_tap_new_ticket_if_you_nee", Res.string.no_tickets_yet_tap_new_ticket_if_you_nee)
  map.put("no_traders_yet", Res.string.no_traders_yet)
  map.put("no_withdrawals_yet", Res.string.no_withdrawals_yet)
  map.put("not_reached_yet", Res.string.not_reached_yet)
  map.put("not_sent", Res.string.not_sent)
  map.put("notifications_013a", Res.string.notifications_013a)
  map.put("notify_on_both_a_hit_and_a_miss", Res.string.notify_on_both_a_hit_and_a_miss)
  map.put("on_sign_up", Res.string.on_sign_up)
  map.put("one_click_trading", Res.string.one_click_trading)
  map.put("only_png_or_jpeg_images", Res.string.only_png_or_jpeg_images)
  // The key is passed exactly as the StringResource's second argument, so lookups must use the
  // same spelling.
  map.put("only_usdc_can_be_sent_on_this_network_us", Res.string.only_usdc_can_be_sent_on_this_network_us)
  map.put("open_contracts", Res.string.open_contracts)
  map.put("open_demo_account", Res.string.open_demo_account)
  map.put("open_funds", Res.string.open_funds)
  map.put("open_portfolio", Res.string.open_portfolio)
  map.put("open_positions_n", Res.string.open_positions_n)
  map.put("order_already_placed", Res.string.order_already_placed)
  map.put("order_down", Res.string.order_down)
  map.put("order_failed", Res.string.order_failed)
  map.put("order_may_not_have_gone_through", Res.string.order_may_not_have_gone_through)
  map.put("order_placed", Res.string.order_placed)
  // order_up is put before order_updated, following declaration order. Because the keys differ,
  // the order of these puts does not change the resulting map.
  map.put("order_up", Res.string.order_up)
  // This is the last of 26 puts. Together with String8's 26, a map that started with none of these
  // keys holds 52 entries after both collectors run.
  map.put("order_updated", Res.string.order_updated)
}
