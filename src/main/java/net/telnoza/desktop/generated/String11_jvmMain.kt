@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

@ResourceContentHash(1772689870)
internal val Res.string.reached: StringResource by lazy { StringResource("string:reached", "reached", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12867, 27))) }

@ResourceContentHash(-610028418)
internal val Res.string.reached_0460: StringResource by lazy { StringResource("string:reached_0460", "reached_0460", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12691, 36))) }

@ResourceContentHash(-2066596491)
internal val Res.string.reached_current: StringResource by lazy { StringResource("string:reached_current", "reached_current", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12728, 47))) }

@ResourceContentHash(-814383161)
internal val Res.string.reached_date: StringResource by lazy { StringResource("string:reached_date", "reached_date", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12826, 40))) }

@ResourceContentHash(-700691215)
internal val Res.string.reached_date_73c3: StringResource by lazy { StringResource("string:reached_date_73c3", "reached_date_73c3", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12776, 49))) }

@ResourceContentHash(-1560536744)
internal val Res.string.received: StringResource by lazy { StringResource("string:received", "received", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12895, 28))) }

@ResourceContentHash(-1446575253)
internal val Res.string.recent_wins: StringResource by lazy { StringResource("string:recent_wins", "recent_wins", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12924, 35))) }

@ResourceContentHash(-630991687)
internal val Res.string.relative_strength_index: StringResource by lazy { StringResource("string:relative_strength_index", "relative_strength_index", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12960, 63))) }

@ResourceContentHash(-1659116615)
internal val Res.string.remove: StringResource by lazy { StringResource("string:remove", "remove", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13024, 22))) }

@ResourceContentHash(1834923914)
internal val Res.string.requirement: StringResource by lazy { StringResource("string:requirement", "requirement", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13047, 35))) }

@ResourceContentHash(79651319)
internal val Res.string.resend_verification_email: StringResource by lazy { StringResource("string:resend_verification_email", "resend_verification_email", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13083, 69))) }

@ResourceContentHash(-1786771601)
internal val Res.string.resolved: StringResource by lazy { StringResource("string:resolved", "resolved", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13153, 28))) }

@ResourceContentHash(-1351557224)
internal val Res.string.result_submitted_waiting_for_platform_re: StringResource by lazy { StringResource("string:result_submitted_waiting_for_platform_re", "result_submitted_waiting_for_platform_re", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13182, 112))) }

@ResourceContentHash(-1721829073)
internal val Res.string.retry: StringResource by lazy { StringResource("string:retry", "retry", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13295, 21))) }

@ResourceContentHash(-1871173858)
internal val Res.string.reviewer_s_note: StringResource by lazy { StringResource("string:reviewer_s_note", "reviewer_s_note", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13317, 43))) }

@ResourceContentHash(1413019544)
internal val Res.string.rises_to: StringResource by lazy { StringResource("string:rises_to", "rises_to", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13361, 28))) }

@ResourceContentHash(2636903)
internal val Res.string.roi: StringResource by lazy { StringResource("string:roi", "roi", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13390, 15))) }

@ResourceContentHash(361031356)
internal val Res.string.rsi_length: StringResource by lazy { StringResource("string:rsi_length", "rsi_length", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13406, 34))) }

@ResourceContentHash(-1433307529)
internal val Res.string.s_10_seconds_before_expiry: StringResource by lazy { StringResource("string:s_10_seconds_before_expiry", "s_10_seconds_before_expiry", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13441, 66))) }

@ResourceContentHash(-905329352)
internal val Res.string.s_1_step_left_to_verify_your_identity: StringResource by lazy { StringResource("string:s_1_step_left_to_verify_your_identity", "s_1_step_left_to_verify_your_identity", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13508, 93))) }

@ResourceContentHash(866837173)
internal val Res.string.s_2_steps_left_to_verify_your_identity: StringResource by lazy { StringResource("string:s_2_steps_left_to_verify_your_identity", "s_2_steps_left_to_verify_your_identity", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 13602, 94))) }

@InternalResourceApi
internal fun _collectJvmMainString11Resources(map: MutableMap<String, StringResource>) {
  map.put("reached", Res.string.reached)
  map.put("reached_0460", Res.string.reached_0460)
  map.put("reached_current", Res.string.reached_current)
  map.put("reached_date", Res.string.reached_date)
  map.put("reached_date_73c3", Res.string.reached_date_73c3)
  map.put("received", Res.string.received)
  map.put("recent_wins", Res.string.recent_wins)
  map.put("relative_strength_index", Res.string.relative_strength_index)
  map.put("remove", Res.string.remove)
  map.put("requirement", Res.string.requirement)
  map.put("resend_verification_email", Res.string.resend_verification_email)
  map.put("resolved", Res.string.resolved)
  map.put("result_submitted_waiting_for_platform_re", Res.string.result_submitted_waiting_for_platform_re)
  map.put("retry", Res.string.retry)
  map.put("reviewer_s_note", Res.string.reviewer_s_note)
  map.put("rises_to", Res.string.rises_to)
  map.put("roi", Res.string.roi)
  map.put("rsi_length", Res.string.rsi_length)
  map.put("s_10_seconds_before_expiry", Res.string.s_10_seconds_before_expiry)
  map.put("s_1_step_left_to_verify_your_identity", Res.string.s_1_step_left_to_verify_your_identity)
  map.put("s_2_steps_left_to_verify_your_identity", Res.string.s_2_steps_left_to_verify_your_identity)
}
