package net.telnoza.desktop

import androidx.compose.ui.focus.FocusRequester

/**
 * Requests focus for the dialog once it opens; any failure is swallowed so the
 * dialog still shows.
 */
internal fun requestFocusSafely(fr: FocusRequester) {
    // Catches every Throwable, so no failure from requestFocus reaches the caller.
    try {
        fr.requestFocus()
    } catch (_: Throwable) {
    }
}
