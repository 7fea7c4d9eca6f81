package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import net.telnoza.shared.PmPost
import net.telnoza.shared.PmPostPage

/** The page call: sorted by the current sort order, offset by what is shown. */
internal fun loadPostPage(
    loadPage: (String, Int) -> PmPostPage,
    sortDelegate: MutableState<String>,
    rowsDelegate: MutableState<List<PmPost>>,
): PmPostPage {
    val sort = sortDelegate.value
    // The offset is the count of rows already shown, so no rows loads the first page.
    return loadPage(sort, rowsDelegate.value.size)
}
