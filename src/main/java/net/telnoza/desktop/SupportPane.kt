package net.telnoza.desktop

import java.awt.FileDialog
import java.awt.Frame
import net.telnoza.desktop.generated.Res
import net.telnoza.desktop.generated.withdraw_e809
import net.telnoza.desktop.generated.deposit
import net.telnoza.desktop.generated.settlement
import net.telnoza.desktop.generated.account_verification
import net.telnoza.desktop.generated.agent
import net.telnoza.desktop.generated.markets
import net.telnoza.desktop.generated.other
import net.telnoza.desktop.generated.received
import net.telnoza.desktop.generated.in_progress
import net.telnoza.desktop.generated.support_replied
import net.telnoza.desktop.generated.resolved
import org.jetbrains.compose.resources.StringResource

val SUP_CATEGORIES: List<Pair<String, StringResource>> = listOf(
    "withdraw" to Res.string.withdraw_e809,
    "deposit"  to Res.string.deposit,
    "settle"   to Res.string.settlement,
    "verify"   to Res.string.account_verification,
    "agent"    to Res.string.agent,
    "market"   to Res.string.markets,
    "other"    to Res.string.other,
)
/**
 * Codes 2 and 3 share the same label. A code outside 1..5 has no entry, so lookups return null.
 */
val SUP_STATUS: Map<Int, StringResource> = mapOf(
    1 to Res.string.received,
    2 to Res.string.in_progress,
    3 to Res.string.in_progress,
    4 to Res.string.support_replied,
    5 to Res.string.resolved,
)
const val SUPPORT_THUMB_TAG = "support-thumb"
const val SUPPORT_SUBJECT_TAG = "support-subject"
const val SUPPORT_BODY_TAG = "support-body"
const val SUPPORT_SEND_TAG = "support-send"
const val SUPPORT_REPLY_TAG = "support-reply-field"
const val SUPPORT_REPLY_SEND_TAG = "support-reply-send"

// Native file picker for PNG/JPEG images. Files that can't be read are
// skipped; returns an empty list when the user cancels.
fun pickImageFiles(title: String): List<PickedFile> {
    val dlg = FileDialog(null as Frame?, title, FileDialog.LOAD).apply {
        isMultipleMode = true
        setFilenameFilter { _, name ->
            val n = name.lowercase()
            n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg")
        }
    }
    // The dialog is modal, so this call blocks until the user picks files or cancels.
    dlg.isVisible = true
    // A failed read makes runCatching yield null, and mapNotNull drops that file without stopping
    // the others.
    return (dlg.files ?: emptyArray()).mapNotNull { f ->
        runCatching {
            // Any name not ending in .png is labelled image/jpeg.
            val mime = when {
                f.name.lowercase().endsWith(".png") -> "image/png"
                else -> "image/jpeg"
            }
            // The whole file is read into memory at once.
            PickedFile(name = f.name, mimeType = mime, bytes = f.readBytes())
        }.getOrNull()
    }
}
