/*
 * Supplies lazy StringResource handles for the keys last_30_days through moving_average, plus a
 * collector that adds them to a caller's map under their plain names. Each handle names one
 * unqualified byte range of strings.jvmMain.cvr. The offsets run from 10273 through 11299.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * This is the same path prefix as in the sibling files. Because the constant is private, it is
 * repeated here.
 */
private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

/**
 * This file's run opens at 10273. String6's language range ends at 10244 + 28 = 10272, exclusive.
 * Across all four string files, when the ranges are sorted by offset, each one starts one byte
 * after the previous one ends, and that spacing holds across file boundaries.
 */
@ResourceContentHash(-1829176565)
internal val Res.string.last_30_days: StringResource by lazy { StringResource("string:last_30_days", "last_30_days", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10273, 36))) }

@ResourceContentHash(1955238039)
internal val Res.string.last_6_months: StringResource by lazy { StringResource("string:last_6_months", "last_6_months", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10310, 41))) }

@ResourceContentHash(-1019535569)
internal val Res.string.last_7_days: StringResource by lazy { StringResource("string:last_7_days", "last_7_days", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10352, 35))) }

@ResourceContentHash(-1668870202)
internal val Res.string.last_90_days: StringResource by lazy { StringResource("string:last_90_days", "last_90_days", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10388, 36))) }

@ResourceContentHash(643146857)
internal val Res.string.last_year: StringResource by lazy { StringResource("string:last_year", "last_year", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10425, 29))) }

@ResourceContentHash(1521246279)
internal val Res.string.left: StringResource by lazy { StringResource("string:left", "left", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10455, 20))) }

@ResourceContentHash(1528323784)
internal val Res.string.length: StringResource by lazy { StringResource("string:length", "length", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10476, 22))) }

@ResourceContentHash(617977672)
internal val Res.string.limit_reached: StringResource by lazy { StringResource("string:limit_reached", "limit_reached", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10499, 41))) }

@ResourceContentHash(-2136774061)
internal val Res.string.line: StringResource by lazy { StringResource("string:line", "line", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10541, 20))) }

@ResourceContentHash(-1386748693)
internal val Res.string.liquidity: StringResource by lazy { StringResource("string:liquidity", "liquidity", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10562, 29))) }

@ResourceContentHash(2096317328)
internal val Res.string.live_6867: StringResource by lazy { StringResource("string:live_6867", "live_6867", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10592, 25))) }

@ResourceContentHash(-125634038)
internal val Res.string.live_chat: StringResource by lazy { StringResource("string:live_chat", "live_chat", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10618, 29))) }

@ResourceContentHash(1182415888)
internal val Res.string.load_more: StringResource by lazy { StringResource("string:load_more", "load_more", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10648, 29))) }

/**
 * loading is declared before loading_c38b but is stored after it (10678 + 36 = 10714, then 10715).
 * In every shown case where one key begins another, the shorter key is stored later, so
 * declaration order and offset order differ there.
 */
@ResourceContentHash(-586050058)
internal val Res.string.loading: StringResource by lazy { StringResource("string:loading", "loading", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10715, 31))) }

@ResourceContentHash(-691759533)
internal val Res.string.loading_c38b: StringResource by lazy { StringResource("string:loading_c38b", "loading_c38b", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10678, 36))) }

@ResourceContentHash(372950843)
internal val Res.string.long_short_ratio_is_unavailable_right_no: StringResource by lazy { StringResource("string:long_short_ratio_is_unavailable_right_no", "long_short_ratio_is_unavailable_right_no", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10747, 104))) }

@ResourceContentHash(2572493)
internal val Res.string.low: StringResource by lazy { StringResource("string:low", "low", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10852, 15))) }

@ResourceContentHash(564928910)
internal val Res.string.macd: StringResource by lazy { StringResource("string:macd", "macd", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10868, 20))) }

@ResourceContentHash(1327505363)
internal val Res.string.mark_all_read_n: StringResource by lazy { StringResource("string:mark_all_read_n", "mark_all_read_n", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10889, 51))) }

@ResourceContentHash(1526250035)
internal val Res.string.market_settlement: StringResource by lazy { StringResource("string:market_settlement", "market_settlement", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10941, 49))) }

@ResourceContentHash(1196290197)
internal val Res.string.markets: StringResource by lazy { StringResource("string:markets", "markets", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10991, 27))) }

@ResourceContentHash(-1865970370)
internal val Res.string.max_drawdown: StringResource by lazy { StringResource("string:max_drawdown", "max_drawdown", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11019, 36))) }

@ResourceContentHash(-1223926986)
internal val Res.string.maximum: StringResource by lazy { StringResource("string:maximum", "maximum", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11056, 27))) }

@ResourceContentHash(-962666102)
internal val Res.string.may_not_open_in_some_regions_due_to_loca: StringResource by lazy { StringResource("string:may_not_open_in_some_regions_due_to_loca", "may_not_open_in_some_regions_due_to_loca", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11084, 124))) }

@ResourceContentHash(-2017710396)
internal val Res.string.more_info_needed: StringResource by lazy { StringResource("string:more_info_needed", "more_info_needed", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11209, 48))) }

/**
 * This is the last key of the file. Its range, from 11258 through 11299, has the highest offset
 * among the four string files.
 */
@ResourceContentHash(-101782193)
internal val Res.string.moving_average: StringResource by lazy { StringResource("string:moving_average", "moving_average", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11258, 42))) }

/**
 * Adds the 26 handles under keys identical to each StringResource's second argument. Each put
 * builds the lazy value if it is still missing, then stores it. A caller looking up "macd" in the
 * map therefore gets the very instance that Res.string.macd returns.
 */
@InternalResourceApi
internal fun _collectJvmMainString7Resources(map: MutableMap<String, StringResource>) {
  map.put("last_30_days", Res.string.last_30_days)
  map.put("last_6_months", Res.string.last_6_months)
  map.put("last_7_days", Res.string.last_7_days)
  map.put("last_90_days", Res.string.last_90_days)
  map.put("last_year", Res.string.last_year)
  map.put("left", Res.string.left)
  map.put("length", Res.string.length)
  map.put("limit_reached", Res.string.limit_reached)
  map.put("line", Res.string.line)
  map.put("liquidity", Res.string.liquidity)
  map.put("live_6867", Res.string.live_6867)
  map.put("live_chat", Res.string.live_chat)
  map.put("load_more", Res.string.load_more)
  map.put("loading", Res.string.loading)
  map.put("loading_c38b", Res.string.loading_c38b)
  map.put("long_short_ratio_is_unavailable_right_no", Res.string.long_short_ratio_is_unavailable_right_no)
  map.put("low", Res.string.low)
  map.put("macd", Res.string.macd)
  map.put("mark_all_read_n", Res.string.mark_all_read_n)
  map.put("market_settlement", Res.string.market_settlement)
  map.put("markets", Res.string.markets)
  map.put("max_drawdown", Res.string.max_drawdown)
  map.put("maximum", Res.string.maximum)
  map.put("may_not_open_in_some_regions_due_to_loca", Res.string.may_not_open_in_some_regions_due_to_loca)
  map.put("more_info_needed", Res.string.more_info_needed)
  map.put("moving_average", Res.string.moving_average)
}
