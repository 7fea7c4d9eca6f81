@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

@ResourceContentHash(-1422421018)
internal val Res.string.please_enter_a_subject: StringResource by lazy { StringResource("string:please_enter_a_subject", "please_enter_a_subject", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11377, 62))) }

@ResourceContentHash(2602186)
internal val Res.string.pnl: StringResource by lazy { StringResource("string:pnl", "pnl", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11440, 15))) }

@ResourceContentHash(-498425956)
internal val Res.string.polymarket_has_not_published_a_result_ye: StringResource by lazy { StringResource("string:polymarket_has_not_published_a_result_ye", "polymarket_has_not_published_a_result_ye", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11456, 104))) }

@ResourceContentHash(-80588810)
internal val Res.string.polymarket_page_screenshot: StringResource by lazy { StringResource("string:polymarket_page_screenshot", "polymarket_page_screenshot", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11561, 70))) }

@ResourceContentHash(68938653)
internal val Res.string.positions: StringResource by lazy { StringResource("string:positions", "positions", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11632, 29))) }

@ResourceContentHash(-41932522)
internal val Res.string.prediction_market_prices_are_between_0_a: StringResource by lazy { StringResource("string:prediction_market_prices_are_between_0_a", "prediction_market_prices_are_between_0_a", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11662, 112))) }

@ResourceContentHash(763967606)
internal val Res.string.prediction_market_t: StringResource by lazy { StringResource("string:prediction_market_t", "prediction_market_t", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11775, 59))) }

@ResourceContentHash(-866226893)
internal val Res.string.prediction_markets: StringResource by lazy { StringResource("string:prediction_markets", "prediction_markets", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11835, 50))) }

@ResourceContentHash(130150914)
internal val Res.string.previous_next_symbol: StringResource by lazy { StringResource("string:previous_next_symbol", "previous_next_symbol", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11886, 60))) }

@ResourceContentHash(-96097540)
internal val Res.string.previous_symbol: StringResource by lazy { StringResource("string:previous_symbol", "previous_symbol", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11947, 43))) }

@ResourceContentHash(-484527622)
internal val Res.string.price: StringResource by lazy { StringResource("string:price", "price", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12216, 21))) }

@ResourceContentHash(1046030281)
internal val Res.string.price_alerts: StringResource by lazy { StringResource("string:price_alerts", "price_alerts", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11991, 36))) }

@ResourceContentHash(-1854986708)
internal val Res.string.price_e0ff: StringResource by lazy { StringResource("string:price_e0ff", "price_e0ff", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12028, 26))) }

@ResourceContentHash(-1670166876)
internal val Res.string.prices_are_unchanged_when_your_predictio: StringResource by lazy { StringResource("string:prices_are_unchanged_when_your_predictio", "prices_are_unchanged_when_your_predictio", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12055, 160))) }

@ResourceContentHash(1033726970)
internal val Res.string.probability: StringResource by lazy { StringResource("string:probability", "probability", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12238, 35))) }

@ResourceContentHash(286887)
internal val Res.string.problem_came_back_replying_here_reopens: StringResource by lazy { StringResource("string:problem_came_back_replying_here_reopens", "problem_came_back_replying_here_reopens", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12274, 119))) }

@ResourceContentHash(1721830807)
internal val Res.string.profit_share: StringResource by lazy { StringResource("string:profit_share", "profit_share", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12394, 36))) }

@ResourceContentHash(1427198694)
internal val Res.string.proposed_answer_a: StringResource by lazy { StringResource("string:proposed_answer_a", "proposed_answer_a", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12431, 53))) }

@ResourceContentHash(-477482798)
internal val Res.string.push_has_no_registration_endpoint_yet_so: StringResource by lazy { StringResource("string:push_has_no_registration_endpoint_yet_so", "push_has_no_registration_endpoint_yet_so", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12485, 156))) }

@ResourceContentHash(-2116499001)
internal val Res.string.range: StringResource by lazy { StringResource("string:range", "range", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12669, 21))) }

@ResourceContentHash(808009209)
internal val Res.string.range_ec92: StringResource by lazy { StringResource("string:range_ec92", "range_ec92", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12642, 26))) }

@InternalResourceApi
internal fun _collectJvmMainString10Resources(map: MutableMap<String, StringResource>) {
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
  map.put("problem_came_back_replying_here_reopens", Res.string.problem_came_back_replying_here_reopens)
  map.put("profit_share", Res.string.profit_share)
  map.put("proposed_answer_a", Res.string.proposed_answer_a)
  map.put("push_has_no_registration_endpoint_yet_so", Res.string.push_has_no_registration_endpoint_yet_so)
  map.put("range", Res.string.range)
  map.put("range_ec92", Res.string.range_ec92)
}
