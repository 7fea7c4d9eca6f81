@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

@ResourceContentHash(1896636238)
internal val Res.string.try_again_in_n_seconds: StringResource by lazy { StringResource("string:try_again_in_n_seconds", "try_again_in_n_seconds", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21129, 62))) }

@ResourceContentHash(665719207)
internal val Res.string.turn_on_google_authenticator_3a52: StringResource by lazy { StringResource("string:turn_on_google_authenticator_3a52", "turn_on_google_authenticator_3a52", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21192, 81))) }

@ResourceContentHash(-2019900807)
internal val Res.string.turn_on_google_authenticator_and_kyc_pas: StringResource by lazy { StringResource("string:turn_on_google_authenticator_and_kyc_pas", "turn_on_google_authenticator_and_kyc_pas", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21274, 128))) }

@ResourceContentHash(-851792327)
internal val Res.string.u_fixed_return_s_r_won_p: StringResource by lazy { StringResource("string:u_fixed_return_s_r_won_p", "u_fixed_return_s_r_won_p", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21403, 84))) }

@ResourceContentHash(228811173)
internal val Res.string.u_prediction_market_o_won_p: StringResource by lazy { StringResource("string:u_prediction_market_o_won_p", "u_prediction_market_o_won_p", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21488, 87))) }

@ResourceContentHash(1066792588)
internal val Res.string.under_review: StringResource by lazy { StringResource("string:under_review", "under_review", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21576, 36))) }

@ResourceContentHash(158025160)
internal val Res.string.unknown_device: StringResource by lazy { StringResource("string:unknown_device", "unknown_device", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21613, 42))) }

@ResourceContentHash(2648670)
internal val Res.string.up: StringResource by lazy { StringResource("string:up", "up", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 22365, 14))) }

@ResourceContentHash(-1872966733)
internal val Res.string.up_to_3_images_per_message: StringResource by lazy { StringResource("string:up_to_3_images_per_message", "up_to_3_images_per_message", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21656, 70))) }

@ResourceContentHash(368060991)
internal val Res.string.up_to_3_png_jpeg_images_5_mb_each: StringResource by lazy { StringResource("string:up_to_3_png_jpeg_images_5_mb_each", "up_to_3_png_jpeg_images_5_mb_each", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21727, 89))) }

@ResourceContentHash(533408768)
internal val Res.string.update_manual: StringResource by lazy { StringResource("string:update_manual", "update_manual", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21817, 85))) }

@ResourceContentHash(-10395475)
internal val Res.string.update_ready: StringResource by lazy { StringResource("string:update_ready", "update_ready", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21903, 88))) }

@ResourceContentHash(634137113)
internal val Res.string.upgrades_automatically_with_your_net_dep: StringResource by lazy { StringResource("string:upgrades_automatically_with_your_net_dep", "upgrades_automatically_with_your_net_dep", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 21992, 112))) }

@ResourceContentHash(1109177586)
internal val Res.string.upgrades_automatically_with_your_total_d: StringResource by lazy { StringResource("string:upgrades_automatically_with_your_total_d", "upgrades_automatically_with_your_total_d", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 22105, 112))) }

@ResourceContentHash(1961268386)
internal val Res.string.upgrades_automatically_with_your_trading: StringResource by lazy { StringResource("string:upgrades_automatically_with_your_trading", "upgrades_automatically_with_your_trading", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 22218, 112))) }

@ResourceContentHash(-1929714532)
internal val Res.string.uploading: StringResource by lazy { StringResource("string:uploading", "uploading", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 22331, 33))) }

@ResourceContentHash(1009838152)
internal val Res.string.usdt_some_wallets_show_it_as_usdt0_it_is: StringResource by lazy { StringResource("string:usdt_some_wallets_show_it_as_usdt0_it_is", "usdt_some_wallets_show_it_as_usdt0_it_is", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 22380, 128))) }

@ResourceContentHash(-1610661593)
internal val Res.string.used: StringResource by lazy { StringResource("string:used", "used", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 22509, 20))) }

@ResourceContentHash(2005546023)
internal val Res.string.verify_your_email_and_kyc_passes_automat: StringResource by lazy { StringResource("string:verify_your_email_and_kyc_passes_automat", "verify_your_email_and_kyc_passes_automat", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 22530, 112))) }

@ResourceContentHash(-2093868987)
internal val Res.string.verify_your_email_and_turn_on_google_aut: StringResource by lazy { StringResource("string:verify_your_email_and_turn_on_google_aut", "verify_your_email_and_turn_on_google_aut", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 22643, 160))) }

@ResourceContentHash(2012650833)
internal val Res.string.view_full_image: StringResource by lazy { StringResource("string:view_full_image", "view_full_image", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 22804, 43))) }

@InternalResourceApi
internal fun _collectJvmMainString17Resources(map: MutableMap<String, StringResource>) {
  map.put("try_again_in_n_seconds", Res.string.try_again_in_n_seconds)
  map.put("turn_on_google_authenticator_3a52", Res.string.turn_on_google_authenticator_3a52)
  map.put("turn_on_google_authenticator_and_kyc_pas", Res.string.turn_on_google_authenticator_and_kyc_pas)
  map.put("u_fixed_return_s_r_won_p", Res.string.u_fixed_return_s_r_won_p)
  map.put("u_prediction_market_o_won_p", Res.string.u_prediction_market_o_won_p)
  map.put("under_review", Res.string.under_review)
  map.put("unknown_device", Res.string.unknown_device)
  map.put("up", Res.string.up)
  map.put("up_to_3_images_per_message", Res.string.up_to_3_images_per_message)
  map.put("up_to_3_png_jpeg_images_5_mb_each", Res.string.up_to_3_png_jpeg_images_5_mb_each)
  map.put("update_manual", Res.string.update_manual)
  map.put("update_ready", Res.string.update_ready)
  map.put("upgrades_automatically_with_your_net_dep", Res.string.upgrades_automatically_with_your_net_dep)
  map.put("upgrades_automatically_with_your_total_d", Res.string.upgrades_automatically_with_your_total_d)
  map.put("upgrades_automatically_with_your_trading", Res.string.upgrades_automatically_with_your_trading)
  map.put("uploading", Res.string.uploading)
  map.put("usdt_some_wallets_show_it_as_usdt0_it_is", Res.string.usdt_some_wallets_show_it_as_usdt0_it_is)
  map.put("used", Res.string.used)
  map.put("verify_your_email_and_kyc_passes_automat", Res.string.verify_your_email_and_kyc_passes_automat)
  map.put("verify_your_email_and_turn_on_google_aut", Res.string.verify_your_email_and_turn_on_google_aut)
  map.put("view_full_image", Res.string.view_full_image)
}
