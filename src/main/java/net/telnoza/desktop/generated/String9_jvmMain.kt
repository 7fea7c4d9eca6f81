@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

@ResourceContentHash(112137871)
internal val Res.string.not_reached_yet: StringResource by lazy { StringResource("string:not_reached_yet", "not_reached_yet", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10289, 43))) }

@ResourceContentHash(1390928325)
internal val Res.string.notifications_013a: StringResource by lazy { StringResource("string:notifications_013a", "notifications_013a", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10333, 46))) }

@ResourceContentHash(-1876351961)
internal val Res.string.notify_on_both_a_hit_and_a_miss: StringResource by lazy { StringResource("string:notify_on_both_a_hit_and_a_miss", "notify_on_both_a_hit_and_a_miss", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10380, 83))) }

@ResourceContentHash(140301959)
internal val Res.string.on_sign_up: StringResource by lazy { StringResource("string:on_sign_up", "on_sign_up", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10464, 34))) }

@ResourceContentHash(998686438)
internal val Res.string.one_click_trading: StringResource by lazy { StringResource("string:one_click_trading", "one_click_trading", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10499, 49))) }

@ResourceContentHash(-1204800864)
internal val Res.string.only_png_or_jpeg_images: StringResource by lazy { StringResource("string:only_png_or_jpeg_images", "only_png_or_jpeg_images", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10549, 63))) }

@ResourceContentHash(-1841088223)
internal val Res.string.only_usdc_can_be_sent_on_this_network_us: StringResource by lazy { StringResource("string:only_usdc_can_be_sent_on_this_network_us", "only_usdc_can_be_sent_on_this_network_us", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10613, 144))) }

@ResourceContentHash(2011070949)
internal val Res.string.open_contracts: StringResource by lazy { StringResource("string:open_contracts", "open_contracts", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10758, 42))) }

@ResourceContentHash(-780705422)
internal val Res.string.open_funds: StringResource by lazy { StringResource("string:open_funds", "open_funds", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10801, 34))) }

@ResourceContentHash(258077150)
internal val Res.string.open_portfolio: StringResource by lazy { StringResource("string:open_portfolio", "open_portfolio", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10836, 42))) }

@ResourceContentHash(1866090544)
internal val Res.string.order_down: StringResource by lazy { StringResource("string:order_down", "order_down", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10879, 34))) }

@ResourceContentHash(-60636838)
internal val Res.string.order_up: StringResource by lazy { StringResource("string:order_up", "order_up", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10914, 28))) }

@ResourceContentHash(1141663594)
internal val Res.string.original: StringResource by lazy { StringResource("string:original", "original", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10943, 28))) }

@ResourceContentHash(838096846)
internal val Res.string.other: StringResource by lazy { StringResource("string:other", "other", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10972, 21))) }

@ResourceContentHash(-158106335)
internal val Res.string.paid_by_you_the_exact_amount_is_shown_af: StringResource by lazy { StringResource("string:paid_by_you_the_exact_amount_is_shown_af", "paid_by_you_the_exact_amount_is_shown_af", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10994, 140))) }

@ResourceContentHash(1388470613)
internal val Res.string.parabolic_sar: StringResource by lazy { StringResource("string:parabolic_sar", "parabolic_sar", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11135, 41))) }

@ResourceContentHash(2069548897)
internal val Res.string.passport: StringResource by lazy { StringResource("string:passport", "passport", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11177, 28))) }

@ResourceContentHash(-1252028226)
internal val Res.string.password: StringResource by lazy { StringResource("string:password", "password", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11206, 28))) }

@ResourceContentHash(1042504745)
internal val Res.string.payout_boost: StringResource by lazy { StringResource("string:payout_boost", "payout_boost", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11235, 36))) }

@ResourceContentHash(-1161878993)
internal val Res.string.payout_pct: StringResource by lazy { StringResource("string:payout_pct", "payout_pct", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11272, 34))) }

@ResourceContentHash(-920620134)
internal val Res.string.please_describe_the_issue: StringResource by lazy { StringResource("string:please_describe_the_issue", "please_describe_the_issue", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11307, 69))) }

@InternalResourceApi
internal fun _collectJvmMainString9Resources(map: MutableMap<String, StringResource>) {
  map.put("not_reached_yet", Res.string.not_reached_yet)
  map.put("notifications_013a", Res.string.notifications_013a)
  map.put("notify_on_both_a_hit_and_a_miss", Res.string.notify_on_both_a_hit_and_a_miss)
  map.put("on_sign_up", Res.string.on_sign_up)
  map.put("one_click_trading", Res.string.one_click_trading)
  map.put("only_png_or_jpeg_images", Res.string.only_png_or_jpeg_images)
  map.put("only_usdc_can_be_sent_on_this_network_us", Res.string.only_usdc_can_be_sent_on_this_network_us)
  map.put("open_contracts", Res.string.open_contracts)
  map.put("open_funds", Res.string.open_funds)
  map.put("open_portfolio", Res.string.open_portfolio)
  map.put("order_down", Res.string.order_down)
  map.put("order_up", Res.string.order_up)
  map.put("original", Res.string.original)
  map.put("other", Res.string.other)
  map.put("paid_by_you_the_exact_amount_is_shown_af", Res.string.paid_by_you_the_exact_amount_is_shown_af)
  map.put("parabolic_sar", Res.string.parabolic_sar)
  map.put("passport", Res.string.passport)
  map.put("password", Res.string.password)
  map.put("payout_boost", Res.string.payout_boost)
  map.put("payout_pct", Res.string.payout_pct)
  map.put("please_describe_the_issue", Res.string.please_describe_the_issue)
}
