/*
 * Declares the next alphabetical batch of lazily built string resources and a function that adds
 * them to a key-to-resource map. Each extension property on Res.string creates its StringResource
 * on first read. That resource names a byte range, given as offset and length, inside the same
 * shared strings file that the first batch uses. _collectJvmMainString2Resources reads every
 * property declared here, which also forces each lazy initializer, and stores the results under
 * their keys. The batch is split by key order, so its byte ranges do not form a closed block;
 * confirm_order, in the third batch, lies inside this batch's span.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * This is private to the file, so it is separate from the identically named constants in the other
 * batches. All of them hold the same prefix, and every entry below uses it with
 * values/strings.jvmMain.cvr.
 */
private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

/**
 * This range starts at 2936, one byte after balance_too_low, the last entry of the first batch,
 * ends at 2934. bars takes bytes 2936 through 2955 (length 20).
 */
@ResourceContentHash(-493777981)
internal val Res.string.bars: StringResource by lazy { StringResource("string:bars", "bars", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 2936, 20))) }

/**
 * The length of 176 covers bytes 2957 through 3132. bio follows at 3134 with the usual single-byte
 * gap.
 */
@ResourceContentHash(774906596)
internal val Res.string.before_you_send_check_two_things_in_your: StringResource by lazy { StringResource("string:before_you_send_check_two_things_in_your", "before_you_send_check_two_things_in_your", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 2957, 176))) }

@ResourceContentHash(2521286)
internal val Res.string.bio: StringResource by lazy { StringResource("string:bio", "bio", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 3134, 15))) }

@ResourceContentHash(-1052468884)
internal val Res.string.bollinger_bands: StringResource by lazy { StringResource("string:bollinger_bands", "bollinger_bands", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 3150, 43))) }

@ResourceContentHash(-1607511693)
internal val Res.string.buy_down: StringResource by lazy { StringResource("string:buy_down", "buy_down", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 3194, 28))) }

@ResourceContentHash(788171866)
internal val Res.string.buy_up: StringResource by lazy { StringResource("string:buy_up", "buy_up", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 3223, 22))) }

@ResourceContentHash(-1841853639)
internal val Res.string.buys_and_sells_filled: StringResource by lazy { StringResource("string:buys_and_sells_filled", "buys_and_sells_filled", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 3246, 57))) }

@ResourceContentHash(1299632883)
internal val Res.string.by_current_stakes: StringResource by lazy { StringResource("string:by_current_stakes", "by_current_stakes", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 3304, 49))) }

@ResourceContentHash(-751858309)
internal val Res.string.by_potential_payout: StringResource by lazy { StringResource("string:by_potential_payout", "by_potential_payout", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 3354, 55))) }

/**
 * cancel is declared before cancel_all_orders and cancel_close_panel, but it is stored after them.
 * cancel_close_panel ends at 3513 (3460 + 54 − 1), and cancel starts at 3515. The offset, not the
 * place in this list, decides where the text is read.
 */
@ResourceContentHash(-1320945082)
internal val Res.string.cancel: StringResource by lazy { StringResource("string:cancel", "cancel", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 3515, 22))) }

@ResourceContentHash(1660316965)
internal val Res.string.cancel_all_orders: StringResource by lazy { StringResource("string:cancel_all_orders", "cancel_all_orders", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 3410, 49))) }

@ResourceContentHash(-1987569731)
internal val Res.string.cancel_close_panel: StringResource by lazy { StringResource("string:cancel_close_panel", "cancel_close_panel", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 3460, 54))) }

@ResourceContentHash(388388901)
internal val Res.string.candles: StringResource by lazy { StringResource("string:candles", "candles", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 3538, 27))) }

/**
 * Like every entry here, this has one ResourceItem with no qualifiers, so only one stored variant
 * exists for it.
 */
@ResourceContentHash(-1547366719)
internal val Res.string.captured_t: StringResource by lazy { StringResource("string:captured_t", "captured_t", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 3566, 34))) }

@ResourceContentHash(-359204360)
internal val Res.string.chart: StringResource by lazy { StringResource("string:chart", "chart", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 3678, 21))) }

/**
 * This entry carries the same content hash as chart, -359204360, but it has its own id, key and
 * byte range. It covers bytes 3601 through 3626, while chart covers 3678 through 3698. The two
 * must not be merged by hash.
 */
@ResourceContentHash(-359204360)
internal val Res.string.chart_3fb8: StringResource by lazy { StringResource("string:chart_3fb8", "chart_3fb8", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 3601, 26))) }

@ResourceContentHash(1070666638)
internal val Res.string.chart_full_screen: StringResource by lazy { StringResource("string:chart_full_screen", "chart_full_screen", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 3628, 49))) }

@ResourceContentHash(1466388837)
internal val Res.string.check_the_resolution_progress_on_polymar: StringResource by lazy { StringResource("string:check_the_resolution_progress_on_polymar", "check_the_resolution_progress_on_polymar", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 3700, 108))) }

@ResourceContentHash(1698789918)
internal val Res.string.clear_drawings_465d: StringResource by lazy { StringResource("string:clear_drawings_465d", "clear_drawings_465d", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 3809, 47))) }

/**
 * close comes after the longer keys that begin with close_. close_this_card ends at 4012 and close
 * starts at 4014.
 */
@ResourceContentHash(111733814)
internal val Res.string.close: StringResource by lazy { StringResource("string:close", "close", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 4014, 21))) }

@ResourceContentHash(964585585)
internal val Res.string.close_all_positions_asks_first: StringResource by lazy { StringResource("string:close_all_positions_asks_first", "close_all_positions_asks_first", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 3857, 82))) }

@ResourceContentHash(1976190182)
internal val Res.string.close_tab: StringResource by lazy { StringResource("string:close_tab", "close_tab", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 3940, 29))) }

@ResourceContentHash(-1847081175)
internal val Res.string.close_this_card: StringResource by lazy { StringResource("string:close_this_card", "close_this_card", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 3970, 43))) }

@ResourceContentHash(-1697423427)
internal val Res.string.coin: StringResource by lazy { StringResource("string:coin", "coin", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 4036, 20))) }

@ResourceContentHash(1836186346)
internal val Res.string.compare: StringResource by lazy { StringResource("string:compare", "compare", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 4057, 27))) }

/**
 * This is the last entry in this batch. It ends at byte 4153 (4127 + 27 − 1), and the third batch
 * continues at 4155. confirm_order, declared in the third batch, fills bytes 4085 through 4125
 * between compare and this entry.
 */
@ResourceContentHash(1976855628)
internal val Res.string.confirm: StringResource by lazy { StringResource("string:confirm", "confirm", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 4127, 27))) }

/**
 * Callers must opt in to the internal resource API to use this function. It has no return value
 * and fills only the map that is passed in.
 */
@InternalResourceApi
internal fun _collectJvmMainString2Resources(map: MutableMap<String, StringResource>) {
  // Each right-hand side is a property read, so this line runs the lazy initializer on first use.
  // After the call, the map holds all 26 resources of this batch, keyed by the same text as their
  // key argument.
  map.put("bars", Res.string.bars)
  map.put("before_you_send_check_two_things_in_your", Res.string.before_you_send_check_two_things_in_your)
  map.put("bio", Res.string.bio)
  map.put("bollinger_bands", Res.string.bollinger_bands)
  map.put("buy_down", Res.string.buy_down)
  map.put("buy_up", Res.string.buy_up)
  map.put("buys_and_sells_filled", Res.string.buys_and_sells_filled)
  map.put("by_current_stakes", Res.string.by_current_stakes)
  map.put("by_potential_payout", Res.string.by_potential_payout)
  map.put("cancel", Res.string.cancel)
  map.put("cancel_all_orders", Res.string.cancel_all_orders)
  map.put("cancel_close_panel", Res.string.cancel_close_panel)
  map.put("candles", Res.string.candles)
  map.put("captured_t", Res.string.captured_t)
  map.put("chart", Res.string.chart)
  map.put("chart_3fb8", Res.string.chart_3fb8)
  map.put("chart_full_screen", Res.string.chart_full_screen)
  map.put("check_the_resolution_progress_on_polymar", Res.string.check_the_resolution_progress_on_polymar)
  map.put("clear_drawings_465d", Res.string.clear_drawings_465d)
  map.put("close", Res.string.close)
  map.put("close_all_positions_asks_first", Res.string.close_all_positions_asks_first)
  map.put("close_tab", Res.string.close_tab)
  map.put("close_this_card", Res.string.close_this_card)
  map.put("coin", Res.string.coin)
  map.put("compare", Res.string.compare)
  // put overwrites an existing value for a duplicate key, so several batches can fill one map
  // without error as long as their keys differ.
  map.put("confirm", Res.string.confirm)
}
