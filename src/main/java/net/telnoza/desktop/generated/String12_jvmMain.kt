/*
 * Declares the next twenty-six string resources, from retry to send_exactly, plus a function that
 * puts them into a name-keyed map. Every property lazily wraps one ResourceItem made of an empty
 * qualifier set, the values/strings.jvmMain.cvr path under MD, and an offset-and-length pair that
 * selects that string's bytes. A property is not built until it is read, either directly or by
 * _collectJvmMainString12Resources, which reads each one while filling the map. Offsets continue
 * through the same .cvr file addressed by the neighbouring files, so some ranges here sit among
 * ranges declared elsewhere in the package.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * File-private, so this copy of the prefix is independent of the identical constants in the other
 * files. Every path below relies on it ending with a slash, because the template appends values/
 * directly after it.
 */
private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

/**
 * The first range here covers bytes 16966 to 16986. It begins two bytes past the last byte of
 * result_submitted_waiting_for_platform_re in the String11 file (16964), keeping one unused byte
 * between files just as between entries.
 */
@ResourceContentHash(-1721829073)
internal val Res.string.retry: StringResource by lazy { StringResource("string:retry", "retry", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16966, 21))) }

@ResourceContentHash(-1871173858)
internal val Res.string.reviewer_s_note: StringResource by lazy { StringResource("string:reviewer_s_note", "reviewer_s_note", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16988, 43))) }

@ResourceContentHash(1413019544)
internal val Res.string.rises_to: StringResource by lazy { StringResource("string:rises_to", "rises_to", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17032, 28))) }

/**
 * At 15 bytes (17061 to 17075), this is the shortest range in this file. The following rsi_length
 * starts at 17077.
 */
@ResourceContentHash(2636903)
internal val Res.string.roi: StringResource by lazy { StringResource("string:roi", "roi", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17061, 15))) }

@ResourceContentHash(361031356)
internal val Res.string.rsi_length: StringResource by lazy { StringResource("string:rsi_length", "rsi_length", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17077, 34))) }

@ResourceContentHash(-1433307529)
internal val Res.string.s_10_seconds_before_expiry: StringResource by lazy { StringResource("string:s_10_seconds_before_expiry", "s_10_seconds_before_expiry", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17112, 66))) }

@ResourceContentHash(-905329352)
internal val Res.string.s_1_step_left_to_verify_your_identity: StringResource by lazy { StringResource("string:s_1_step_left_to_verify_your_identity", "s_1_step_left_to_verify_your_identity", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17179, 93))) }

@ResourceContentHash(866837173)
internal val Res.string.s_2_steps_left_to_verify_your_identity: StringResource by lazy { StringResource("string:s_2_steps_left_to_verify_your_identity", "s_2_steps_left_to_verify_your_identity", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17273, 94))) }

@ResourceContentHash(-869456727)
internal val Res.string.s_30_day_return: StringResource by lazy { StringResource("string:s_30_day_return", "s_30_day_return", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17368, 43))) }

@ResourceContentHash(742419438)
internal val Res.string.s_range_up_to_r_return: StringResource by lazy { StringResource("string:s_range_up_to_r_return", "s_range_up_to_r_return", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17412, 70))) }

@ResourceContentHash(1232830709)
internal val Res.string.s_up_down_up_to_r_return: StringResource by lazy { StringResource("string:s_up_down_up_to_r_return", "s_up_down_up_to_r_return", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17483, 76))) }

/**
 * save is declared first in its group but stored last. The order is save_address (17560),
 * saved_to_downloads (17597), saved (17648), then save at 17670 to 17689, with saving following at
 * 17691.
 */
@ResourceContentHash(1293511808)
internal val Res.string.save: StringResource by lazy { StringResource("string:save", "save", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17670, 20))) }

@ResourceContentHash(-1079959866)
internal val Res.string.save_address: StringResource by lazy { StringResource("string:save_address", "save_address", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17560, 36))) }

@ResourceContentHash(1293518194)
internal val Res.string.saved: StringResource by lazy { StringResource("string:saved", "saved", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17648, 21))) }

@ResourceContentHash(-1728245620)
internal val Res.string.saved_to_downloads: StringResource by lazy { StringResource("string:saved_to_downloads", "saved_to_downloads", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17597, 50))) }

@ResourceContentHash(457298269)
internal val Res.string.saving: StringResource by lazy { StringResource("string:saving", "saving", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17691, 26))) }

@ResourceContentHash(-1842612753)
internal val Res.string.screenshots_are_still_uploading_please_w: StringResource by lazy { StringResource("string:screenshots_are_still_uploading_please_w", "screenshots_are_still_uploading_please_w", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17718, 108))) }

@ResourceContentHash(1372404926)
internal val Res.string.search_help: StringResource by lazy { StringResource("string:search_help", "search_help", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17827, 35))) }

@ResourceContentHash(304742519)
internal val Res.string.search_symbols: StringResource by lazy { StringResource("string:search_symbols", "search_symbols", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17863, 42))) }

@ResourceContentHash(168017340)
internal val Res.string.search_tickets: StringResource by lazy { StringResource("string:search_tickets", "search_tickets", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17906, 42))) }

@ResourceContentHash(-1414690221)
internal val Res.string.search_traders: StringResource by lazy { StringResource("string:search_traders", "search_traders", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17949, 42))) }

/**
 * At 131 bytes (17992 to 18122), this is the largest range in this file.
 * security_notifications_cannot_be_turned starts right after the gap byte, at 18124.
 */
@ResourceContentHash(-1967928323)
internal val Res.string.secret_tool_isn_t_installed_so_pt_can_t: StringResource by lazy { StringResource("string:secret_tool_isn_t_installed_so_pt_can_t", "secret_tool_isn_t_installed_so_pt_can_t", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17992, 131))) }

@ResourceContentHash(-887911544)
internal val Res.string.security_notifications_cannot_be_turned: StringResource by lazy { StringResource("string:security_notifications_cannot_be_turned", "security_notifications_cannot_be_turned", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 18124, 107))) }

@ResourceContentHash(-679906593)
internal val Res.string.select_chain: StringResource by lazy { StringResource("string:select_chain", "select_chain", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 18232, 36))) }

@ResourceContentHash(1811830041)
internal val Res.string.sell: StringResource by lazy { StringResource("string:sell", "sell", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 18269, 20))) }

/**
 * send_exactly is stored at 18451, after send_exactly_pay_in_a_single_transfer_ex (18290 to
 * 18449), which is declared in the String13 file. sell ends at 18288, so the bytes from 18290
 * belong to that other file's property. Both declarations address the same .cvr path, so offsets
 * don't depend on which file a declaration sits in.
 */
@ResourceContentHash(-1376603467)
internal val Res.string.send_exactly: StringResource by lazy { StringResource("string:send_exactly", "send_exactly", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 18451, 36))) }

/**
 * Fills the map with the twenty-six properties above, each under its own key, and put overwrites
 * any earlier entry for that name. No key appears twice here, so the order of the puts doesn't
 * change the result. Once the function returns, every lazy initializer in this file has run.
 * Callers need the InternalResourceApi opt-in that the annotation demands.
 */
@InternalResourceApi
internal fun _collectJvmMainString12Resources(map: MutableMap<String, StringResource>) {
  // Reading Res.string.retry here creates its StringResource if no earlier read has done so.
  map.put("retry", Res.string.retry)
  map.put("reviewer_s_note", Res.string.reviewer_s_note)
  map.put("rises_to", Res.string.rises_to)
  map.put("roi", Res.string.roi)
  map.put("rsi_length", Res.string.rsi_length)
  map.put("s_10_seconds_before_expiry", Res.string.s_10_seconds_before_expiry)
  map.put("s_1_step_left_to_verify_your_identity", Res.string.s_1_step_left_to_verify_your_identity)
  map.put("s_2_steps_left_to_verify_your_identity", Res.string.s_2_steps_left_to_verify_your_identity)
  map.put("s_30_day_return", Res.string.s_30_day_return)
  map.put("s_range_up_to_r_return", Res.string.s_range_up_to_r_return)
  map.put("s_up_down_up_to_r_return", Res.string.s_up_down_up_to_r_return)
  map.put("save", Res.string.save)
  map.put("save_address", Res.string.save_address)
  map.put("saved", Res.string.saved)
  map.put("saved_to_downloads", Res.string.saved_to_downloads)
  map.put("saving", Res.string.saving)
  map.put("screenshots_are_still_uploading_please_w", Res.string.screenshots_are_still_uploading_please_w)
  map.put("search_help", Res.string.search_help)
  map.put("search_symbols", Res.string.search_symbols)
  map.put("search_tickets", Res.string.search_tickets)
  map.put("search_traders", Res.string.search_traders)
  map.put("secret_tool_isn_t_installed_so_pt_can_t", Res.string.secret_tool_isn_t_installed_so_pt_can_t)
  map.put("security_notifications_cannot_be_turned", Res.string.security_notifications_cannot_be_turned)
  map.put("select_chain", Res.string.select_chain)
  map.put("sell", Res.string.sell)
  // send_exactly is registered here even though its bytes sit among those of the String13 file.
  // The map only sees the key, so storage order has no effect on lookup by name.
  map.put("send_exactly", Res.string.send_exactly)
}
