/*
 * Registers one block of the app's string resources. Each extension property lazily builds a
 * StringResource with three parts: an id, which is the key prefixed with "string:"; a name, which
 * is the bare key; and one ResourceItem giving an offset and a length in bytes inside
 * values/strings.jvmMain.cvr under the MD folder. Nothing is built until a property is first read.
 * _collectJvmMainString15Resources reads all 26 properties in declaration order and stores each in
 * the caller's map under its bare key, so calling it builds every resource here. The file-wide
 * opt-in lets these declarations use the resource library's internal API.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * A private top-level constant is visible only in its own file, so each sibling string file can
 * declare its own MD with the same text without a name clash. Every ResourceItem path below is
 * this prefix followed by values/strings.jvmMain.cvr.
 */
private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

/**
 * by lazy runs the initializer once, on first read, and returns the same StringResource after
 * that. The default lazy mode synchronizes that first run across threads. The empty qualifier set
 * makes this item the one unqualified variant of the key. Its range is 55 bytes from offset 21164,
 * and 21164 + 55 = 21219, so switch_expiry begins one byte past that, at 21220.
 */
@ResourceContentHash(-1768435604)
internal val Res.string.switch_drawing_tool: StringResource by lazy { StringResource("string:switch_drawing_tool", "switch_drawing_tool", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21164, 55))) }

@ResourceContentHash(2095984839)
internal val Res.string.switch_expiry: StringResource by lazy { StringResource("string:switch_expiry", "switch_expiry", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21220, 41))) }

/**
 * Ranges in this run follow each other with a one-byte step: switch_expiry gives 21220 + 41 =
 * 21261 and this entry starts at 21262, then 21262 + 48 = 21310 and switch_markets_fixed_return
 * starts at 21311.
 */
@ResourceContentHash(-672758825)
internal val Res.string.switch_live_demo: StringResource by lazy { StringResource("string:switch_live_demo", "switch_live_demo", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21262, 48))) }

@ResourceContentHash(-763991746)
internal val Res.string.switch_markets_fixed_return: StringResource by lazy { StringResource("string:switch_markets_fixed_return", "switch_markets_fixed_return", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21311, 75))) }

/**
 * The id string, the name string and the key typed in the collector are three separate literals,
 * so renaming one without the other two leaves the map key and the resource out of step.
 */
@ResourceContentHash(-959261427)
internal val Res.string.system: StringResource by lazy { StringResource("string:system", "system", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21387, 22))) }

@ResourceContentHash(-444930221)
internal val Res.string.tags_comma_separated: StringResource by lazy { StringResource("string:tags_comma_separated", "tags_comma_separated", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21410, 64))) }

@ResourceContentHash(982711706)
internal val Res.string.tap_to_enlarge: StringResource by lazy { StringResource("string:tap_to_enlarge", "tap_to_enlarge", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21475, 42))) }

@ResourceContentHash(-814029216)
internal val Res.string.target_price: StringResource by lazy { StringResource("string:target_price", "target_price", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21518, 36))) }

/**
 * Offset and length are passed straight through to the ResourceItem. If this text moved or changed
 * size in the .cvr without both numbers changing with it, the read would land on the wrong bytes.
 */
@ResourceContentHash(1889877563)
internal val Res.string.temporarily_cannot_reach_the_server_try: StringResource by lazy { StringResource("string:temporarily_cannot_reach_the_server_try", "temporarily_cannot_reach_the_server_try", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21555, 119))) }

@ResourceContentHash(53318101)
internal val Res.string.terms_privacy: StringResource by lazy { StringResource("string:terms_privacy", "terms_privacy", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21675, 45))) }

@ResourceContentHash(1323672241)
internal val Res.string.test_environment_sandbox_deposit_nothing: StringResource by lazy { StringResource("string:test_environment_sandbox_deposit_nothing", "test_environment_sandbox_deposit_nothing", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21721, 128))) }

@ResourceContentHash(-1370018128)
internal val Res.string.thanks_the_post_was_reported: StringResource by lazy { StringResource("string:thanks_the_post_was_reported", "thanks_the_post_was_reported", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21850, 76))) }

@ResourceContentHash(-490208355)
internal val Res.string.the_answer_was_challenged_and_is_waiting: StringResource by lazy { StringResource("string:the_answer_was_challenged_and_is_waiting", "the_answer_was_challenged_and_is_waiting", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21927, 120))) }

@ResourceContentHash(396894324)
internal val Res.string.the_deposit_amount_is_out_of_range_or_ha: StringResource by lazy { StringResource("string:the_deposit_amount_is_out_of_range_or_ha", "the_deposit_amount_is_out_of_range_or_ha", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 22048, 128))) }

@ResourceContentHash(-1412965690)
internal val Res.string.the_deposit_amount_must_be_between_min_a: StringResource by lazy { StringResource("string:the_deposit_amount_must_be_between_min_a", "the_deposit_amount_must_be_between_min_a", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 22177, 116))) }

@ResourceContentHash(-34715749)
internal val Res.string.the_deposit_channel_is_temporarily_unava: StringResource by lazy { StringResource("string:the_deposit_channel_is_temporarily_unava", "the_deposit_channel_is_temporarily_unava", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 22294, 144))) }

@ResourceContentHash(-1133122309)
internal val Res.string.the_order_may_not_have_gone_through_che: StringResource by lazy { StringResource("string:the_order_may_not_have_gone_through_che", "the_order_may_not_have_gone_through_che", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 22439, 151))) }

/**
 * Declaration order is not byte order here. The _ae7f entry just below sits earlier, at 22591 for
 * 145 bytes (22591 + 145 = 22736), and this one follows at 22737. It runs to 22737 + 164 = 22901,
 * before the_platform_announces_the_result_of_thi at 22902.
 */
@ResourceContentHash(1215016084)
internal val Res.string.the_payouts_you_see_when_signed_in_alrea: StringResource by lazy { StringResource("string:the_payouts_you_see_when_signed_in_alrea", "the_payouts_you_see_when_signed_in_alrea", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 22737, 164))) }

/**
 * The _ae7f suffix is part of the key itself, so this resource and the unsuffixed one above go
 * into different map entries. Its range begins right after the_order_may_not_have_gone_through_che
 * (22439 + 151 = 22590).
 */
@ResourceContentHash(1127953564)
internal val Res.string.the_payouts_you_see_when_signed_in_alrea_ae7f: StringResource by lazy { StringResource("string:the_payouts_you_see_when_signed_in_alrea_ae7f", "the_payouts_you_see_when_signed_in_alrea_ae7f", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 22591, 145))) }

@ResourceContentHash(-473115947)
internal val Res.string.the_platform_announces_the_result_of_thi: StringResource by lazy { StringResource("string:the_platform_announces_the_result_of_thi", "the_platform_announces_the_result_of_thi", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 22902, 116))) }

@ResourceContentHash(-2131440674)
internal val Res.string.the_price_chart_is_not_connected_yet: StringResource by lazy { StringResource("string:the_price_chart_is_not_connected_yet", "the_price_chart_is_not_connected_yet", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 23019, 96))) }

@ResourceContentHash(449198433)
internal val Res.string.the_system_keyring_isn_t_available_so_pt: StringResource by lazy { StringResource("string:the_system_keyring_isn_t_available_so_pt", "the_system_keyring_isn_t_available_so_pt", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 23116, 144))) }

@ResourceContentHash(-355687071)
internal val Res.string.this_account_is_not_upgraded_automatical: StringResource by lazy { StringResource("string:this_account_is_not_upgraded_automatical", "this_account_is_not_upgraded_automatical", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 23261, 108))) }

@ResourceContentHash(499017944)
internal val Res.string.this_address_is_shared_do_not_save_it_fo: StringResource by lazy { StringResource("string:this_address_is_shared_do_not_save_it_fo", "this_address_is_shared_do_not_save_it_fo", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 23370, 128))) }

@ResourceContentHash(-1206589567)
internal val Res.string.this_address_is_still_in_its_security_hold: StringResource by lazy { StringResource("string:this_address_is_still_in_its_security_hold", "this_address_is_still_in_its_security_hold", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 23499, 110))) }

/**
 * Ranges cross file boundaries. The _4731 variant declared in String16_jvmMain.kt covers 23610 up
 * to 23806 (23610 + 196), and this entry starts at 23807. Then 23807 + 163 = 23970, and
 * this_deposit_is_closed in that other file starts at 23971.
 */
@ResourceContentHash(555557969)
internal val Res.string.this_deposit_has_expired_if_you_already: StringResource by lazy { StringResource("string:this_deposit_has_expired_if_you_already", "this_deposit_has_expired_if_you_already", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 23807, 163))) }

/**
 * The marker passes the internal-API opt-in requirement on to whoever calls this function. The map
 * is filled in place and nothing is returned. MutableMap.put replaces any value already held under
 * a key, so if another collector writes the same key into this map, whichever runs last wins.
 */
@InternalResourceApi
internal fun _collectJvmMainString15Resources(map: MutableMap<String, StringResource>) {
  // Reading Res.string.switch_drawing_tool here runs its lazy initializer if that has not happened
  // yet, so after this call all 26 resources of the file are built and cached. Each key equals the
  // name argument of the matching property.
  map.put("switch_drawing_tool", Res.string.switch_drawing_tool)
  map.put("switch_expiry", Res.string.switch_expiry)
  map.put("switch_live_demo", Res.string.switch_live_demo)
  map.put("switch_markets_fixed_return", Res.string.switch_markets_fixed_return)
  map.put("system", Res.string.system)
  map.put("tags_comma_separated", Res.string.tags_comma_separated)
  map.put("tap_to_enlarge", Res.string.tap_to_enlarge)
  map.put("target_price", Res.string.target_price)
  map.put("temporarily_cannot_reach_the_server_try", Res.string.temporarily_cannot_reach_the_server_try)
  map.put("terms_privacy", Res.string.terms_privacy)
  map.put("test_environment_sandbox_deposit_nothing", Res.string.test_environment_sandbox_deposit_nothing)
  map.put("thanks_the_post_was_reported", Res.string.thanks_the_post_was_reported)
  map.put("the_answer_was_challenged_and_is_waiting", Res.string.the_answer_was_challenged_and_is_waiting)
  map.put("the_deposit_amount_is_out_of_range_or_ha", Res.string.the_deposit_amount_is_out_of_range_or_ha)
  map.put("the_deposit_amount_must_be_between_min_a", Res.string.the_deposit_amount_must_be_between_min_a)
  map.put("the_deposit_channel_is_temporarily_unava", Res.string.the_deposit_channel_is_temporarily_unava)
  map.put("the_order_may_not_have_gone_through_che", Res.string.the_order_may_not_have_gone_through_che)
  map.put("the_payouts_you_see_when_signed_in_alrea", Res.string.the_payouts_you_see_when_signed_in_alrea)
  // This put uses its own suffixed key; if the suffix were dropped, it would overwrite the entry
  // added on the line above.
  map.put("the_payouts_you_see_when_signed_in_alrea_ae7f", Res.string.the_payouts_you_see_when_signed_in_alrea_ae7f)
  map.put("the_platform_announces_the_result_of_thi", Res.string.the_platform_announces_the_result_of_thi)
  map.put("the_price_chart_is_not_connected_yet", Res.string.the_price_chart_is_not_connected_yet)
  map.put("the_system_keyring_isn_t_available_so_pt", Res.string.the_system_keyring_isn_t_available_so_pt)
  map.put("this_account_is_not_upgraded_automatical", Res.string.this_account_is_not_upgraded_automatical)
  map.put("this_address_is_shared_do_not_save_it_fo", Res.string.this_address_is_shared_do_not_save_it_fo)
  map.put("this_address_is_still_in_its_security_hold", Res.string.this_address_is_still_in_its_security_hold)
  // Last of the 26 puts, which follow the declarations one for one and in the same order.
  map.put("this_deposit_has_expired_if_you_already", Res.string.this_deposit_has_expired_if_you_already)
}
