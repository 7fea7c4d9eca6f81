/*
 * Declares the twenty-six string resources from signal_length to support_replied, along with a
 * function that copies them into a map keyed by name. Each is a lazy extension property on
 * Res.string that describes its text as an offset and a length in values/strings.jvmMain.cvr. The
 * byte positions continue those used by the String13 file. A StringResource is built only when its
 * property is first read. _collectJvmMainString14Resources reads each property in turn, so calling
 * it both fills the map and creates every instance. Callers of that function must opt in to
 * InternalResourceApi, which this file does once at file level.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * File-scoped prefix for every path below. The values/ segment is appended without a separator, so
 * the trailing slash here is required.
 */
private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

/**
 * Opens at byte 20118, two after sign_up's last byte (20116) in the String13 file, and covers 41
 * bytes up to 20158.
 */
@ResourceContentHash(-1302175296)
internal val Res.string.signal_length: StringResource by lazy { StringResource("string:signal_length", "signal_length", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20118, 41))) }

@ResourceContentHash(1072624512)
internal val Res.string.signed_in_devices: StringResource by lazy { StringResource("string:signed_in_devices", "signed_in_devices", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20160, 49))) }

@ResourceContentHash(431051069)
internal val Res.string.signed_out_n_devices: StringResource by lazy { StringResource("string:signed_out_n_devices", "signed_out_n_devices", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20210, 60))) }

@ResourceContentHash(-1207783000)
internal val Res.string.signed_out_that_device: StringResource by lazy { StringResource("string:signed_out_that_device", "signed_out_that_device", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20271, 62))) }

@ResourceContentHash(-1854518836)
internal val Res.string.signin_required: StringResource by lazy { StringResource("string:signin_required", "signin_required", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20334, 47))) }

@ResourceContentHash(2113470377)
internal val Res.string.simulate_follow: StringResource by lazy { StringResource("string:simulate_follow", "simulate_follow", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20382, 43))) }

@ResourceContentHash(858429192)
internal val Res.string.six_digit_code: StringResource by lazy { StringResource("string:six_digit_code", "six_digit_code", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20426, 38))) }

@ResourceContentHash(-1250995793)
internal val Res.string.skipped: StringResource by lazy { StringResource("string:skipped", "skipped", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20465, 27))) }

@ResourceContentHash(434402224)
internal val Res.string.slow_length: StringResource by lazy { StringResource("string:slow_length", "slow_length", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20493, 35))) }

@ResourceContentHash(973264657)
internal val Res.string.social: StringResource by lazy { StringResource("string:social", "social", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20529, 22))) }

@ResourceContentHash(-458425736)
internal val Res.string.sold_n_position_for_amt: StringResource by lazy { StringResource("string:sold_n_position_for_amt", "sold_n_position_for_amt", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20552, 67))) }

@ResourceContentHash(987185370)
internal val Res.string.sort: StringResource by lazy { StringResource("string:sort", "sort", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20620, 20))) }

/**
 * stake_8f52 and stake_90af carry equal ResourceContentHash values and equal 26-byte lengths, but
 * their offsets differ: 20641 to 20666 and 20668 to 20693. Each therefore reads its own bytes and
 * gets its own lazy instance.
 */
@ResourceContentHash(-1720352371)
internal val Res.string.stake_8f52: StringResource by lazy { StringResource("string:stake_8f52", "stake_8f52", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20641, 26))) }

@ResourceContentHash(-1720352371)
internal val Res.string.stake_90af: StringResource by lazy { StringResource("string:stake_90af", "stake_90af", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20668, 26))) }

@ResourceContentHash(-829225016)
internal val Res.string.stake_per_bet_usd: StringResource by lazy { StringResource("string:stake_per_bet_usd", "stake_per_bet_usd", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20695, 53))) }

@ResourceContentHash(-1720241764)
internal val Res.string.status: StringResource by lazy { StringResource("string:status", "status", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20749, 22))) }

@ResourceContentHash(-1858125256)
internal val Res.string.stddev_multiplier: StringResource by lazy { StringResource("string:stddev_multiplier", "stddev_multiplier", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20772, 49))) }

@ResourceContentHash(-1716585034)
internal val Res.string.step: StringResource by lazy { StringResource("string:step", "step", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20822, 20))) }

@ResourceContentHash(127208691)
internal val Res.string.stochastic_kdj: StringResource by lazy { StringResource("string:stochastic_kdj", "stochastic_kdj", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20843, 46))) }

@ResourceContentHash(61301897)
internal val Res.string.stochastic_length: StringResource by lazy { StringResource("string:stochastic_length", "stochastic_length", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20890, 49))) }

@ResourceContentHash(-87642585)
internal val Res.string.stochastic_rsi: StringResource by lazy { StringResource("string:stochastic_rsi", "stochastic_rsi", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20940, 42))) }

/**
 * stop is declared before stop_copying yet stored after it. stop_copying covers 20983 to 21018,
 * and stop covers 21020 to 21039, ahead of submit_application at 21041.
 */
@ResourceContentHash(-1707349824)
internal val Res.string.stop: StringResource by lazy { StringResource("string:stop", "stop", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21020, 20))) }

@ResourceContentHash(674258557)
internal val Res.string.stop_copying: StringResource by lazy { StringResource("string:stop_copying", "stop_copying", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 20983, 36))) }

@ResourceContentHash(-531439190)
internal val Res.string.submit_application: StringResource by lazy { StringResource("string:submit_application", "submit_application", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21041, 50))) }

/**
 * support likewise follows support_replied in the .cvr file: support_replied covers 21092 to 21134
 * and support covers 21136 to 21162. 21162 is the highest byte any property in this file
 * addresses.
 */
@ResourceContentHash(1947316288)
internal val Res.string.support: StringResource by lazy { StringResource("string:support", "support", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21136, 27))) }

@ResourceContentHash(-886045261)
internal val Res.string.support_replied: StringResource by lazy { StringResource("string:support_replied", "support_replied", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21092, 43))) }

@InternalResourceApi
internal fun _collectJvmMainString14Resources(map: MutableMap<String, StringResource>) {
  // First put of the function. The lazy block for signal_length runs here if nothing else has read
  // the property yet.
  map.put("signal_length", Res.string.signal_length)
  map.put("signed_in_devices", Res.string.signed_in_devices)
  map.put("signed_out_n_devices", Res.string.signed_out_n_devices)
  map.put("signed_out_that_device", Res.string.signed_out_that_device)
  map.put("signin_required", Res.string.signin_required)
  map.put("simulate_follow", Res.string.simulate_follow)
  map.put("six_digit_code", Res.string.six_digit_code)
  map.put("skipped", Res.string.skipped)
  map.put("slow_length", Res.string.slow_length)
  map.put("social", Res.string.social)
  map.put("sold_n_position_for_amt", Res.string.sold_n_position_for_amt)
  map.put("sort", Res.string.sort)
  map.put("stake_8f52", Res.string.stake_8f52)
  map.put("stake_90af", Res.string.stake_90af)
  map.put("stake_per_bet_usd", Res.string.stake_per_bet_usd)
  map.put("status", Res.string.status)
  map.put("stddev_multiplier", Res.string.stddev_multiplier)
  map.put("step", Res.string.step)
  map.put("stochastic_kdj", Res.string.stochastic_kdj)
  map.put("stochastic_length", Res.string.stochastic_length)
  map.put("stochastic_rsi", Res.string.stochastic_rsi)
  map.put("stop", Res.string.stop)
  map.put("stop_copying", Res.string.stop_copying)
  map.put("submit_application", Res.string.submit_application)
  map.put("support", Res.string.support)
  // Final registration. When this returns, every lazy property declared in this file has been
  // initialized.
  map.put("support_replied", Res.string.support_replied)
}
