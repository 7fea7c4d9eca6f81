/*
 * Declares lazily built extension properties on Res.string that hold the StringResource handles
 * for keys from multiplier to no_open_predictions_yet, in name order. It also declares a collector
 * that registers those handles in a caller's map by name. Each handle records only where its text
 * lives: one byte range in the jvmMain strings .cvr file under the package's composeResources
 * folder, with no qualifiers. Nothing is read from that file here; the Compose resources library
 * loads and decodes the text when a StringResource is used. The collector reads every property, so
 * calling it builds all of this file's handles at once.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Prefix shared by every item path in this file. Joined with values/strings.jvmMain.cvr it gives
 * composeResources/net.telnoza.desktop.generated/values/strings.jvmMain.cvr. Because it is private
 * to this file, String9_jvmMain.kt declares the same value separately.
 */
private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

/**
 * The first argument is the id, "string:" plus the key, and the second is the key that the
 * collector below maps to this handle. The single ResourceItem has an empty qualifier set and
 * covers bytes 11301 to 11334 of the .cvr file (offset 11301, size 34). by lazy builds the object
 * on first read and returns the same instance after that, using Kotlin's default synchronized
 * initialization.
 */
@ResourceContentHash(1656614648)
internal val Res.string.multiplier: StringResource by lazy { StringResource("string:multiplier", "multiplier", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11301, 34))) }

/**
 * Offsets follow one another with a one-byte gap: the previous item starts at 11301 with size 34,
 * so it ends at 11334 and this one starts at 11336.
 */
@ResourceContentHash(1365337329)
internal val Res.string.my_copies: StringResource by lazy { StringResource("string:my_copies", "my_copies", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11336, 29))) }

@ResourceContentHash(228128425)
internal val Res.string.my_profit_share: StringResource by lazy { StringResource("string:my_profit_share", "my_profit_share", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11366, 43))) }

@ResourceContentHash(1286970080)
internal val Res.string.my_tickets: StringResource by lazy { StringResource("string:my_tickets", "my_tickets", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11410, 34))) }

@ResourceContentHash(370999682)
internal val Res.string.n_days_ago: StringResource by lazy { StringResource("string:n_days_ago", "n_days_ago", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11445, 34))) }

@ResourceContentHash(1706169756)
internal val Res.string.n_hours_ago: StringResource by lazy { StringResource("string:n_hours_ago", "n_hours_ago", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11480, 39))) }

@ResourceContentHash(279940572)
internal val Res.string.n_minutes_ago: StringResource by lazy { StringResource("string:n_minutes_ago", "n_minutes_ago", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11520, 41))) }

@ResourceContentHash(-716134715)
internal val Res.string.name_on_the_document: StringResource by lazy { StringResource("string:name_on_the_document", "name_on_the_document", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11562, 56))) }

@ResourceContentHash(1435672529)
internal val Res.string.national_id: StringResource by lazy { StringResource("string:national_id", "national_id", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11619, 35))) }

@ResourceContentHash(747776753)
internal val Res.string.net_deposits_of_amt: StringResource by lazy { StringResource("string:net_deposits_of_amt", "net_deposits_of_amt", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11655, 55))) }

/**
 * This is the longest range in this file: 124 bytes from 11711, ending at 11834, so network_net
 * starts at 11836.
 */
@ResourceContentHash(-107533266)
internal val Res.string.net_deposits_total_deposits_minus_approv: StringResource by lazy { StringResource("string:net_deposits_total_deposits_minus_approv", "net_deposits_total_deposits_minus_approv", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11711, 124))) }

@ResourceContentHash(-1884024217)
internal val Res.string.network_net: StringResource by lazy { StringResource("string:network_net", "network_net", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11836, 39))) }

@ResourceContentHash(2609910)
internal val Res.string.new_posts: StringResource by lazy { StringResource("string:new_posts", "new_posts", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11876, 21))) }

@ResourceContentHash(-1749032583)
internal val Res.string.new_tab: StringResource by lazy { StringResource("string:new_tab", "new_tab", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11898, 27))) }

@ResourceContentHash(413727777)
internal val Res.string.new_ticket: StringResource by lazy { StringResource("string:new_ticket", "new_ticket", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11926, 34))) }

@ResourceContentHash(-2049256786)
internal val Res.string.next_symbol: StringResource by lazy { StringResource("string:next_symbol", "next_symbol", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11961, 35))) }

@ResourceContentHash(-509537606)
internal val Res.string.next_tier_name_payout_pct: StringResource by lazy { StringResource("string:next_tier_name_payout_pct", "next_tier_name_payout_pct", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 11997, 77))) }

@ResourceContentHash(-1876262687)
internal val Res.string.no_activity_yet: StringResource by lazy { StringResource("string:no_activity_yet", "no_activity_yet", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12075, 43))) }

@ResourceContentHash(1643120097)
internal val Res.string.no_address_found_in_that_image: StringResource by lazy { StringResource("string:no_address_found_in_that_image", "no_address_found_in_that_image", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12119, 82))) }

@ResourceContentHash(1194316797)
internal val Res.string.no_alerts_set_for_this_market_yet: StringResource by lazy { StringResource("string:no_alerts_set_for_this_market_yet", "no_alerts_set_for_this_market_yet", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12202, 85))) }

@ResourceContentHash(703861853)
internal val Res.string.no_contracts_yet: StringResource by lazy { StringResource("string:no_contracts_yet", "no_contracts_yet", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12288, 48))) }

@ResourceContentHash(48832757)
internal val Res.string.no_copies_yet: StringResource by lazy { StringResource("string:no_copies_yet", "no_copies_yet", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12337, 57))) }

@ResourceContentHash(-448006957)
internal val Res.string.no_deposits_yet: StringResource by lazy { StringResource("string:no_deposits_yet", "no_deposits_yet", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12395, 43))) }

@ResourceContentHash(924727197)
internal val Res.string.no_matching_symbol: StringResource by lazy { StringResource("string:no_matching_symbol", "no_matching_symbol", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12439, 50))) }

@ResourceContentHash(553743741)
internal val Res.string.no_matching_traders: StringResource by lazy { StringResource("string:no_matching_traders", "no_matching_traders", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12490, 55))) }

/**
 * This is the last range here: 12546 plus 63 bytes ends at 12608. String9_jvmMain.kt starts
 * no_results at 12610, so the two files index one continuous .cvr file.
 */
@ResourceContentHash(1666666267)
internal val Res.string.no_open_predictions_yet: StringResource by lazy { StringResource("string:no_open_predictions_yet", "no_open_predictions_yet", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 12546, 63))) }

@InternalResourceApi
internal fun _collectJvmMainString8Resources(map: MutableMap<String, StringResource>) {
  // Reading the property here triggers its lazy initializer, so after the call every handle in
  // this file has been built, even ones never shown.
  map.put("multiplier", Res.string.multiplier)
  map.put("my_copies", Res.string.my_copies)
  map.put("my_profit_share", Res.string.my_profit_share)
  map.put("my_tickets", Res.string.my_tickets)
  map.put("n_days_ago", Res.string.n_days_ago)
  map.put("n_hours_ago", Res.string.n_hours_ago)
  map.put("n_minutes_ago", Res.string.n_minutes_ago)
  map.put("name_on_the_document", Res.string.name_on_the_document)
  map.put("national_id", Res.string.national_id)
  map.put("net_deposits_of_amt", Res.string.net_deposits_of_amt)
  // put replaces any value already stored under the same key, so if two collectors used one key
  // the later call would win. In this file each of the 26 keys appears once.
  map.put("net_deposits_total_deposits_minus_approv", Res.string.net_deposits_total_deposits_minus_approv)
  map.put("network_net", Res.string.network_net)
  map.put("new_posts", Res.string.new_posts)
  map.put("new_tab", Res.string.new_tab)
  map.put("new_ticket", Res.string.new_ticket)
  map.put("next_symbol", Res.string.next_symbol)
  map.put("next_tier_name_payout_pct", Res.string.next_tier_name_payout_pct)
  map.put("no_activity_yet", Res.string.no_activity_yet)
  map.put("no_address_found_in_that_image", Res.string.no_address_found_in_that_image)
  map.put("no_alerts_set_for_this_market_yet", Res.string.no_alerts_set_for_this_market_yet)
  map.put("no_contracts_yet", Res.string.no_contracts_yet)
  map.put("no_copies_yet", Res.string.no_copies_yet)
  map.put("no_deposits_yet", Res.string.no_deposits_yet)
  map.put("no_matching_symbol", Res.string.no_matching_symbol)
  map.put("no_matching_traders", Res.string.no_matching_traders)
  // Each put's key equals the second StringResource argument of the property it stores, so a
  // lookup by that name returns the same instance as reading Res.string directly.
  map.put("no_open_predictions_yet", Res.string.no_open_predictions_yet)
}
