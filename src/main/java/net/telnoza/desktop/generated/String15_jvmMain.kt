@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

@ResourceContentHash(1323672241)
internal val Res.string.test_environment_sandbox_deposit_nothing: StringResource by lazy { StringResource("string:test_environment_sandbox_deposit_nothing", "test_environment_sandbox_deposit_nothing", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17421, 128))) }

@ResourceContentHash(-490208355)
internal val Res.string.the_answer_was_challenged_and_is_waiting: StringResource by lazy { StringResource("string:the_answer_was_challenged_and_is_waiting", "the_answer_was_challenged_and_is_waiting", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17550, 120))) }

@ResourceContentHash(396894324)
internal val Res.string.the_deposit_amount_is_out_of_range_or_ha: StringResource by lazy { StringResource("string:the_deposit_amount_is_out_of_range_or_ha", "the_deposit_amount_is_out_of_range_or_ha", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17671, 128))) }

@ResourceContentHash(-1412965690)
internal val Res.string.the_deposit_amount_must_be_between_min_a: StringResource by lazy { StringResource("string:the_deposit_amount_must_be_between_min_a", "the_deposit_amount_must_be_between_min_a", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17800, 116))) }

@ResourceContentHash(-34715749)
internal val Res.string.the_deposit_channel_is_temporarily_unava: StringResource by lazy { StringResource("string:the_deposit_channel_is_temporarily_unava", "the_deposit_channel_is_temporarily_unava", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 17917, 144))) }

@ResourceContentHash(1215016084)
internal val Res.string.the_payouts_you_see_when_signed_in_alrea: StringResource by lazy { StringResource("string:the_payouts_you_see_when_signed_in_alrea", "the_payouts_you_see_when_signed_in_alrea", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 18208, 164))) }

@ResourceContentHash(1127953564)
internal val Res.string.the_payouts_you_see_when_signed_in_alrea_ae7f: StringResource by lazy { StringResource("string:the_payouts_you_see_when_signed_in_alrea_ae7f", "the_payouts_you_see_when_signed_in_alrea_ae7f", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 18062, 145))) }

@ResourceContentHash(-473115947)
internal val Res.string.the_platform_announces_the_result_of_thi: StringResource by lazy { StringResource("string:the_platform_announces_the_result_of_thi", "the_platform_announces_the_result_of_thi", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 18373, 116))) }

@ResourceContentHash(-2131440674)
internal val Res.string.the_price_chart_is_not_connected_yet: StringResource by lazy { StringResource("string:the_price_chart_is_not_connected_yet", "the_price_chart_is_not_connected_yet", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 18490, 96))) }

@ResourceContentHash(449198433)
internal val Res.string.the_system_keyring_isn_t_available_so_pt: StringResource by lazy { StringResource("string:the_system_keyring_isn_t_available_so_pt", "the_system_keyring_isn_t_available_so_pt", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 18587, 144))) }

@ResourceContentHash(-355687071)
internal val Res.string.this_account_is_not_upgraded_automatical: StringResource by lazy { StringResource("string:this_account_is_not_upgraded_automatical", "this_account_is_not_upgraded_automatical", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 18732, 108))) }

@ResourceContentHash(499017944)
internal val Res.string.this_address_is_shared_do_not_save_it_fo: StringResource by lazy { StringResource("string:this_address_is_shared_do_not_save_it_fo", "this_address_is_shared_do_not_save_it_fo", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 18841, 128))) }

@ResourceContentHash(555557969)
internal val Res.string.this_deposit_has_expired_if_you_already: StringResource by lazy { StringResource("string:this_deposit_has_expired_if_you_already", "this_deposit_has_expired_if_you_already", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 19167, 163))) }

@ResourceContentHash(1738211653)
internal val Res.string.this_deposit_has_expired_if_you_already_4731: StringResource by lazy { StringResource("string:this_deposit_has_expired_if_you_already_4731", "this_deposit_has_expired_if_you_already_4731", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 18970, 196))) }

@ResourceContentHash(-855438195)
internal val Res.string.this_deposit_is_closed: StringResource by lazy { StringResource("string:this_deposit_is_closed", "this_deposit_is_closed", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 19331, 62))) }

@ResourceContentHash(1013940453)
internal val Res.string.this_deposit_needs_a_manual_review_we_wi: StringResource by lazy { StringResource("string:this_deposit_needs_a_manual_review_we_wi", "this_deposit_needs_a_manual_review_we_wi", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 19394, 136))) }

@ResourceContentHash(-322920906)
internal val Res.string.this_deposit_was_already_created: StringResource by lazy { StringResource("string:this_deposit_was_already_created", "this_deposit_was_already_created", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 19531, 84))) }

@ResourceContentHash(1876071085)
internal val Res.string.this_device: StringResource by lazy { StringResource("string:this_device", "this_device", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 19616, 35))) }

@ResourceContentHash(-405137121)
internal val Res.string.this_feature_isn_t_available_for_your_ac: StringResource by lazy { StringResource("string:this_feature_isn_t_available_for_your_ac", "this_feature_isn_t_available_for_your_ac", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 19652, 112))) }

@ResourceContentHash(-1889827847)
internal val Res.string.this_market_n_max_up_to_total_in_total_e: StringResource by lazy { StringResource("string:this_market_n_max_up_to_total_in_total_e", "this_market_n_max_up_to_total_in_total_e", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 19765, 160))) }

@ResourceContentHash(1755099190)
internal val Res.string.this_market_settles_on_the_result_polyma: StringResource by lazy { StringResource("string:this_market_settles_on_the_result_polyma", "this_market_settles_on_the_result_polyma", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 19926, 124))) }

@InternalResourceApi
internal fun _collectJvmMainString15Resources(map: MutableMap<String, StringResource>) {
  map.put("test_environment_sandbox_deposit_nothing", Res.string.test_environment_sandbox_deposit_nothing)
  map.put("the_answer_was_challenged_and_is_waiting", Res.string.the_answer_was_challenged_and_is_waiting)
  map.put("the_deposit_amount_is_out_of_range_or_ha", Res.string.the_deposit_amount_is_out_of_range_or_ha)
  map.put("the_deposit_amount_must_be_between_min_a", Res.string.the_deposit_amount_must_be_between_min_a)
  map.put("the_deposit_channel_is_temporarily_unava", Res.string.the_deposit_channel_is_temporarily_unava)
  map.put("the_payouts_you_see_when_signed_in_alrea", Res.string.the_payouts_you_see_when_signed_in_alrea)
  map.put("the_payouts_you_see_when_signed_in_alrea_ae7f", Res.string.the_payouts_you_see_when_signed_in_alrea_ae7f)
  map.put("the_platform_announces_the_result_of_thi", Res.string.the_platform_announces_the_result_of_thi)
  map.put("the_price_chart_is_not_connected_yet", Res.string.the_price_chart_is_not_connected_yet)
  map.put("the_system_keyring_isn_t_available_so_pt", Res.string.the_system_keyring_isn_t_available_so_pt)
  map.put("this_account_is_not_upgraded_automatical", Res.string.this_account_is_not_upgraded_automatical)
  map.put("this_address_is_shared_do_not_save_it_fo", Res.string.this_address_is_shared_do_not_save_it_fo)
  map.put("this_deposit_has_expired_if_you_already", Res.string.this_deposit_has_expired_if_you_already)
  map.put("this_deposit_has_expired_if_you_already_4731", Res.string.this_deposit_has_expired_if_you_already_4731)
  map.put("this_deposit_is_closed", Res.string.this_deposit_is_closed)
  map.put("this_deposit_needs_a_manual_review_we_wi", Res.string.this_deposit_needs_a_manual_review_we_wi)
  map.put("this_deposit_was_already_created", Res.string.this_deposit_was_already_created)
  map.put("this_device", Res.string.this_device)
  map.put("this_feature_isn_t_available_for_your_ac", Res.string.this_feature_isn_t_available_for_your_ac)
  map.put("this_market_n_max_up_to_total_in_total_e", Res.string.this_market_n_max_up_to_total_in_total_e)
  map.put("this_market_settles_on_the_result_polyma", Res.string.this_market_settles_on_the_result_polyma)
}
