/*
 * Declares twenty-six string resources and one function that registers them by name. Each resource
 * is an extension property on Res.string. Its lazy block builds a StringResource from a lookup id,
 * a key and a single ResourceItem that points at a byte range inside values/strings.jvmMain.cvr
 * under the MD prefix. Nothing is built until a property is first read.
 * _collectJvmMainString11Resources reads all twenty-six, so calling it creates every instance and
 * copies each into the caller's map. The file-level opt-in lets these declarations use
 * InternalResourceApi types without annotating each one.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Prefix joined to values/strings.jvmMain.cvr in every ResourceItem below, which gives the full
 * path composeResources/net.telnoza.desktop.generated/values/strings.jvmMain.cvr. It is private at
 * top level, so only this file can see it, and editing it here changes none of the identical
 * constants in the other files.
 */
private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

/**
 * In every declaration here, the first argument is "string:" followed by the key passed second,
 * and that key matches the property name and the map key used further down. ResourceItem takes an
 * empty qualifier set, the path, a byte offset and a byte length. Here the text spans bytes 15715
 * through 15750 (15715 + 36 = 15751, exclusive), and proposed_answer_a begins at 15752, leaving
 * one unused byte between them, as between every pair of neighbouring ranges in this file.
 */
@ResourceContentHash(1721830807)
internal val Res.string.profit_share: StringResource by lazy { StringResource("string:profit_share", "profit_share", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15715, 36))) }

@ResourceContentHash(1427198694)
internal val Res.string.proposed_answer_a: StringResource by lazy { StringResource("string:proposed_answer_a", "proposed_answer_a", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15752, 53))) }

@ResourceContentHash(-477482798)
internal val Res.string.push_has_no_registration_endpoint_yet_so: StringResource by lazy { StringResource("string:push_has_no_registration_endpoint_yet_so", "push_has_no_registration_endpoint_yet_so", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15806, 156))) }

@ResourceContentHash(-2124299803)
internal val Res.string.qr_code_of_the_address: StringResource by lazy { StringResource("string:qr_code_of_the_address", "qr_code_of_the_address", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 15963, 62))) }

/**
 * range is declared before range_ec92 but stored after it: range_ec92 covers 16026 to 16051, and
 * range starts at 16053. Offsets therefore don't follow declaration order, so a new entry's offset
 * can't be inferred from the property above it.
 */
@ResourceContentHash(-2116499001)
internal val Res.string.range: StringResource by lazy { StringResource("string:range", "range", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16053, 21))) }

@ResourceContentHash(808009209)
internal val Res.string.range_ec92: StringResource by lazy { StringResource("string:range_ec92", "range_ec92", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16026, 26))) }

@ResourceContentHash(-219671906)
internal val Res.string.ranking: StringResource by lazy { StringResource("string:ranking", "ranking", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16075, 27))) }

/**
 * The reached group shows the same pattern. In the .cvr file the order is reached_0460 (16103),
 * reached_current (16140), reached_date_73c3 (16188), reached_date (16238) and finally reached
 * (16279), so the bare key comes last rather than first.
 */
@ResourceContentHash(1772689870)
internal val Res.string.reached: StringResource by lazy { StringResource("string:reached", "reached", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16279, 27))) }

@ResourceContentHash(-610028418)
internal val Res.string.reached_0460: StringResource by lazy { StringResource("string:reached_0460", "reached_0460", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16103, 36))) }

@ResourceContentHash(-2066596491)
internal val Res.string.reached_current: StringResource by lazy { StringResource("string:reached_current", "reached_current", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16140, 47))) }

@ResourceContentHash(-814383161)
internal val Res.string.reached_date: StringResource by lazy { StringResource("string:reached_date", "reached_date", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16238, 40))) }

@ResourceContentHash(-700691215)
internal val Res.string.reached_date_73c3: StringResource by lazy { StringResource("string:reached_date_73c3", "reached_date_73c3", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16188, 49))) }

/**
 * Kotlin's default lazy is synchronized, so concurrent first reads of a property like this one
 * still run its block once. Every later read returns that same StringResource.
 */
@ResourceContentHash(-1560536744)
internal val Res.string.received: StringResource by lazy { StringResource("string:received", "received", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16307, 28))) }

@ResourceContentHash(-980995328)
internal val Res.string.recent_deposits: StringResource by lazy { StringResource("string:recent_deposits", "recent_deposits", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16336, 43))) }

@ResourceContentHash(-1446575253)
internal val Res.string.recent_wins: StringResource by lazy { StringResource("string:recent_wins", "recent_wins", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16380, 35))) }

@ResourceContentHash(-1379098132)
internal val Res.string.recent_withdrawals: StringResource by lazy { StringResource("string:recent_withdrawals", "recent_withdrawals", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16416, 50))) }

@ResourceContentHash(-1290198813)
internal val Res.string.red_for_up_green_for_down: StringResource by lazy { StringResource("string:red_for_up_green_for_down", "red_for_up_green_for_down", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16467, 69))) }

@ResourceContentHash(-630991687)
internal val Res.string.relative_strength_index: StringResource by lazy { StringResource("string:relative_strength_index", "relative_strength_index", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16537, 63))) }

@ResourceContentHash(-1659116615)
internal val Res.string.remove: StringResource by lazy { StringResource("string:remove", "remove", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16601, 22))) }

@ResourceContentHash(-1656346608)
internal val Res.string.report: StringResource by lazy { StringResource("string:report", "report", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16624, 22))) }

@ResourceContentHash(1834923914)
internal val Res.string.requirement: StringResource by lazy { StringResource("string:requirement", "requirement", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16647, 35))) }

@ResourceContentHash(79651319)
internal val Res.string.resend_verification_email: StringResource by lazy { StringResource("string:resend_verification_email", "resend_verification_email", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16683, 69))) }

/**
 * reset_demo_funds (16753, 48 bytes, ending at 16800) is stored just before reset at 16802, so
 * again the longer key comes first.
 */
@ResourceContentHash(-1653778586)
internal val Res.string.reset: StringResource by lazy { StringResource("string:reset", "reset", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16802, 21))) }

@ResourceContentHash(-950881286)
internal val Res.string.reset_demo_funds: StringResource by lazy { StringResource("string:reset_demo_funds", "reset_demo_funds", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16753, 48))) }

@ResourceContentHash(-1786771601)
internal val Res.string.resolved: StringResource by lazy { StringResource("string:resolved", "resolved", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16824, 28))) }

/**
 * Ends at byte 16964 (16853 + 112 - 1). The String12 file's first range, retry, picks up at 16966
 * after the same one-byte spacing.
 */
@ResourceContentHash(-1351557224)
internal val Res.string.result_submitted_waiting_for_platform_re: StringResource by lazy { StringResource("string:result_submitted_waiting_for_platform_re", "result_submitted_waiting_for_platform_re", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 16853, 112))) }

@InternalResourceApi
internal fun _collectJvmMainString11Resources(map: MutableMap<String, StringResource>) {
  // Each put reads its property, so this is where the property's lazy block first runs if nothing
  // has read it before.
  map.put("profit_share", Res.string.profit_share)
  map.put("proposed_answer_a", Res.string.proposed_answer_a)
  map.put("push_has_no_registration_endpoint_yet_so", Res.string.push_has_no_registration_endpoint_yet_so)
  map.put("qr_code_of_the_address", Res.string.qr_code_of_the_address)
  map.put("range", Res.string.range)
  map.put("range_ec92", Res.string.range_ec92)
  map.put("ranking", Res.string.ranking)
  map.put("reached", Res.string.reached)
  map.put("reached_0460", Res.string.reached_0460)
  map.put("reached_current", Res.string.reached_current)
  map.put("reached_date", Res.string.reached_date)
  map.put("reached_date_73c3", Res.string.reached_date_73c3)
  map.put("received", Res.string.received)
  map.put("recent_deposits", Res.string.recent_deposits)
  map.put("recent_wins", Res.string.recent_wins)
  map.put("recent_withdrawals", Res.string.recent_withdrawals)
  map.put("red_for_up_green_for_down", Res.string.red_for_up_green_for_down)
  map.put("relative_strength_index", Res.string.relative_strength_index)
  map.put("remove", Res.string.remove)
  map.put("report", Res.string.report)
  map.put("requirement", Res.string.requirement)
  map.put("resend_verification_email", Res.string.resend_verification_email)
  map.put("reset", Res.string.reset)
  map.put("reset_demo_funds", Res.string.reset_demo_funds)
  map.put("resolved", Res.string.resolved)
  // Last registration. After it, the map holds all twenty-six names from this file alongside
  // whatever the caller had already put there.
  map.put("result_submitted_waiting_for_platform_re", Res.string.result_submitted_waiting_for_platform_re)
}
