package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import net.telnoza.shared.ApiError
import net.telnoza.shared.userText

/** The copy dialog's failure notice: too little balance is a warning, anything else an error;
 *  the body is [userText] with [generic]. */
internal fun copyDialogFail(
    insufficientTitle: String,
    generic: String,
    failedTitle: String,
    notice: MutableState<Notice>,
    e: Throwable,
) {
    notice.value = if ((e as? ApiError)?.code == "INSUFFICIENT_BALANCE") {
        Notice(NoticeKind.Warning, insufficientTitle, userText(e, generic))
    } else {
        Notice(NoticeKind.Error, failedTitle, userText(e, generic))
    }
}
