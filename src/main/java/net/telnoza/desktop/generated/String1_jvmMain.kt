/*
 * Declares lazily built string resources for the desktop app and a function that registers them by
 * text key. Each property is an extension on Res.string. Its getter builds one StringResource on
 * first read, and that resource points at a byte range inside the one shared strings file named by
 * the MD prefix. The last two numbers of each ResourceItem are the start offset and length of that
 * range. _collectJvmMainString1Resources reads every property declared here and stores it in a
 * caller-supplied map under the same name, so strings can be found by key instead of by property.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * The constant is private to this file, so the same-named constant in the sibling resource files
 * does not clash with it. Every path below is this prefix plus values/strings.jvmMain.cvr, so all
 * 26 entries read from one file.
 */
private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

/**
 * The lazy delegate builds the StringResource once, on first read, and returns that same instance
 * afterwards. The id is "string:" plus the key, and the key equals the property name. The empty
 * qualifier set gives this string a single variant with no environment conditions. Offset 1595 and
 * length 21 cover bytes 1595 through 1615 of the shared file.
 */
@ResourceContentHash(-1419546031)
internal val Res.string.alert: StringResource by lazy { StringResource("string:alert", "alert", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1595, 21))) }

/**
 * Byte order in the file does not follow the order of declarations. This entry starts at 1711, one
 * byte after allocated_d796 ends at 1709 (1676 + 34 − 1). all_tiers and all_time are declared
 * after it but sit earlier, at 1617 and 1647. Do not assume that neighbouring properties are
 * neighbouring entries.
 */
@ResourceContentHash(2500513)
internal val Res.string.all: StringResource by lazy { StringResource("string:all", "all", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1711, 15))) }

/**
 * Entries are packed with one byte between them. alert ends at 1615, byte 1616 belongs to no entry
 * here, and this entry starts at 1617.
 */
@ResourceContentHash(944854284)
internal val Res.string.all_tiers: StringResource by lazy { StringResource("string:all_tiers", "all_tiers", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1617, 29))) }

@ResourceContentHash(945091931)
internal val Res.string.all_time: StringResource by lazy { StringResource("string:all_time", "all_time", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1647, 28))) }

@ResourceContentHash(-901394941)
internal val Res.string.allocated_d796: StringResource by lazy { StringResource("string:allocated_d796", "allocated_d796", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1676, 34))) }

/**
 * A longer string only changes the length. This one covers 95 bytes from 1727 through 1821, again
 * leaving one byte before amount_credited at 1823.
 */
@ResourceContentHash(-2050279463)
internal val Res.string.already_done_nothing_was_sent_twice: StringResource by lazy { StringResource("string:already_done_nothing_was_sent_twice", "already_done_nothing_was_sent_twice", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1727, 95))) }

@ResourceContentHash(819540021)
internal val Res.string.amount_credited: StringResource by lazy { StringResource("string:amount_credited", "amount_credited", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1823, 43))) }

@ResourceContentHash(1032458331)
internal val Res.string.amount_usd: StringResource by lazy { StringResource("string:amount_usd", "amount_usd", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1867, 34))) }

@ResourceContentHash(-1348376101)
internal val Res.string.amt_more_in_deposits: StringResource by lazy { StringResource("string:amt_more_in_deposits", "amt_more_in_deposits", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1902, 60))) }

@ResourceContentHash(-252920491)
internal val Res.string.amt_more_in_net_deposits: StringResource by lazy { StringResource("string:amt_more_in_net_deposits", "amt_more_in_net_deposits", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1963, 68))) }

@ResourceContentHash(1686669243)
internal val Res.string.amt_more_in_trading_volume: StringResource by lazy { StringResource("string:amt_more_in_trading_volume", "amt_more_in_trading_volume", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 2032, 74))) }

@ResourceContentHash(1571067429)
internal val Res.string.amt_to_go: StringResource by lazy { StringResource("string:amt_to_go", "amt_to_go", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 2107, 33))) }

/**
 * The property name, id and key must stay identical in spelling, including the cut-off ending. The
 * collector below registers the resource under that same text, and the map is looked up by it.
 */
@ResourceContentHash(-1536984748)
internal val Res.string.an_answer_has_been_proposed_on_polymarke: StringResource by lazy { StringResource("string:an_answer_has_been_proposed_on_polymarke", "an_answer_has_been_proposed_on_polymarke", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 2141, 144))) }

@ResourceContentHash(-1342442902)
internal val Res.string.apple_sign_in_failed: StringResource by lazy { StringResource("string:apple_sign_in_failed", "apple_sign_in_failed", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 2286, 56))) }

@ResourceContentHash(-1450984706)
internal val Res.string.apple_sign_in_is_off_on_this_server: StringResource by lazy { StringResource("string:apple_sign_in_is_off_on_this_server", "apple_sign_in_is_off_on_this_server", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 2343, 91))) }

@ResourceContentHash(-114134100)
internal val Res.string.application_rejected: StringResource by lazy { StringResource("string:application_rejected", "application_rejected", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 2435, 56))) }

@ResourceContentHash(-1186296545)
internal val Res.string.apply_again: StringResource by lazy { StringResource("string:apply_again", "apply_again", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 2492, 35))) }

@ResourceContentHash(1175415877)
internal val Res.string.apply_to_be_a_lead_trader: StringResource by lazy { StringResource("string:apply_to_be_a_lead_trader", "apply_to_be_a_lead_trader", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 2528, 69))) }

@ResourceContentHash(-1849309695)
internal val Res.string.area: StringResource by lazy { StringResource("string:area", "area", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 2598, 20))) }

@ResourceContentHash(781709193)
internal val Res.string.attach_screenshot: StringResource by lazy { StringResource("string:attach_screenshot", "attach_screenshot", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 2619, 49))) }

@ResourceContentHash(1553672450)
internal val Res.string.authenticator_code: StringResource by lazy { StringResource("string:authenticator_code", "authenticator_code", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 2669, 50))) }

@ResourceContentHash(1863211686)
internal val Res.string.average_true_range: StringResource by lazy { StringResource("string:average_true_range", "average_true_range", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 2720, 50))) }

@ResourceContentHash(-507690378)
internal val Res.string.back: StringResource by lazy { StringResource("string:back", "back", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 2771, 20))) }

@ResourceContentHash(1142416058)
internal val Res.string.balance_amt: StringResource by lazy { StringResource("string:balance_amt", "balance_amt", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 2792, 39))) }

@ResourceContentHash(-698914652)
internal val Res.string.balance_left_amount: StringResource by lazy { StringResource("string:balance_left_amount", "balance_left_amount", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 2832, 59))) }

/**
 * This is the last entry of the file and ends at byte 2934 (2892 + 43 − 1). bars, the first entry
 * in String2_jvmMain.kt, starts at 2936, so the two files together cover one continuous stretch of
 * the shared file.
 */
@ResourceContentHash(-1823016959)
internal val Res.string.balance_too_low: StringResource by lazy { StringResource("string:balance_too_low", "balance_too_low", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 2892, 43))) }

/**
 * Callers outside an opt-in to the internal resource API cannot call this function. The file-level
 * OptIn lets the declarations here use that API themselves.
 */
@InternalResourceApi
internal fun _collectJvmMainString1Resources(map: MutableMap<String, StringResource>) {
  // Each read of a Res.string property runs its lazy initializer if it has not run yet, so one
  // call builds all 26 resources declared in this file. MutableMap.put replaces any value already
  // stored under the same key. Calling this twice, or with a map that already holds these keys,
  // therefore still leaves exactly one entry per key.
  map.put("alert", Res.string.alert)
  map.put("all", Res.string.all)
  map.put("all_tiers", Res.string.all_tiers)
  map.put("all_time", Res.string.all_time)
  map.put("allocated_d796", Res.string.allocated_d796)
  map.put("already_done_nothing_was_sent_twice", Res.string.already_done_nothing_was_sent_twice)
  map.put("amount_credited", Res.string.amount_credited)
  map.put("amount_usd", Res.string.amount_usd)
  map.put("amt_more_in_deposits", Res.string.amt_more_in_deposits)
  map.put("amt_more_in_net_deposits", Res.string.amt_more_in_net_deposits)
  map.put("amt_more_in_trading_volume", Res.string.amt_more_in_trading_volume)
  map.put("amt_to_go", Res.string.amt_to_go)
  map.put("an_answer_has_been_proposed_on_polymarke", Res.string.an_answer_has_been_proposed_on_polymarke)
  map.put("apple_sign_in_failed", Res.string.apple_sign_in_failed)
  map.put("apple_sign_in_is_off_on_this_server", Res.string.apple_sign_in_is_off_on_this_server)
  map.put("application_rejected", Res.string.application_rejected)
  map.put("apply_again", Res.string.apply_again)
  map.put("apply_to_be_a_lead_trader", Res.string.apply_to_be_a_lead_trader)
  map.put("area", Res.string.area)
  map.put("attach_screenshot", Res.string.attach_screenshot)
  map.put("authenticator_code", Res.string.authenticator_code)
  map.put("average_true_range", Res.string.average_true_range)
  map.put("back", Res.string.back)
  map.put("balance_amt", Res.string.balance_amt)
  map.put("balance_left_amount", Res.string.balance_left_amount)
  // Each text key here must match the key argument of its property. A mismatch would register a
  // resource under a name that the resource does not carry.
  map.put("balance_too_low", Res.string.balance_too_low)
}
