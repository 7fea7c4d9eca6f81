/*
 * Returns the supplied loader's own-profile result, which may be null.
 */
package net.telnoza.desktop

import net.telnoza.shared.MyTraderProfile

internal suspend fun loadSelf(
    loadSelf: suspend () -> MyTraderProfile?,
): MyTraderProfile? = loadSelf()
