/*
 * Continues the scheme with 26 more StringResource properties. Each is created lazily on first
 * read from its key, a "string:" id and one unqualified offset-and-length range in
 * values/strings.jvmMain.cvr. A collector places them into the caller's map under their bare keys
 * in declaration order. Several ranges here are laid out in a different order from the
 * declarations, and one of them, up, lies after an entry declared in String18_jvmMain.kt.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Local copy of the path prefix. As a private const it stays out of the package namespace, so the
 * identically named constants in the sibling files do not collide.
 */
private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

/**
 * touch_aa86 covers 25781 up to 25807 (25781 + 26), so it comes directly before touch at 25808 in
 * String16_jvmMain.kt. Then 25808 + 21 = 25829 brings trader_name_max_24 at 25830.
 */
@ResourceContentHash(-1544556886)
internal val Res.string.touch_aa86: StringResource by lazy { StringResource("string:touch_aa86", "touch_aa86", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 25781, 26))) }

/**
 * In byte order this group runs trader_name_max_24 (25830, 54 bytes), traders (25885, 27), trader
 * (25913, 22), then trade (25936, 21). Each offset is the previous offset plus its length plus
 * one, for example 25913 + 22 + 1 = 25936.
 */
@ResourceContentHash(1250944517)
internal val Res.string.trade: StringResource by lazy { StringResource("string:trade", "trade", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 25936, 21))) }

@ResourceContentHash(1250944608)
internal val Res.string.trader: StringResource by lazy { StringResource("string:trader", "trader", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 25913, 22))) }

@ResourceContentHash(-830249560)
internal val Res.string.trader_name_max_24: StringResource by lazy { StringResource("string:trader_name_max_24", "trader_name_max_24", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 25830, 54))) }

@ResourceContentHash(430210420)
internal val Res.string.traders: StringResource by lazy { StringResource("string:traders", "traders", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 25885, 27))) }

/**
 * trading is declared before the two entries below but stored after them:
 * trading_closed_awaiting_result ends at 25958 + 82 = 26040, trading_volume_of_amt ends at 26041 +
 * 61 = 26102, and trading starts at 26103.
 */
@ResourceContentHash(1056089539)
internal val Res.string.trading: StringResource by lazy { StringResource("string:trading", "trading", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 26103, 27))) }

@ResourceContentHash(-555741639)
internal val Res.string.trading_closed_awaiting_result: StringResource by lazy { StringResource("string:trading_closed_awaiting_result", "trading_closed_awaiting_result", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 25958, 82))) }

@ResourceContentHash(-627926897)
internal val Res.string.trading_volume_of_amt: StringResource by lazy { StringResource("string:trading_volume_of_amt", "trading_volume_of_amt", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 26041, 61))) }

@ResourceContentHash(2081529335)
internal val Res.string.triggered: StringResource by lazy { StringResource("string:triggered", "triggered", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 26131, 29))) }

/**
 * The minutes and seconds variants are separate keys with 62-byte ranges back to back: 26161 + 62
 * = 26223, and the seconds entry starts at 26224.
 */
@ResourceContentHash(-1608196951)
internal val Res.string.try_again_in_n_minutes: StringResource by lazy { StringResource("string:try_again_in_n_minutes", "try_again_in_n_minutes", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 26161, 62))) }

@ResourceContentHash(1896636238)
internal val Res.string.try_again_in_n_seconds: StringResource by lazy { StringResource("string:try_again_in_n_seconds", "try_again_in_n_seconds", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 26224, 62))) }

@ResourceContentHash(-1997602009)
internal val Res.string.turn_off: StringResource by lazy { StringResource("string:turn_off", "turn_off", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 26287, 28))) }

@ResourceContentHash(665719207)
internal val Res.string.turn_on_google_authenticator_3a52: StringResource by lazy { StringResource("string:turn_on_google_authenticator_3a52", "turn_on_google_authenticator_3a52", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 26316, 81))) }

@ResourceContentHash(-2019900807)
internal val Res.string.turn_on_google_authenticator_and_kyc_pas: StringResource by lazy { StringResource("string:turn_on_google_authenticator_and_kyc_pas", "turn_on_google_authenticator_and_kyc_pas", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 26398, 128))) }

/**
 * This entry reads only its own 84 bytes from 26527; 26527 + 84 = 26611, and the next range begins
 * at 26612.
 */
@ResourceContentHash(-851792327)
internal val Res.string.u_fixed_return_s_r_won_p: StringResource by lazy { StringResource("string:u_fixed_return_s_r_won_p", "u_fixed_return_s_r_won_p", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 26527, 84))) }

@ResourceContentHash(228811173)
internal val Res.string.u_prediction_market_o_won_p: StringResource by lazy { StringResource("string:u_prediction_market_o_won_p", "u_prediction_market_o_won_p", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 26612, 87))) }

@ResourceContentHash(1066792588)
internal val Res.string.under_review: StringResource by lazy { StringResource("string:under_review", "under_review", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 26700, 36))) }

@ResourceContentHash(158025160)
internal val Res.string.unknown_device: StringResource by lazy { StringResource("string:unknown_device", "unknown_device", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 26737, 42))) }

/**
 * up is stored far from its declared neighbours. Offset 27489 is one past uploading in
 * String18_jvmMain.kt (27455 + 33 = 27488), and its 14 bytes end at 27503, just before
 * usable_in_n_h at 27504.
 */
@ResourceContentHash(2648670)
internal val Res.string.up: StringResource by lazy { StringResource("string:up", "up", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 27489, 14))) }

/**
 * up_to_3_images_per_message picks up the sequence right after unknown_device (26737 + 42 =
 * 26779).
 */
@ResourceContentHash(-1872966733)
internal val Res.string.up_to_3_images_per_message: StringResource by lazy { StringResource("string:up_to_3_images_per_message", "up_to_3_images_per_message", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 26780, 70))) }

@ResourceContentHash(368060991)
internal val Res.string.up_to_3_png_jpeg_images_5_mb_each: StringResource by lazy { StringResource("string:up_to_3_png_jpeg_images_5_mb_each", "up_to_3_png_jpeg_images_5_mb_each", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 26851, 89))) }

@ResourceContentHash(533408768)
internal val Res.string.update_manual: StringResource by lazy { StringResource("string:update_manual", "update_manual", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 26941, 85))) }

@ResourceContentHash(-10395475)
internal val Res.string.update_ready: StringResource by lazy { StringResource("string:update_ready", "update_ready", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 27027, 88))) }

@ResourceContentHash(634137113)
internal val Res.string.upgrades_automatically_with_your_net_dep: StringResource by lazy { StringResource("string:upgrades_automatically_with_your_net_dep", "upgrades_automatically_with_your_net_dep", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 27116, 112))) }

@ResourceContentHash(1109177586)
internal val Res.string.upgrades_automatically_with_your_total_d: StringResource by lazy { StringResource("string:upgrades_automatically_with_your_total_d", "upgrades_automatically_with_your_total_d", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 27229, 112))) }

/**
 * The three upgrades_automatically entries all have length 112 and sit back to back at 27116,
 * 27229 and 27342, each 113 past the one before. Then 27342 + 112 = 27454 leads to uploading at
 * 27455 in the next file.
 */
@ResourceContentHash(1961268386)
internal val Res.string.upgrades_automatically_with_your_trading: StringResource by lazy { StringResource("string:upgrades_automatically_with_your_trading", "upgrades_automatically_with_your_trading", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 27342, 112))) }

/**
 * Callers take on the internal-API opt-in requirement. The function only adds entries to the given
 * map and reads each property, which builds it on first access.
 */
@InternalResourceApi
internal fun _collectJvmMainString17Resources(map: MutableMap<String, StringResource>) {
  map.put("touch_aa86", Res.string.touch_aa86)
  map.put("trade", Res.string.trade)
  map.put("trader", Res.string.trader)
  map.put("trader_name_max_24", Res.string.trader_name_max_24)
  map.put("traders", Res.string.traders)
  map.put("trading", Res.string.trading)
  map.put("trading_closed_awaiting_result", Res.string.trading_closed_awaiting_result)
  map.put("trading_volume_of_amt", Res.string.trading_volume_of_amt)
  map.put("triggered", Res.string.triggered)
  map.put("try_again_in_n_minutes", Res.string.try_again_in_n_minutes)
  map.put("try_again_in_n_seconds", Res.string.try_again_in_n_seconds)
  map.put("turn_off", Res.string.turn_off)
  map.put("turn_on_google_authenticator_3a52", Res.string.turn_on_google_authenticator_3a52)
  map.put("turn_on_google_authenticator_and_kyc_pas", Res.string.turn_on_google_authenticator_and_kyc_pas)
  map.put("u_fixed_return_s_r_won_p", Res.string.u_fixed_return_s_r_won_p)
  map.put("u_prediction_market_o_won_p", Res.string.u_prediction_market_o_won_p)
  map.put("under_review", Res.string.under_review)
  map.put("unknown_device", Res.string.unknown_device)
  // up is registered with the rest of this block even though its bytes sit among the next block's;
  // a map key has no tie to where the text is stored.
  map.put("up", Res.string.up)
  map.put("up_to_3_images_per_message", Res.string.up_to_3_images_per_message)
  map.put("up_to_3_png_jpeg_images_5_mb_each", Res.string.up_to_3_png_jpeg_images_5_mb_each)
  map.put("update_manual", Res.string.update_manual)
  map.put("update_ready", Res.string.update_ready)
  map.put("upgrades_automatically_with_your_net_dep", Res.string.upgrades_automatically_with_your_net_dep)
  map.put("upgrades_automatically_with_your_total_d", Res.string.upgrades_automatically_with_your_total_d)
  // Last of 26 puts, matching the declarations above one for one.
  map.put("upgrades_automatically_with_your_trading", Res.string.upgrades_automatically_with_your_trading)
}
