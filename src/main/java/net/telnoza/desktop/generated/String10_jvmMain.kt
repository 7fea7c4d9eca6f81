/*
 * Declares another block of lazily created StringResource handles, for keys from original to
 * problem_came_back_replying_here_reopens, together with a collector that registers them in a map.
 * Their byte ranges all fall between offsets 14189 and 15713 of the same strings.jvmMain.cvr file
 * used by the String0 file. Each property reads its key's text as an offset and a length in that
 * file, and it is built once, on first access. The keys here do not overlap those in the String0
 * file, so both collectors can fill one map without replacing each other's entries.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * This is the same directory prefix as in the String0 file, but it is a separate private copy.
 * Both copies must stay equal for both blocks to read the same .cvr file.
 */
private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

/**
 * Covers bytes 14189 to 14216. The other entry begins at 14218, one byte after 14189 + 28 = 14217,
 * which follows the same one-byte gap seen between entries in the String0 file.
 */
@ResourceContentHash(1141663594)
internal val Res.string.original: StringResource by lazy { StringResource("string:original", "original", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14189, 28))) }

@ResourceContentHash(838096846)
internal val Res.string.other: StringResource by lazy { StringResource("string:other", "other", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14218, 21))) }

@ResourceContentHash(-158106335)
internal val Res.string.paid_by_you_the_exact_amount_is_shown_af: StringResource by lazy { StringResource("string:paid_by_you_the_exact_amount_is_shown_af", "paid_by_you_the_exact_amount_is_shown_af", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14240, 140))) }

@ResourceContentHash(1388470613)
internal val Res.string.parabolic_sar: StringResource by lazy { StringResource("string:parabolic_sar", "parabolic_sar", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14381, 41))) }

@ResourceContentHash(2069548897)
internal val Res.string.passport: StringResource by lazy { StringResource("string:passport", "passport", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14423, 28))) }

@ResourceContentHash(-1252028226)
internal val Res.string.password: StringResource by lazy { StringResource("string:password", "password", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14452, 28))) }

@ResourceContentHash(1042504745)
internal val Res.string.payout_boost: StringResource by lazy { StringResource("string:payout_boost", "payout_boost", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14481, 36))) }

@ResourceContentHash(-1316340299)
internal val Res.string.payout_now_was: StringResource by lazy { StringResource("string:payout_now_was", "payout_now_was", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14518, 74))) }

@ResourceContentHash(-1161878993)
internal val Res.string.payout_pct: StringResource by lazy { StringResource("string:payout_pct", "payout_pct", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14593, 34))) }

@ResourceContentHash(-920620134)
internal val Res.string.please_describe_the_issue: StringResource by lazy { StringResource("string:please_describe_the_issue", "please_describe_the_issue", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14628, 69))) }

@ResourceContentHash(-1422421018)
internal val Res.string.please_enter_a_subject: StringResource by lazy { StringResource("string:please_enter_a_subject", "please_enter_a_subject", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14698, 62))) }

/**
 * This is the shortest range in this block: 15 bytes, from 14761 to 14775. The length counts
 * bytes, so longer text here would require every later offset to move.
 */
@ResourceContentHash(2602186)
internal val Res.string.pnl: StringResource by lazy { StringResource("string:pnl", "pnl", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14761, 15))) }

@ResourceContentHash(-498425956)
internal val Res.string.polymarket_has_not_published_a_result_ye: StringResource by lazy { StringResource("string:polymarket_has_not_published_a_result_ye", "polymarket_has_not_published_a_result_ye", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14777, 104))) }

@ResourceContentHash(-80588810)
internal val Res.string.polymarket_page_screenshot: StringResource by lazy { StringResource("string:polymarket_page_screenshot", "polymarket_page_screenshot", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14882, 70))) }

@ResourceContentHash(68938653)
internal val Res.string.positions: StringResource by lazy { StringResource("string:positions", "positions", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14953, 29))) }

@ResourceContentHash(-41932522)
internal val Res.string.prediction_market_prices_are_between_0_a: StringResource by lazy { StringResource("string:prediction_market_prices_are_between_0_a", "prediction_market_prices_are_between_0_a", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 14983, 112))) }

@ResourceContentHash(763967606)
internal val Res.string.prediction_market_t: StringResource by lazy { StringResource("string:prediction_market_t", "prediction_market_t", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15096, 59))) }

@ResourceContentHash(-866226893)
internal val Res.string.prediction_markets: StringResource by lazy { StringResource("string:prediction_markets", "prediction_markets", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15156, 50))) }

@ResourceContentHash(130150914)
internal val Res.string.previous_next_symbol: StringResource by lazy { StringResource("string:previous_next_symbol", "previous_next_symbol", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15207, 60))) }

@ResourceContentHash(-96097540)
internal val Res.string.previous_symbol: StringResource by lazy { StringResource("string:previous_symbol", "previous_symbol", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15268, 43))) }

/**
 * price is declared first among the price keys, but its bytes come last. The file holds
 * price_alerts at 15312, then price_e0ff at 15349, then prices_are_unchanged_when_your_predictio
 * from 15376 to 15535, and only then price at 15537. price and price_e0ff are distinct keys with
 * separate ranges of 21 and 26 bytes, so one cannot stand in for the other.
 */
@ResourceContentHash(-484527622)
internal val Res.string.price: StringResource by lazy { StringResource("string:price", "price", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15537, 21))) }

@ResourceContentHash(1046030281)
internal val Res.string.price_alerts: StringResource by lazy { StringResource("string:price_alerts", "price_alerts", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15312, 36))) }

@ResourceContentHash(-1854986708)
internal val Res.string.price_e0ff: StringResource by lazy { StringResource("string:price_e0ff", "price_e0ff", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15349, 26))) }

@ResourceContentHash(-1670166876)
internal val Res.string.prices_are_unchanged_when_your_predictio: StringResource by lazy { StringResource("string:prices_are_unchanged_when_your_predictio", "prices_are_unchanged_when_your_predictio", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15376, 160))) }

@ResourceContentHash(1033726970)
internal val Res.string.probability: StringResource by lazy { StringResource("string:probability", "probability", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15559, 35))) }

/**
 * This is the last range in the block: 15595 + 119 = 15714, so it ends at byte 15713. That is the
 * highest offset used anywhere in these two files.
 */
@ResourceContentHash(286887)
internal val Res.string.problem_came_back_replying_here_reopens: StringResource by lazy { StringResource("string:problem_came_back_replying_here_reopens", "problem_came_back_replying_here_reopens", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15595, 119))) }

/**
 * Adds these 26 keys to map, and reading each property forces its lazy initializer. The keys do
 * not overlap those added by _collectJvmMainString0Resources. Calling both collectors in either
 * order therefore leaves the union of the two blocks, with nothing overwritten. Calling this one
 * again only re-puts the same cached objects under the same keys.
 */
@InternalResourceApi
internal fun _collectJvmMainString10Resources(map: MutableMap<String, StringResource>) {
  // Each map key matches the second argument passed to its StringResource. A lookup by key
  // therefore returns the object whose own key field holds that same string.
  map.put("original", Res.string.original)
  map.put("other", Res.string.other)
  map.put("paid_by_you_the_exact_amount_is_shown_af", Res.string.paid_by_you_the_exact_amount_is_shown_af)
  map.put("parabolic_sar", Res.string.parabolic_sar)
  map.put("passport", Res.string.passport)
  map.put("password", Res.string.password)
  map.put("payout_boost", Res.string.payout_boost)
  map.put("payout_now_was", Res.string.payout_now_was)
  map.put("payout_pct", Res.string.payout_pct)
  map.put("please_describe_the_issue", Res.string.please_describe_the_issue)
  map.put("please_enter_a_subject", Res.string.please_enter_a_subject)
  map.put("pnl", Res.string.pnl)
  map.put("polymarket_has_not_published_a_result_ye", Res.string.polymarket_has_not_published_a_result_ye)
  map.put("polymarket_page_screenshot", Res.string.polymarket_page_screenshot)
  map.put("positions", Res.string.positions)
  map.put("prediction_market_prices_are_between_0_a", Res.string.prediction_market_prices_are_between_0_a)
  map.put("prediction_market_t", Res.string.prediction_market_t)
  map.put("prediction_markets", Res.string.prediction_markets)
  map.put("previous_next_symbol", Res.string.previous_next_symbol)
  map.put("previous_symbol", Res.string.previous_symbol)
  map.put("price", Res.string.price)
  map.put("price_alerts", Res.string.price_alerts)
  map.put("price_e0ff", Res.string.price_e0ff)
  map.put("prices_are_unchanged_when_your_predictio", Res.string.prices_are_unchanged_when_your_predictio)
  map.put("probability", Res.string.probability)
  // Insertion order follows ASCII key order and differs from byte order in the .cvr file. Nothing
  // in this function relies on it.
  map.put("problem_came_back_replying_here_reopens", Res.string.problem_came_back_replying_here_reopens)
}
