package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import net.telnoza.shared.PmPost
import net.telnoza.shared.PmPostPage

/** The page call: sorted by the current sort order, offset by what is shown. */
internal fun loadPostPage(
    loadPage: (String, Int) -> PmPostPage,
    sort: MutableState<String>,
    rows: MutableState<List<PmPost>>,
): PmPostPage {
    // The offset is the count of rows already shown, so no rows loads the first page.
    return loadPage(sort.value, rows.value.size)
}
