package net.telnoza.desktop

import androidx.compose.runtime.Composable

/** The update status (ready / manual) in the header. */
@Composable
internal fun UpdateNotice() {
}
