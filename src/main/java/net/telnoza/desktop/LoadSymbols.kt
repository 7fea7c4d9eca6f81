package net.telnoza.desktop

import net.telnoza.shared.Api
import net.telnoza.shared.Symbol

/** Load the symbol catalog. */
suspend fun loadSymbols(): List<Symbol> = Api.symbols()
