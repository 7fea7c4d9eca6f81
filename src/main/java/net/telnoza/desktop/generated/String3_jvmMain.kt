/*
 * Declares the third batch of lazily created string resources and a function that adds them to a
 * shared key-to-resource map. Each extension property on Res.string builds a StringResource on
 * first read and caches it in its lazy delegate. That resource points at one ResourceItem with no
 * qualifiers, which is a byte range given by offset and length inside the shared strings file
 * under MD. _collectJvmMainString3Resources reads each of the 26 properties in turn, which builds
 * any that are not built yet, and stores them by key. This lets code resolve a string from its
 * text key alone.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * The constant is private to this file, so its name does not clash with the matching constants in
 * the other two batches. Every entry below resolves to the same values/strings.jvmMain.cvr path.
 */
private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

/**
 * This range, bytes 4085 through 4125, lies inside the span of the second batch, between compare
 * (ending 4083) and confirm (starting 4127). The batches follow key order, not byte order.
 */
@ResourceContentHash(2073567210)
internal val Res.string.confirm_order: StringResource by lazy { StringResource("string:confirm_order", "confirm_order", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 4085, 41))) }

/**
 * The length of 172 covers bytes 4155 through 4326. This starts one byte after confirm ends at
 * 4153, and contact_support_902a follows at 4328.
 */
@ResourceContentHash(-801327332)
internal val Res.string.connection_not_secure_so_it_was_cut_some: StringResource by lazy { StringResource("string:connection_not_secure_so_it_was_cut_some", "connection_not_secure_so_it_was_cut_some", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 4155, 172))) }

/**
 * The hex-looking suffix is part of the key. Id, key, property name and the map key in the
 * collector must all carry it unchanged.
 */
@ResourceContentHash(2090083227)
internal val Res.string.contact_support_902a: StringResource by lazy { StringResource("string:contact_support_902a", "contact_support_902a", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 4328, 48))) }

@ResourceContentHash(498099215)
internal val Res.string.continue_with_apple: StringResource by lazy { StringResource("string:continue_with_apple", "continue_with_apple", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 4377, 55))) }

@ResourceContentHash(691235082)
internal val Res.string.continue_with_email: StringResource by lazy { StringResource("string:continue_with_email", "continue_with_email", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 4433, 55))) }

@ResourceContentHash(-1811798310)
internal val Res.string.continue_with_google: StringResource by lazy { StringResource("string:continue_with_google", "continue_with_google", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 4489, 56))) }

/**
 * copied is declared before copied_fill, but it is stored after it. copied_fill covers 4546
 * through 4580, and this entry starts at 4582.
 */
@ResourceContentHash(-1691003126)
internal val Res.string.copied: StringResource by lazy { StringResource("string:copied", "copied", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 4582, 22))) }

@ResourceContentHash(-1919484535)
internal val Res.string.copied_fill: StringResource by lazy { StringResource("string:copied_fill", "copied_fill", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 4546, 35))) }

/**
 * copy is placed after every copy_ key in the file. copy_trading_suspended ends at 4868 (4807 + 62
 * − 1), and this entry takes bytes 4870 through 4889.
 */
@ResourceContentHash(-1690890549)
internal val Res.string.copy: StringResource by lazy { StringResource("string:copy", "copy", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 4870, 20))) }

@ResourceContentHash(-225225754)
internal val Res.string.copy_failed: StringResource by lazy { StringResource("string:copy_failed", "copy_failed", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 4605, 55))) }

@ResourceContentHash(-1205714350)
internal val Res.string.copy_quota_usd: StringResource by lazy { StringResource("string:copy_quota_usd", "copy_quota_usd", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 4661, 46))) }

@ResourceContentHash(1541984321)
internal val Res.string.copy_trade: StringResource by lazy { StringResource("string:copy_trade", "copy_trade", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 4708, 34))) }

@ResourceContentHash(1983342909)
internal val Res.string.copy_trading_and_social: StringResource by lazy { StringResource("string:copy_trading_and_social", "copy_trading_and_social", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 4743, 63))) }

@ResourceContentHash(-1760313439)
internal val Res.string.copy_trading_suspended: StringResource by lazy { StringResource("string:copy_trading_suspended", "copy_trading_suspended", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 4807, 62))) }

@ResourceContentHash(2061177607)
internal val Res.string.could_not_create_the_deposit_please_try: StringResource by lazy { StringResource("string:could_not_create_the_deposit_please_try", "could_not_create_the_deposit_please_try", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 4891, 111))) }

@ResourceContentHash(-1174233851)
internal val Res.string.could_not_load_please_try_again_later: StringResource by lazy { StringResource("string:could_not_load_please_try_again_later", "could_not_load_please_try_again_later", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5003, 97))) }

@ResourceContentHash(-301875299)
internal val Res.string.create_deposit: StringResource by lazy { StringResource("string:create_deposit", "create_deposit", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5101, 42))) }

/**
 * The same pattern applies here: the shorter key sits after the longer one that it prefixes.
 * creating_your_deposit_with_the_payment_c ends at 5259, and creating starts at 5261.
 */
@ResourceContentHash(643265463)
internal val Res.string.creating: StringResource by lazy { StringResource("string:creating", "creating", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5261, 32))) }

@ResourceContentHash(-940583956)
internal val Res.string.creating_your_deposit_with_the_payment_c: StringResource by lazy { StringResource("string:creating_your_deposit_with_the_payment_c", "creating_your_deposit_with_the_payment_c", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5144, 116))) }

@ResourceContentHash(1897148958)
internal val Res.string.credited_submitted_on_chain_progress: StringResource by lazy { StringResource("string:credited_submitted_on_chain_progress", "credited_submitted_on_chain_progress", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5294, 96))) }

@ResourceContentHash(-861020306)
internal val Res.string.cumulative_stake_or_loss_hits_a_limit: StringResource by lazy { StringResource("string:cumulative_stake_or_loss_hits_a_limit", "cumulative_stake_or_loss_hits_a_limit", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5391, 97))) }

/**
 * current_tier ends at 5633 (5598 + 36 − 1), so current begins at 5635, even though
 * current_status_s and current_symbol_only are declared between them.
 */
@ResourceContentHash(-1991970709)
internal val Res.string.current: StringResource by lazy { StringResource("string:current", "current", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5635, 27))) }

@ResourceContentHash(-462410113)
internal val Res.string.current_status_s: StringResource by lazy { StringResource("string:current_status_s", "current_status_s", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5489, 52))) }

@ResourceContentHash(1892906537)
internal val Res.string.current_symbol_only: StringResource by lazy { StringResource("string:current_symbol_only", "current_symbol_only", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5542, 55))) }

@ResourceContentHash(-184832908)
internal val Res.string.current_tier: StringResource by lazy { StringResource("string:current_tier", "current_tier", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5598, 36))) }

/**
 * This is the last entry of all three batches. It ends at byte 5684 (5663 + 22 − 1).
 */
@ResourceContentHash(29589604)
internal val Res.string.custom: StringResource by lazy { StringResource("string:custom", "custom", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5663, 22))) }

/**
 * This has the same opt-in requirement as the other collectors. It only adds to the map it is
 * given and never clears that map.
 */
@InternalResourceApi
internal fun _collectJvmMainString3Resources(map: MutableMap<String, StringResource>) {
  // Reading each property here builds its StringResource the first time. Later calls receive the
  // cached instance, so the map holds the same objects that direct property reads return.
  map.put("confirm_order", Res.string.confirm_order)
  map.put("connection_not_secure_so_it_was_cut_some", Res.string.connection_not_secure_so_it_was_cut_some)
  map.put("contact_support_902a", Res.string.contact_support_902a)
  map.put("continue_with_apple", Res.string.continue_with_apple)
  map.put("continue_with_email", Res.string.continue_with_email)
  map.put("continue_with_google", Res.string.continue_with_google)
  map.put("copied", Res.string.copied)
  map.put("copied_fill", Res.string.copied_fill)
  map.put("copy", Res.string.copy)
  map.put("copy_failed", Res.string.copy_failed)
  map.put("copy_quota_usd", Res.string.copy_quota_usd)
  map.put("copy_trade", Res.string.copy_trade)
  map.put("copy_trading_and_social", Res.string.copy_trading_and_social)
  map.put("copy_trading_suspended", Res.string.copy_trading_suspended)
  map.put("could_not_create_the_deposit_please_try", Res.string.could_not_create_the_deposit_please_try)
  map.put("could_not_load_please_try_again_later", Res.string.could_not_load_please_try_again_later)
  map.put("create_deposit", Res.string.create_deposit)
  map.put("creating", Res.string.creating)
  map.put("creating_your_deposit_with_the_payment_c", Res.string.creating_your_deposit_with_the_payment_c)
  map.put("credited_submitted_on_chain_progress", Res.string.credited_submitted_on_chain_progress)
  map.put("cumulative_stake_or_loss_hits_a_limit", Res.string.cumulative_stake_or_loss_hits_a_limit)
  map.put("current", Res.string.current)
  map.put("current_status_s", Res.string.current_status_s)
  map.put("current_symbol_only", Res.string.current_symbol_only)
  map.put("current_tier", Res.string.current_tier)
  // After this line the map holds all 26 keys of this batch. Any earlier value under one of these
  // keys has been replaced.
  map.put("custom", Res.string.custom)
}
