/*
 * Declares lazily built StringResource handles for the string keys from d_smoothing to email, and
 * a collector that copies all of them into a caller's map by key. Each handle describes one byte
 * range inside the shared strings.jvmMain.cvr file, whose path is built from the MD prefix.
 * Nothing here reads that file. A property only builds its descriptor the first time it is read,
 * and the collector's reads are what force every one of them to be built. The file-level OptIn
 * lets these declarations use the library's InternalResourceApi members without each one repeating
 * the annotation.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * This constant is private to this file, so each sibling string file declares its own copy with
 * the same value. It is joined in front of values/strings.jvmMain.cvr, which gives every entry
 * below the same full resource path.
 */
private const val MD: String = "composeResources/net.telnoza.desktop.generated/"

/**
 * Every entry has the same shape. The id is the key with a string: prefix. The single ResourceItem
 * has an empty qualifier set, so lookup has exactly one candidate. This range starts at 5686 and
 * runs 35 bytes, ending before 5721. The next range, dark_theme, starts at 5722, one byte after
 * that end. The lazy delegate builds the StringResource on first read and returns that same
 * instance afterwards.
 */
@ResourceContentHash(-368783829)
internal val Res.string.d_smoothing: StringResource by lazy { StringResource("string:d_smoothing", "d_smoothing", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5686, 35))) }

@ResourceContentHash(1590483657)
internal val Res.string.dark_theme: StringResource by lazy { StringResource("string:dark_theme", "dark_theme", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5722, 34))) }

@ResourceContentHash(777260309)
internal val Res.string.delete_account: StringResource by lazy { StringResource("string:delete_account", "delete_account", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5757, 42))) }

@ResourceContentHash(1951815700)
internal val Res.string.deleting_your_account_can_t_be_undone_e: StringResource by lazy { StringResource("string:deleting_your_account_can_t_be_undone_e", "deleting_your_account_can_t_be_undone_e", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5800, 143))) }

/**
 * Declarations are in alphabetical order by key, but offsets are not. demo sits at 6042, right
 * after demo_account_body (5944 + 97 = 6041). Position in this list therefore says nothing about
 * position in the .cvr file.
 */
@ResourceContentHash(-1957917432)
internal val Res.string.demo: StringResource by lazy { StringResource("string:demo", "demo", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6042, 20))) }

@ResourceContentHash(327821143)
internal val Res.string.demo_account_body: StringResource by lazy { StringResource("string:demo_account_body", "demo_account_body", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 5944, 97))) }

/**
 * density starts at 6180, after its three density_ variants (density_standard ends at 6143 + 36 =
 * 6179). Here again a key that begins another key is stored after it.
 */
@ResourceContentHash(-764272333)
internal val Res.string.density: StringResource by lazy { StringResource("string:density", "density", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6180, 27))) }

@ResourceContentHash(-1719523070)
internal val Res.string.density_comfortable: StringResource by lazy { StringResource("string:density_comfortable", "density_comfortable", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6063, 43))) }

@ResourceContentHash(1822616065)
internal val Res.string.density_compact: StringResource by lazy { StringResource("string:density_compact", "density_compact", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6107, 35))) }

@ResourceContentHash(-1896950613)
internal val Res.string.density_standard: StringResource by lazy { StringResource("string:density_standard", "density_standard", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6143, 36))) }

/**
 * deposit starts at 6607, after both the deposit_ keys and deposits_and_withdrawals (6542 + 64 =
 * 6606).
 */
@ResourceContentHash(-1739334970)
internal val Res.string.deposit: StringResource by lazy { StringResource("string:deposit", "deposit", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6607, 27))) }

@ResourceContentHash(-1171279698)
internal val Res.string.deposit_address_for_this_deposit_only: StringResource by lazy { StringResource("string:deposit_address_for_this_deposit_only", "deposit_address_for_this_deposit_only", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6208, 97))) }

@ResourceContentHash(1445888493)
internal val Res.string.deposit_address_shared: StringResource by lazy { StringResource("string:deposit_address_shared", "deposit_address_shared", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6306, 62))) }

@ResourceContentHash(-410535125)
internal val Res.string.deposit_amount_credited_to_your_account: StringResource by lazy { StringResource("string:deposit_amount_credited_to_your_account", "deposit_amount_credited_to_your_account", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6369, 111))) }

@ResourceContentHash(2023814030)
internal val Res.string.deposit_credited_amt: StringResource by lazy { StringResource("string:deposit_credited_amt", "deposit_credited_amt", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6481, 60))) }

@ResourceContentHash(1651231203)
internal val Res.string.deposits_and_withdrawals: StringResource by lazy { StringResource("string:deposits_and_withdrawals", "deposits_and_withdrawals", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6542, 64))) }

@ResourceContentHash(934938591)
internal val Res.string.detach_chart_window: StringResource by lazy { StringResource("string:detach_chart_window", "detach_chart_window", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6635, 55))) }

@ResourceContentHash(-141567590)
internal val Res.string.dismiss: StringResource by lazy { StringResource("string:dismiss", "dismiss", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6691, 27))) }

@ResourceContentHash(-542579945)
internal val Res.string.document_number: StringResource by lazy { StringResource("string:document_number", "document_number", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6828, 43))) }

@ResourceContentHash(-2036286718)
internal val Res.string.document_number_and_name_are_both_requir: StringResource by lazy { StringResource("string:document_number_and_name_are_both_requir", "document_number_and_name_are_both_requir", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6719, 108))) }

@ResourceContentHash(567085986)
internal val Res.string.documents_sent_for_review: StringResource by lazy { StringResource("string:documents_sent_for_review", "documents_sent_for_review", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6872, 69))) }

@ResourceContentHash(-259677362)
internal val Res.string.don_t_recognize_a_device_sign_it_out_and: StringResource by lazy { StringResource("string:don_t_recognize_a_device_sign_it_out_and", "don_t_recognize_a_device_sign_it_out_and", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 6942, 132))) }

@ResourceContentHash(1446760244)
internal val Res.string.down: StringResource by lazy { StringResource("string:down", "down", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7075, 20))) }

@ResourceContentHash(-992103993)
internal val Res.string.driver_s_license: StringResource by lazy { StringResource("string:driver_s_license", "driver_s_license", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7096, 48))) }

@ResourceContentHash(633607586)
internal val Res.string.edit_your_bio: StringResource by lazy { StringResource("string:edit_your_bio", "edit_your_bio", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7145, 41))) }

/**
 * email starts at 7236, well past edit_your_bio's end at 7145 + 41 = 7186. The bytes in between
 * belong to email_magic_link in String5_jvmMain.kt, which starts at 7187 and runs 48 bytes. Ranges
 * from neighbouring string files therefore interleave within the one .cvr file.
 */
@ResourceContentHash(-1713180008)
internal val Res.string.email: StringResource by lazy { StringResource("string:email", "email", setOf(ResourceItem(setOf(), "${MD}values/strings.jvmMain.cvr", 7236, 21))) }

/**
 * Registers every accessor in this file under its plain key, which is the second StringResource
 * argument without the string: prefix. Because the InternalResourceApi marker is on the function
 * itself, callers must opt in to call it. Each map.put reads a lazy property and so builds its
 * StringResource if needed. A key that is already in the map is replaced, as MutableMap.put
 * overwrites.
 */
@InternalResourceApi
internal fun _collectJvmMainString4Resources(map: MutableMap<String, StringResource>) {
  // The puts follow the same alphabetical order as the declarations. The 26 keys here are all
  // distinct, so no put in this function replaces another one from this function.
  map.put("d_smoothing", Res.string.d_smoothing)
  map.put("dark_theme", Res.string.dark_theme)
  map.put("delete_account", Res.string.delete_account)
  map.put("deleting_your_account_can_t_be_undone_e", Res.string.deleting_your_account_can_t_be_undone_e)
  map.put("demo", Res.string.demo)
  map.put("demo_account_body", Res.string.demo_account_body)
  map.put("density", Res.string.density)
  map.put("density_comfortable", Res.string.density_comfortable)
  map.put("density_compact", Res.string.density_compact)
  map.put("density_standard", Res.string.density_standard)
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
  map.put("documents_sent_for_review", Res.string.documents_sent_for_review)
  map.put("don_t_recognize_a_device_sign_it_out_and", Res.string.don_t_recognize_a_device_sign_it_out_and)
  map.put("down", Res.string.down)
  map.put("driver_s_license", Res.string.driver_s_license)
  map.put("edit_your_bio", Res.string.edit_your_bio)
  map.put("email", Res.string.email)
}
