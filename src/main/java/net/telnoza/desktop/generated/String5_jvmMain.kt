@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

@ResourceContentHash(-553466603)
internal val Res.string.expired: StringResource by lazy { StringResource("string:expired", "expired", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6076, 27))) }

@ResourceContentHash(1820360143)
internal val Res.string.expiry: StringResource by lazy { StringResource("string:expiry", "expiry", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6250, 22))) }

@ResourceContentHash(-17042842)
internal val Res.string.expiry_reminder: StringResource by lazy { StringResource("string:expiry_reminder", "expiry_reminder", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6104, 43))) }

@ResourceContentHash(-232228619)
internal val Res.string.expiry_yyyy_mm_dd_leave_empty_if_none: StringResource by lazy { StringResource("string:expiry_yyyy_mm_dd_leave_empty_if_none", "expiry_yyyy_mm_dd_leave_empty_if_none", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6148, 101))) }

@ResourceContentHash(1492587171)
internal val Res.string.exponential_moving_average: StringResource by lazy { StringResource("string:exponential_moving_average", "exponential_moving_average", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6273, 70))) }

@ResourceContentHash(-1361443192)
internal val Res.string.falls_to: StringResource by lazy { StringResource("string:falls_to", "falls_to", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6344, 28))) }

@ResourceContentHash(1597856590)
internal val Res.string.fast_length: StringResource by lazy { StringResource("string:fast_length", "fast_length", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6373, 35))) }

@ResourceContentHash(-511859625)
internal val Res.string.favorites_only: StringResource by lazy { StringResource("string:favorites_only", "favorites_only", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6409, 42))) }

@ResourceContentHash(2550385)
internal val Res.string.fee: StringResource by lazy { StringResource("string:fee", "fee", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6452, 15))) }

@ResourceContentHash(730969982)
internal val Res.string.fill_in_the_email_and_password_to_sign_i: StringResource by lazy { StringResource("string:fill_in_the_email_and_password_to_sign_i", "fill_in_the_email_and_password_to_sign_i", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6468, 104))) }

@ResourceContentHash(374439359)
internal val Res.string.fill_reports: StringResource by lazy { StringResource("string:fill_reports", "fill_reports", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6573, 36))) }

@ResourceContentHash(1248458258)
internal val Res.string.filled_alongside_the_people_you_follow: StringResource by lazy { StringResource("string:filled_alongside_the_people_you_follow", "filled_alongside_the_people_you_follow", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6610, 98))) }

@ResourceContentHash(-940207367)
internal val Res.string.fixed_return: StringResource by lazy { StringResource("string:fixed_return", "fixed_return", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6709, 36))) }

@ResourceContentHash(-1347820126)
internal val Res.string.followers: StringResource by lazy { StringResource("string:followers", "followers", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6781, 29))) }

@ResourceContentHash(-1347820126)
internal val Res.string.followers_6cea: StringResource by lazy { StringResource("string:followers_6cea", "followers_6cea", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6746, 34))) }

@ResourceContentHash(-1347613213)
internal val Res.string.following: StringResource by lazy { StringResource("string:following", "following", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6811, 29))) }

@ResourceContentHash(-1704371719)
internal val Res.string.funds: StringResource by lazy { StringResource("string:funds", "funds", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6841, 21))) }

@ResourceContentHash(1472223394)
internal val Res.string.google_sign_in_failed: StringResource by lazy { StringResource("string:google_sign_in_failed", "google_sign_in_failed", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6863, 57))) }

@ResourceContentHash(1448454308)
internal val Res.string.google_sign_in_is_off_on_this_server: StringResource by lazy { StringResource("string:google_sign_in_is_off_on_this_server", "google_sign_in_is_off_on_this_server", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6921, 92))) }

@ResourceContentHash(890160343)
internal val Res.string.google_sign_in_on_desktop_needs_the_syst: StringResource by lazy { StringResource("string:google_sign_in_on_desktop_needs_the_syst", "google_sign_in_on_desktop_needs_the_syst", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7014, 156))) }

@ResourceContentHash(2027054384)
internal val Res.string.heikin_ashi: StringResource by lazy { StringResource("string:heikin_ashi", "heikin_ashi", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7171, 35))) }

@InternalResourceApi
internal fun _collectJvmMainString5Resources(map: MutableMap<String, StringResource>) {
  map.put("expired", Res.string.expired)
  map.put("expiry", Res.string.expiry)
  map.put("expiry_reminder", Res.string.expiry_reminder)
  map.put("expiry_yyyy_mm_dd_leave_empty_if_none", Res.string.expiry_yyyy_mm_dd_leave_empty_if_none)
  map.put("exponential_moving_average", Res.string.exponential_moving_average)
  map.put("falls_to", Res.string.falls_to)
  map.put("fast_length", Res.string.fast_length)
  map.put("favorites_only", Res.string.favorites_only)
  map.put("fee", Res.string.fee)
  map.put("fill_in_the_email_and_password_to_sign_i", Res.string.fill_in_the_email_and_password_to_sign_i)
  map.put("fill_reports", Res.string.fill_reports)
  map.put("filled_alongside_the_people_you_follow", Res.string.filled_alongside_the_people_you_follow)
  map.put("fixed_return", Res.string.fixed_return)
  map.put("followers", Res.string.followers)
  map.put("followers_6cea", Res.string.followers_6cea)
  map.put("following", Res.string.following)
  map.put("funds", Res.string.funds)
  map.put("google_sign_in_failed", Res.string.google_sign_in_failed)
  map.put("google_sign_in_is_off_on_this_server", Res.string.google_sign_in_is_off_on_this_server)
  map.put("google_sign_in_on_desktop_needs_the_syst", Res.string.google_sign_in_on_desktop_needs_the_syst)
  map.put("heikin_ashi", Res.string.heikin_ashi)
}
