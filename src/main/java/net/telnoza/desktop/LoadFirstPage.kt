package net.telnoza.desktop

import androidx.compose.runtime.MutableState
import net.telnoza.shared.PmPostPage

// Load the first page for the active sort.
internal suspend fun loadFirstPage(
    loadPage: (sort: String, page: Int) -> PmPostPage,
    sort: MutableState<String>,
): PmPostPage = loadPage(sort.value, 0)
