/*
 * Builds one lazily created StringResource per text key, each pointing at a byte range inside the
 * shared strings.jvmMain.cvr file, plus a collector that puts all of them into a caller-supplied
 * map under their keys. A property creates its object on first read and returns that cached
 * instance after that. Calling the collector reads every property, so it forces all of them to be
 * built. The file-level opt-in lets the declarations here use API marked InternalResourceApi
 * without annotating each one. The collector still carries that marker itself, so code that calls
 * it must opt in as well.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Directory prefix of the resource path. Every ResourceItem below appends
 * values/strings.jvmMain.cvr to it, so every entry reads the same file. It is private, so the
 * String10 file keeps its own identical copy, and a change here does not reach that file.
 */
private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

/**
 * Every entry follows this pattern. The id is the key with a string: prefix. The single
 * ResourceItem has an empty qualifier set, so no variant is chosen by locale here. Its two numbers
 * are the byte offset and the byte length in the .cvr file. For this key the read covers bytes 10
 * through 59 (10 + 50 = 60). The next entry starts at 61, leaving one byte between ranges. The
 * hash annotation value is carried as given and is not used by anything shown.
 */
@ResourceContentHash(-536218376)
internal val Res.string.Describe_the_issue: StringResource by lazy { StringResource("string:Describe_the_issue", "Describe_the_issue", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 10, 50))) }

/**
 * Covers bytes 61 to 88. The ranges are packed with one-byte gaps, so changing a length without
 * shifting the later offsets would make neighbours overlap or read into each other's text.
 */
@ResourceContentHash(-1240678141)
internal val Res.string.Optional: StringResource by lazy { StringResource("string:Optional", "Optional", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 61, 28))) }

@ResourceContentHash(-232110426)
internal val Res.string.Related_ticket_or_link: StringResource by lazy { StringResource("string:Related_ticket_or_link", "Related_ticket_or_link", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 90, 62))) }

@ResourceContentHash(1813438755)
internal val Res.string.Send: StringResource by lazy { StringResource("string:Send", "Send", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 153, 20))) }

@ResourceContentHash(-1821951602)
internal val Res.string.Subject: StringResource by lazy { StringResource("string:Subject", "Subject", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 174, 27))) }

@ResourceContentHash(-326809906)
internal val Res.string.Support_will_never_ask_for_your_password: StringResource by lazy { StringResource("string:Support_will_never_ask_for_your_password", "Support_will_never_ask_for_your_password", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 202, 104))) }

@ResourceContentHash(-109178251)
internal val Res.string.Topic: StringResource by lazy { StringResource("string:Topic", "Topic", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 307, 21))) }

/**
 * Byte order in the .cvr file differs from declaration order. This key's range starts at 487,
 * after its _c71a sibling, which covers 329 to 485 (329 + 157 = 486). Only the offsets decide
 * which text is read, not the order of properties in this file.
 */
@ResourceContentHash(-1972606240)
internal val Res.string.a_tier_you_reach_is_kept_and_is_not_lowe: StringResource by lazy { StringResource("string:a_tier_you_reach_is_kept_and_is_not_lowe", "a_tier_you_reach_is_kept_and_is_not_lowe", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 487, 108))) }

@ResourceContentHash(32664608)
internal val Res.string.a_tier_you_reach_is_kept_and_is_not_lowe_c71a: StringResource by lazy { StringResource("string:a_tier_you_reach_is_kept_and_is_not_lowe_c71a", "a_tier_you_reach_is_kept_and_is_not_lowe_c71a", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 329, 157))) }

@ResourceContentHash(529941712)
internal val Res.string.above_the_current_price_notifies_on_the: StringResource by lazy { StringResource("string:above_the_current_price_notifies_on_the", "above_the_current_price_notifies_on_the", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 596, 147))) }

/**
 * The account range (1056 to 1082) comes after account_tier at 962, account_tier_name_payout_pct
 * at 744 and account_verification at 999. The offsets therefore do not rise with the alphabetical
 * key order.
 */
@ResourceContentHash(-1022005265)
internal val Res.string.account: StringResource by lazy { StringResource("string:account", "account", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1056, 27))) }

@ResourceContentHash(-877082120)
internal val Res.string.account_tier: StringResource by lazy { StringResource("string:account_tier", "account_tier", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 962, 36))) }

@ResourceContentHash(-660804523)
internal val Res.string.account_tier_name_payout_pct: StringResource by lazy { StringResource("string:account_tier_name_payout_pct", "account_tier_name_payout_pct", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 744, 84))) }

@ResourceContentHash(92767712)
internal val Res.string.account_tiers_are_not_available_yet_plea: StringResource by lazy { StringResource("string:account_tiers_are_not_available_yet_plea", "account_tiers_are_not_available_yet_plea", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 829, 132))) }

@ResourceContentHash(701160972)
internal val Res.string.account_verification: StringResource by lazy { StringResource("string:account_verification", "account_verification", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 999, 56))) }

@ResourceContentHash(-2007816891)
internal val Res.string.achievements: StringResource by lazy { StringResource("string:achievements", "achievements", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1084, 36))) }

@ResourceContentHash(-1498820765)
internal val Res.string.active_now: StringResource by lazy { StringResource("string:active_now", "active_now", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1121, 34))) }

@ResourceContentHash(1871100427)
internal val Res.string.activity: StringResource by lazy { StringResource("string:activity", "activity", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1281, 28))) }

@ResourceContentHash(-279108804)
internal val Res.string.activity_summary: StringResource by lazy { StringResource("string:activity_summary", "activity_summary", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1156, 124))) }

@ResourceContentHash(1986811818)
internal val Res.string.add_account: StringResource by lazy { StringResource("string:add_account", "add_account", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1310, 35))) }

@ResourceContentHash(513568466)
internal val Res.string.add_address: StringResource by lazy { StringResource("string:add_address", "add_address", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1346, 35))) }

@ResourceContentHash(649866628)
internal val Res.string.add_details_or_reply_to_support: StringResource by lazy { StringResource("string:add_details_or_reply_to_support", "add_details_or_reply_to_support", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1382, 83))) }

@ResourceContentHash(-1932457759)
internal val Res.string.address: StringResource by lazy { StringResource("string:address", "address", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1508, 27))) }

@ResourceContentHash(-820865677)
internal val Res.string.address_saved: StringResource by lazy { StringResource("string:address_saved", "address_saved", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1466, 41))) }

@ResourceContentHash(-1992158842)
internal val Res.string.agent: StringResource by lazy { StringResource("string:agent", "agent", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1536, 21))) }

@ResourceContentHash(-1725417859)
internal val Res.string.ai_assistant: StringResource by lazy { StringResource("string:ai_assistant", "ai_assistant", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 1558, 36))) }

/**
 * Puts each of the 26 properties above into map, using the same key string that the property was
 * declared with. Reading each property runs its lazy initializer, so after the call all 26 objects
 * exist. put replaces any value already under a key. Because each lazy returns its cached
 * instance, calling this twice leaves the same objects in place.
 */
@InternalResourceApi
internal fun _collectJvmMainString0Resources(map: MutableMap<String, StringResource>) {
  // Map keys are the bare key strings, without the string: prefix that the resource id carries.
  map.put("Describe_the_issue", Res.string.Describe_the_issue)
  map.put("Optional", Res.string.Optional)
  map.put("Related_ticket_or_link", Res.string.Related_ticket_or_link)
  map.put("Send", Res.string.Send)
  map.put("Subject", Res.string.Subject)
  map.put("Support_will_never_ask_for_your_password", Res.string.Support_will_never_ask_for_your_password)
  map.put("Topic", Res.string.Topic)
  map.put("a_tier_you_reach_is_kept_and_is_not_lowe", Res.string.a_tier_you_reach_is_kept_and_is_not_lowe)
  map.put("a_tier_you_reach_is_kept_and_is_not_lowe_c71a", Res.string.a_tier_you_reach_is_kept_and_is_not_lowe_c71a)
  map.put("above_the_current_price_notifies_on_the", Res.string.above_the_current_price_notifies_on_the)
  map.put("account", Res.string.account)
  map.put("account_tier", Res.string.account_tier)
  map.put("account_tier_name_payout_pct", Res.string.account_tier_name_payout_pct)
  map.put("account_tiers_are_not_available_yet_plea", Res.string.account_tiers_are_not_available_yet_plea)
  map.put("account_verification", Res.string.account_verification)
  map.put("achievements", Res.string.achievements)
  map.put("active_now", Res.string.active_now)
  map.put("activity", Res.string.activity)
  map.put("activity_summary", Res.string.activity_summary)
  map.put("add_account", Res.string.add_account)
  map.put("add_address", Res.string.add_address)
  map.put("add_details_or_reply_to_support", Res.string.add_details_or_reply_to_support)
  map.put("address", Res.string.address)
  map.put("address_saved", Res.string.address_saved)
  map.put("agent", Res.string.agent)
  // Insertion here follows ASCII key order, with uppercase keys first. That order does not match
  // the byte order in the .cvr file, and nothing in this function depends on it.
  map.put("ai_assistant", Res.string.ai_assistant)
}
