package net.telnoza.desktop

import net.telnoza.shared.Page
import net.telnoza.shared.PmPosition

/** Loads a page of positions through [load]. */
internal suspend fun loadPmPositionsPage(load: suspend () -> Page<PmPosition>):
    Page<PmPosition> = load()
