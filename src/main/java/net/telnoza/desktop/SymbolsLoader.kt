/*
 * Takes no arguments and returns the symbol list from Api.symbols.
 */
package net.telnoza.desktop

import net.telnoza.shared.Api
import net.telnoza.shared.Symbol

private class SymbolsLoader {
    suspend fun load(): List<Symbol> = Api.symbols()
}
