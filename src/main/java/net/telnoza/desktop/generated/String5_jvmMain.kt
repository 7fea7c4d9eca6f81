/*
 * Builds StringResource handles for the keys from email_magic_link to from_clipboard, plus a
 * collector that loads all of them into a caller's map. Each handle is a lazy descriptor of one
 * byte range in the shared strings.jvmMain.cvr. The pattern matches the neighbouring string files:
 * the path prefix comes from the private MD constant, and each key has one unqualified
 * ResourceItem. Because of the lazy delegate, nothing is allocated until a property is first read
 * or the collector runs.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * This constant is file-private, so it cannot be shared with the sibling files. Keeping its value
 * equal to theirs is what makes every entry point at the same .cvr path.
 */
private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

/**
 * This range covers bytes 7187 through 7234 (48 bytes). It fills the gap in String4's run between
 * edit_your_bio, which ends at 7186, and email, which starts at 7236.
 */
@ResourceContentHash(1098046259)
internal val Res.string.email_magic_link: StringResource by lazy { StringResource("string:email_magic_link", "email_magic_link", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7187, 48))) }

/**
 * end_chat starts at 7258, one byte past the end of String4's email (7236 + 21 = 7257).
 */
@ResourceContentHash(1927200325)
internal val Res.string.end_chat: StringResource by lazy { StringResource("string:end_chat", "end_chat", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7258, 28))) }

@ResourceContentHash(-811815993)
internal val Res.string.enter_a_target_price: StringResource by lazy { StringResource("string:enter_a_target_price", "enter_a_target_price", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7287, 56))) }

@ResourceContentHash(-1307713740)
internal val Res.string.enter_your_email_above_first_then_tap_fo: StringResource by lazy { StringResource("string:enter_your_email_above_first_then_tap_fo", "enter_your_email_above_first_then_tap_fo", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7344, 128))) }

@ResourceContentHash(-553466603)
internal val Res.string.expired: StringResource by lazy { StringResource("string:expired", "expired", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7473, 27))) }

/**
 * expiry starts at 7845, after its longer expiry_ siblings. The last of those,
 * expiry_yyyy_mm_dd_leave_empty_if_none, ends at 7743 + 101 = 7844.
 */
@ResourceContentHash(1820360143)
internal val Res.string.expiry: StringResource by lazy { StringResource("string:expiry", "expiry", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7845, 22))) }

@ResourceContentHash(-1466448531)
internal val Res.string.expiry_closed_next_selected: StringResource by lazy { StringResource("string:expiry_closed_next_selected", "expiry_closed_next_selected", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7501, 103))) }

@ResourceContentHash(-17042842)
internal val Res.string.expiry_reminder: StringResource by lazy { StringResource("string:expiry_reminder", "expiry_reminder", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7605, 43))) }

@ResourceContentHash(1787109401)
internal val Res.string.expiry_slot_changed_pick_it_again: StringResource by lazy { StringResource("string:expiry_slot_changed_pick_it_again", "expiry_slot_changed_pick_it_again", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7649, 93))) }

@ResourceContentHash(-232228619)
internal val Res.string.expiry_yyyy_mm_dd_leave_empty_if_none: StringResource by lazy { StringResource("string:expiry_yyyy_mm_dd_leave_empty_if_none", "expiry_yyyy_mm_dd_leave_empty_if_none", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7743, 101))) }

@ResourceContentHash(1492587171)
internal val Res.string.exponential_moving_average: StringResource by lazy { StringResource("string:exponential_moving_average", "exponential_moving_average", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7868, 70))) }

@ResourceContentHash(904794463)
internal val Res.string.export_csv: StringResource by lazy { StringResource("string:export_csv", "export_csv", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7939, 34))) }

@ResourceContentHash(-1361443192)
internal val Res.string.falls_to: StringResource by lazy { StringResource("string:falls_to", "falls_to", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7974, 28))) }

@ResourceContentHash(1597856590)
internal val Res.string.fast_length: StringResource by lazy { StringResource("string:fast_length", "fast_length", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 8003, 35))) }

@ResourceContentHash(-511859625)
internal val Res.string.favorites_only: StringResource by lazy { StringResource("string:favorites_only", "favorites_only", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 8039, 42))) }

/**
 * fee has a 15-byte range, the shortest in this file. Lengths differ from entry to entry, so each
 * range must be read with its own stored size.
 */
@ResourceContentHash(2550385)
internal val Res.string.fee: StringResource by lazy { StringResource("string:fee", "fee", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 8082, 15))) }

@ResourceContentHash(730969982)
internal val Res.string.fill_in_the_email_and_password_to_sign_i: StringResource by lazy { StringResource("string:fill_in_the_email_and_password_to_sign_i", "fill_in_the_email_and_password_to_sign_i", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 8098, 104))) }

@ResourceContentHash(374439359)
internal val Res.string.fill_reports: StringResource by lazy { StringResource("string:fill_reports", "fill_reports", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 8203, 36))) }

@ResourceContentHash(1248458258)
internal val Res.string.filled_alongside_the_people_you_follow: StringResource by lazy { StringResource("string:filled_alongside_the_people_you_follow", "filled_alongside_the_people_you_follow", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 8240, 98))) }

@ResourceContentHash(-66842886)
internal val Res.string.filled_from_the_qr_code: StringResource by lazy { StringResource("string:filled_from_the_qr_code", "filled_from_the_qr_code", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 8339, 95))) }

@ResourceContentHash(-940207367)
internal val Res.string.fixed_return: StringResource by lazy { StringResource("string:fixed_return", "fixed_return", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 8435, 36))) }

/**
 * followers and followers_6cea carry the same ResourceContentHash value (-1347820126), yet they
 * point at different ranges. followers_6cea comes first, at 8472 for 34 bytes. followers follows
 * at 8507 for 29 bytes. They remain separate properties, separate StringResource instances and
 * separate map entries.
 */
@ResourceContentHash(-1347820126)
internal val Res.string.followers: StringResource by lazy { StringResource("string:followers", "followers", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 8507, 29))) }

@ResourceContentHash(-1347820126)
internal val Res.string.followers_6cea: StringResource by lazy { StringResource("string:followers_6cea", "followers_6cea", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 8472, 34))) }

@ResourceContentHash(-1347613213)
internal val Res.string.following: StringResource by lazy { StringResource("string:following", "following", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 8537, 29))) }

@ResourceContentHash(-594574083)
internal val Res.string.forgot_password: StringResource by lazy { StringResource("string:forgot_password", "forgot_password", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 8567, 47))) }

/**
 * This is the last key of this file, and its range ends at 8615 + 42 = 8657. The keys continue
 * alphabetically into String6_jvmMain.kt, whose first key, from_qr_image, starts at 8658.
 */
@ResourceContentHash(1302585354)
internal val Res.string.from_clipboard: StringResource by lazy { StringResource("string:from_clipboard", "from_clipboard", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 8615, 42))) }

/**
 * Copies all 26 handles into the caller's map under their plain keys. Each put is the first read
 * for any property not yet touched, so after this call every StringResource in this file exists.
 * Because the marker annotation sits on the function, callers must opt in to InternalResourceApi.
 */
@InternalResourceApi
internal fun _collectJvmMainString5Resources(map: MutableMap<String, StringResource>) {
  map.put("email_magic_link", Res.string.email_magic_link)
  map.put("end_chat", Res.string.end_chat)
  map.put("enter_a_target_price", Res.string.enter_a_target_price)
  map.put("enter_your_email_above_first_then_tap_fo", Res.string.enter_your_email_above_first_then_tap_fo)
  map.put("expired", Res.string.expired)
  map.put("expiry", Res.string.expiry)
  map.put("expiry_closed_next_selected", Res.string.expiry_closed_next_selected)
  map.put("expiry_reminder", Res.string.expiry_reminder)
  map.put("expiry_slot_changed_pick_it_again", Res.string.expiry_slot_changed_pick_it_again)
  map.put("expiry_yyyy_mm_dd_leave_empty_if_none", Res.string.expiry_yyyy_mm_dd_leave_empty_if_none)
  map.put("exponential_moving_average", Res.string.exponential_moving_average)
  map.put("export_csv", Res.string.export_csv)
  map.put("falls_to", Res.string.falls_to)
  map.put("fast_length", Res.string.fast_length)
  map.put("favorites_only", Res.string.favorites_only)
  map.put("fee", Res.string.fee)
  map.put("fill_in_the_email_and_password_to_sign_i", Res.string.fill_in_the_email_and_password_to_sign_i)
  map.put("fill_reports", Res.string.fill_reports)
  map.put("filled_alongside_the_people_you_follow", Res.string.filled_alongside_the_people_you_follow)
  map.put("filled_from_the_qr_code", Res.string.filled_from_the_qr_code)
  map.put("fixed_return", Res.string.fixed_return)
  map.put("followers", Res.string.followers)
  map.put("followers_6cea", Res.string.followers_6cea)
  map.put("following", Res.string.following)
  map.put("forgot_password", Res.string.forgot_password)
  map.put("from_clipboard", Res.string.from_clipboard)
}
