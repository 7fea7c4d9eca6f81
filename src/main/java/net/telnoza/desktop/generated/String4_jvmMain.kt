@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

@ResourceContentHash(-184832908)
internal val Res.string.current_tier: StringResource by lazy { StringResource("string:current_tier", "current_tier", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 4786, 36))) }

@ResourceContentHash(29589604)
internal val Res.string.custom: StringResource by lazy { StringResource("string:custom", "custom", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 4851, 22))) }

@ResourceContentHash(-368783829)
internal val Res.string.d_smoothing: StringResource by lazy { StringResource("string:d_smoothing", "d_smoothing", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 4874, 35))) }

@ResourceContentHash(-1739334970)
internal val Res.string.deposit: StringResource by lazy { StringResource("string:deposit", "deposit", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5309, 27))) }

@ResourceContentHash(-1171279698)
internal val Res.string.deposit_address_for_this_deposit_only: StringResource by lazy { StringResource("string:deposit_address_for_this_deposit_only", "deposit_address_for_this_deposit_only", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 4910, 97))) }

@ResourceContentHash(1445888493)
internal val Res.string.deposit_address_shared: StringResource by lazy { StringResource("string:deposit_address_shared", "deposit_address_shared", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5008, 62))) }

@ResourceContentHash(-410535125)
internal val Res.string.deposit_amount_credited_to_your_account: StringResource by lazy { StringResource("string:deposit_amount_credited_to_your_account", "deposit_amount_credited_to_your_account", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5071, 111))) }

@ResourceContentHash(2023814030)
internal val Res.string.deposit_credited_amt: StringResource by lazy { StringResource("string:deposit_credited_amt", "deposit_credited_amt", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5183, 60))) }

@ResourceContentHash(1651231203)
internal val Res.string.deposits_and_withdrawals: StringResource by lazy { StringResource("string:deposits_and_withdrawals", "deposits_and_withdrawals", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5244, 64))) }

@ResourceContentHash(934938591)
internal val Res.string.detach_chart_window: StringResource by lazy { StringResource("string:detach_chart_window", "detach_chart_window", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5337, 55))) }

@ResourceContentHash(-141567590)
internal val Res.string.dismiss: StringResource by lazy { StringResource("string:dismiss", "dismiss", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5393, 27))) }

@ResourceContentHash(-542579945)
internal val Res.string.document_number: StringResource by lazy { StringResource("string:document_number", "document_number", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5530, 43))) }

@ResourceContentHash(-2036286718)
internal val Res.string.document_number_and_name_are_both_requir: StringResource by lazy { StringResource("string:document_number_and_name_are_both_requir", "document_number_and_name_are_both_requir", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5421, 108))) }

@ResourceContentHash(-259677362)
internal val Res.string.don_t_recognize_a_device_sign_it_out_and: StringResource by lazy { StringResource("string:don_t_recognize_a_device_sign_it_out_and", "don_t_recognize_a_device_sign_it_out_and", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5574, 132))) }

@ResourceContentHash(1446760244)
internal val Res.string.down: StringResource by lazy { StringResource("string:down", "down", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5707, 20))) }

@ResourceContentHash(-992103993)
internal val Res.string.driver_s_license: StringResource by lazy { StringResource("string:driver_s_license", "driver_s_license", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5728, 48))) }

@ResourceContentHash(633607586)
internal val Res.string.edit_your_bio: StringResource by lazy { StringResource("string:edit_your_bio", "edit_your_bio", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5777, 41))) }

@ResourceContentHash(-1713180008)
internal val Res.string.email: StringResource by lazy { StringResource("string:email", "email", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5868, 21))) }

@ResourceContentHash(1098046259)
internal val Res.string.email_magic_link: StringResource by lazy { StringResource("string:email_magic_link", "email_magic_link", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5819, 48))) }

@ResourceContentHash(-811815993)
internal val Res.string.enter_a_target_price: StringResource by lazy { StringResource("string:enter_a_target_price", "enter_a_target_price", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5890, 56))) }

@ResourceContentHash(-1307713740)
internal val Res.string.enter_your_email_above_first_then_tap_fo: StringResource by lazy { StringResource("string:enter_your_email_above_first_then_tap_fo", "enter_your_email_above_first_then_tap_fo", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5947, 128))) }

@InternalResourceApi
internal fun _collectJvmMainString4Resources(map: MutableMap<String, StringResource>) {
  map.put("current_tier", Res.string.current_tier)
  map.put("custom", Res.string.custom)
  map.put("d_smoothing", Res.string.d_smoothing)
  map.put("deposit", Res.string.deposit)
  map.put("deposit_address_for_this_deposit_only", Res.string.deposit_address_for_this_deposit_only)
  map.put("deposit_address_shared", Res.string.deposit_address_shared)
  map.put("deposit_amount_credited_to_your_account", Res.string.deposit_amount_credited_to_your_account)
  map.put("deposit_credited_amt", Res.string.deposit_credited_amt)
  map.put("deposits_and_withdrawals", Res.string.deposits_and_withdrawals)
  map.put("detach_chart_window", Res.string.detach_chart_window)
  map.put("dismiss", Res.string.dismiss)
  map.put("document_number", Res.string.document_number)
  map.put("document_number_and_name_are_both_requir", Res.string.document_number_and_name_are_both_requir)
  map.put("don_t_recognize_a_device_sign_it_out_and", Res.string.don_t_recognize_a_device_sign_it_out_and)
  map.put("down", Res.string.down)
  map.put("driver_s_license", Res.string.driver_s_license)
  map.put("edit_your_bio", Res.string.edit_your_bio)
  map.put("email", Res.string.email)
  map.put("email_magic_link", Res.string.email_magic_link)
  map.put("enter_a_target_price", Res.string.enter_a_target_price)
  map.put("enter_your_email_above_first_then_tap_fo", Res.string.enter_your_email_above_first_then_tap_fo)
}
