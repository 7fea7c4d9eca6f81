/*
 * Fetches the symbol list for positions by delegating directly to Api.symbols().
 */
package net.telnoza.desktop

import net.telnoza.shared.Api
import net.telnoza.shared.Symbol

internal suspend fun loadPositionSymbols(): List<Symbol> = Api.symbols()
